/*
 * Zone entry with id, name and owning subscriber, which GetZonesListTask fills from server JSON
 * with Gson. Gson matches JSON keys to these field names, so renaming Zone_Id or Zone_Name changes
 * which keys are read.
 */
package com.renvidor.zones.entities;

public class ZoneModel {
	private int Subscriber_Id;
	private int Zone_Id;
	private String Zone_Name;

	/**
	 * Example: zone 4 "North" of subscriber 2 prints ZoneModel [Zone_Id=4, Zone_Name=North,
	 * Subscriber_Id=2].
	 */
	public String toString() {
		return "ZoneModel [Zone_Id=" + Zone_Id
				+ ", Zone_Name=" + Zone_Name + ", Subscriber_Id="
				+ Subscriber_Id + "]";
	}

	public int getSubscriberId() {
		return Subscriber_Id;
	}

	public void setSubscriberId(int subscriberId) {
		Subscriber_Id = subscriberId;
	}

	/**
	 * Subscriber_Id stays 0 until setSubscriberId is called; it is not a constructor argument.
	 */
	public ZoneModel(int zoneId, String zoneName) {
		Zone_Id = zoneId;
		Zone_Name = zoneName;
	}

	public int getZoneId() {
		return Zone_Id;
	}

	public void setZoneId(int zoneId) {
		Zone_Id = zoneId;
	}

	public String getZoneName() {
		return Zone_Name;
	}

	public void setZoneName(String zoneName) {
		Zone_Name = zoneName;
	}

}
