/*
 * Serializable user record; id and name can only be read here, and only zoneId has a setter.
 */
package com.renvidor.user.entities;

import java.io.Serializable;

public class UserModel implements Serializable {

	private int userID;
	private String userName;
	private int zoneId;

	public int getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

}
