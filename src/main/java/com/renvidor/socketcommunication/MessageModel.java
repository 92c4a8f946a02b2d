/*
 * Holds one text message: the logged-in user, the text, the sending device, a staff id, a thread
 * id and a list of devices with zones. The integer ids default to 0. The device list starts empty
 * rather than null.
 */
package com.renvidor.socketcommunication;

import com.renvidor.user.entities.UserModel;
import com.renvidor.utils.DeviceWithZone;

import java.util.ArrayList;
import java.util.List;

public class MessageModel {
    private UserModel logInUser;
    private int messageId;
    private String messageText;
    private DeviceWithZone senderDevice;
    private int staff_id;
    private int thread_id = 0;
    /**
     * The getter returns this list itself, not a copy, so callers that add to it change the model.
     */
    private List<DeviceWithZone> deviceWithZone = new ArrayList<>();

    public MessageModel() {
    }

    @Override
    public String toString() {
        return "MessageModel [logInUser=" + logInUser + ", messageText="
                + messageText + ", deviceWithZone=" + deviceWithZone
                + ", senderDevice=" + senderDevice + ", staff_id=" + staff_id
                + ", messageId=" + messageId + ", thread_id=" + thread_id + "]";
    }

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public UserModel getLogInUser() {
        return logInUser;
    }

    public List<DeviceWithZone> getDeviceWithZone() {
        return deviceWithZone;
    }

    /**
     * Replaces the list reference, so passing null makes getDeviceWithZone return null.
     */
    public void setDeviceWithZone(List<DeviceWithZone> deviceWithZone) {
        this.deviceWithZone = deviceWithZone;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public DeviceWithZone getSenderDevice() {
        return senderDevice;
    }

    public void setSenderDevice(DeviceWithZone senderDevice) {
        this.senderDevice = senderDevice;
    }

    public void setLogInUser(UserModel logInUser) {
        this.logInUser = logInUser;
    }

}
