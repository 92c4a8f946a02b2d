/*
 * Wraps a single ObserverUserAndDevice, the user plus device id, as the login payload of a
 * message.
 */
package com.renvidor.socketcommunication;

public class Login_Communication_Model {
	private ObserverUserAndDevice userSessionInfo;

	public ObserverUserAndDevice getUserSessionInfo() {
		return userSessionInfo;
	}

	public void setUserSessionInfo(ObserverUserAndDevice userSessionInfo) {
		this.userSessionInfo = userSessionInfo;
	}
}
