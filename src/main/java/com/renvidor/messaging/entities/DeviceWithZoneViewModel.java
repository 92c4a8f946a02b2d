/*
 * Holds three integer identifiers, for a zone-device link, a zone and a device. Each is read and
 * written through a plain getter and setter with no checks, and each stays 0 until set.
 */
package com.renvidor.messaging.entities;

public class DeviceWithZoneViewModel{

    private int ZoneDeviceId;
	private int ZoneId;
    private int DeviceId;

    public int getZoneDeviceId() {
        return ZoneDeviceId;
    }

    public void setZoneDeviceId(int zoneDeviceId) {
        this.ZoneDeviceId = zoneDeviceId;
    }
    
    public int getZoneId() {
        return ZoneId;
    }

    public void setZoneId(int zoneId) {
        this.ZoneId = zoneId;
    }

    public int getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(int deviceId) {
        this.DeviceId = deviceId;
    }
    
    
}
