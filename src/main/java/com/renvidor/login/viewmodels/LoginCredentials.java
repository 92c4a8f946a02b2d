/*
 * Mutable holder for what the login form collects: user name, password, chosen zone and device id.
 * Only the user name has a getter here; the other fields can only be set.
 */
package com.renvidor.login.viewmodels;

import com.renvidor.zones.entities.ZoneModel;

public class LoginCredentials {

	private String username;
	private String password;
	private ZoneModel selectedZone;
	private int deviceId;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSelectedZone(ZoneModel selectedZone) {
		this.selectedZone = selectedZone;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

}
