/*
 * Plain holder for a device's id, name and status. The name-only constructor leaves the id and
 * status at 0, and no getter exposes the status.
 */
package com.renvidor.contextbeans;

public class Device {

	private int deviceId;
	private String deviceName;
	private int deviceStatus;

	public Device(int deviceId, String deviceName, int deviceStatus) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.deviceStatus = deviceStatus;
	}

	public Device(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

}
