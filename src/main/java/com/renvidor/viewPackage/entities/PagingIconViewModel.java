/*
 * Holds one paging icon's id, text, image and default flag for display, next to a subscriber id
 * kept in a static field that all instances share. Each construction reads the current id from the
 * Subscriber singleton and writes it into that shared field, so the latest construction decides
 * what getSubscriber_Id and toString report for every instance.
 */
package com.renvidor.viewPackage.entities;

import android.graphics.Bitmap;

import com.renvidor.contextbeans.Subscriber;

public class PagingIconViewModel {

	private int pagingIconModelId;
	private String pagingIconText;
	private Bitmap pagingIconImage;
	private boolean isDefault;
	
	
	public static int getSubscriber_Id() {
		return Subscriber_Id;
	}


	public static void setSubscriber_Id(int subscriber_Id) {
		Subscriber_Id = subscriber_Id;
	}

	/**
	 * Being static, this starts at 0 and stays 0 until the first instance is constructed or
	 * setSubscriber_Id is called.
	 */
	private static int Subscriber_Id;

	
	public PagingIconViewModel() {
		
		setSubscriber_Id(Subscriber.getSubscriberInstance().getSubscriberId());
	}

	
	@Override
	public String toString() {
		return "PagingIconViewModel [pagingIconModelId=" + pagingIconModelId
				+ ", pagingIconText=" + pagingIconText + ", pagingIconImage="
				+ pagingIconImage + ", Subscriber_Id=" + Subscriber_Id
				+ ", isDefault=" + isDefault + "]";
	}


	public boolean isDefault() {
		return isDefault;
	}


	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}


	public int getPagingIconModelId() {
		return pagingIconModelId;
	}
	
	
	public void setPagingIconModelId(int pagingIconModelId) {
		this.pagingIconModelId = pagingIconModelId;
	}
	public String getPagingIconText() {
		return pagingIconText;
	}
	public void setPagingIconText(String pagingIconText) {
		this.pagingIconText = pagingIconText;
	}
	public Bitmap getPagingIconImage() {
		return pagingIconImage;
	}
	public void setPagingIconImage(Bitmap pagingIconImage) {
		this.pagingIconImage = pagingIconImage;
	}
	
}
