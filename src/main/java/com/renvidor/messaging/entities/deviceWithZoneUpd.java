package com.renvidor.messaging.entities;

public class deviceWithZoneUpd {
	
    /**
     * Package-private fields, so classes in this package can read and write them without the
     * accessors.
     */
    int zoneDeviceId;
    int deviceId;
    String deviceName;
    int zoneId;
	public String toString() {
        return "deviceWithZoneUpd [zoneDeviceId=" + zoneDeviceId + ", deviceId=" + deviceId  + ", deviceName=" + deviceName  + ", zoneId=" + zoneId + "]";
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
