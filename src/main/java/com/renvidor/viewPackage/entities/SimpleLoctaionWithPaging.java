/*
 * Pairs one SimpleLocation with three PagingModel slots, filled either through the four-argument
 * constructor or through the setters; the one-argument constructor leaves all three pages null.
 */
package com.renvidor.viewPackage.entities;

import com.renvidor.socketcommunication.PagingModel;

public class SimpleLoctaionWithPaging {

	private SimpleLocation location;
	private PagingModel page1;
	
	 public SimpleLocation getLocation() {
		return location;
	}

	public void setLocation(SimpleLocation location) {
		this.location = location;
	}

	public PagingModel getPage1() {
		return page1;
	}

	public void setPage1(PagingModel page1) {
		this.page1 = page1;
	}

	/**
	 * Writes counter into page1's sender id and returns the value page1 then reports, so page1
	 * must be set first; after the one-argument constructor that means calling setPage1 before
	 * this.
	 */
	public int updateSenderid(int counter){
		page1.setSender_Id(counter);
		return page1.getSender_Id();
	}
	
	public PagingModel getPage2() {
		return page2;
	}

	public void setPage2(PagingModel page2) {
		this.page2 = page2;
	}

	public PagingModel getPage3() {
		return page3;
	}

	public void setPage3(PagingModel page3) {
		this.page3 = page3;
	}

	private PagingModel page2;
	private PagingModel page3;
	
	public SimpleLoctaionWithPaging(SimpleLocation location2,
			PagingModel page1, PagingModel page2, PagingModel page3) {
		
		this.location = location2;
		this.page1 = page1;
		this.page2 = page2;
		this.page3 = page3;
	}

	public SimpleLoctaionWithPaging(SimpleLocation simpleLocation) {
		this.location = simpleLocation;

	}

}
