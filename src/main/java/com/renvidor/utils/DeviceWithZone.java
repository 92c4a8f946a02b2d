/*
 * Serializable record of a device and its zone, carried in messages and copied into
 * DeviceWithZoneDb rows. The three-argument constructor leaves zoneDeviceId at 0; only its setter
 * changes it.
 */
package com.renvidor.utils;

import java.io.Serializable;

public class DeviceWithZone implements Serializable {
	
    /**
     * Package-private fields, so classes in this package can read and write them without the
     * accessors.
     */
    int zoneDeviceId;
    int deviceId;
    String deviceName;
    int zoneId;
	/**
	 * Leaves every id at 0 and the name null, for code that fills the fields through the setters.
	 */
	public DeviceWithZone() {
	}
	public DeviceWithZone(int deviceId, String deviceName, int zoneId) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.zoneId = zoneId;
	}
	/**
	 * Prints all four fields, including zoneDeviceId, which shows 0 unless it was set.
	 */
	public String toString() {
        return "DeviceWithZone [zoneDeviceId=" + zoneDeviceId + ", deviceId=" + deviceId  + ", deviceName=" + deviceName  + ", zoneId=" + zoneId + "]";
    }
    public int getZoneDeviceId() {
		return zoneDeviceId;
	}
	public void setZoneDeviceId(int zoneDeviceId) {
		this.zoneDeviceId = zoneDeviceId;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public int getZoneId() {
		return zoneId;
	}
	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}
}
