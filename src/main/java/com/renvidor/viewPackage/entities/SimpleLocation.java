/*
 * Mutable location entry whose id and name have getters and setters. The two-argument constructor
 * leaves Subscriber_Id at 0, so toString then shows Subscriber_Id=0.
 */
package com.renvidor.viewPackage.entities;

public class SimpleLocation {

	/**
	 * Subscriber_Id is set only by the constructor and is read only by toString; it has no
	 * accessor.
	 */
	private int Subscriber_Id;
	private int Location_Id;
	private String Location_Name;

	/**
	 * Example: new SimpleLocation(3, 12, "Lobby") prints SimpleLocation [Location_Id=12,
	 * Location_Name=Lobby, Subscriber_Id=3].
	 */
	public String toString() {
		return "SimpleLocation [Location_Id="
				+ Location_Id + ", Location_Name=" + Location_Name
				+ ", Subscriber_Id=" + Subscriber_Id + "]";
	}

	public SimpleLocation(int Subscriber_Id, int locationID,
			String locationName) {
		super();
		this.Subscriber_Id = Subscriber_Id;
		this.Location_Id = locationID;
		this.Location_Name = locationName;
	}

	public SimpleLocation(int locationID, String locationName) {
		this.Location_Id = locationID;
		this.Location_Name = locationName;
	}

	public int getLocationID() {
		return Location_Id;
	}

	public void setLocationID(int locationID) {
		this.Location_Id = locationID;
	}

	public String getLocationName() {
		return Location_Name;
	}

	public void setLocationName(String locationName) {
		this.Location_Name = locationName;
	}

}
