/*
 * Pairs a user with the id of the device they are using; the constructor sets both, and
 * Login_Communication_Model carries this pair as its session info.
 */
package com.renvidor.socketcommunication;

import com.renvidor.user.entities.UserModel;

public class ObserverUserAndDevice {
    private UserModel userModel;
    private int deviceId;

    public ObserverUserAndDevice(UserModel userModel, int deviceId) {
        this.userModel = userModel;
        this.deviceId = deviceId;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
