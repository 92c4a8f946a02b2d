/*
 * Describes one message in a thread: its id, sender id, text, timestamp and the devices with zones
 * tied to it. Fields are package-private, so same-package code can read them without the getters.
 */
package com.renvidor.socketcommunication;

import com.renvidor.utils.DeviceWithZone;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageThreadModel {
    int message_id;
    int message_senderId;
    String message_text;
    Date message_timestamp;
    /**
     * Starts as an empty list; the setter swaps in the caller's list, and the getter hands out
     * this list itself.
     */
    List<DeviceWithZone> devicesModels = new ArrayList<>();

    public List<DeviceWithZone> getDevicesModels() {
        return devicesModels;
    }

    public void setDevicesModels(List<DeviceWithZone> devicesModels) {
        this.devicesModels = devicesModels;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getMessage_text() {
        return message_text;
    }

    public void setMessage_text(String message_text) {
        this.message_text = message_text;
    }

    public Date getMessage_timestamp() {
        return message_timestamp;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that Date show up here.
     */
    public void setMessage_timestamp(Date message_timestamp) {
        this.message_timestamp = message_timestamp;
    }

    public int getMessage_senderId() {
        return message_senderId;
    }

    public void setMessage_senderId(int message_senderId) {
        this.message_senderId = message_senderId;
    }

    @Override
    public String toString() {
        return "MessageThreadModel [message_id=" + message_id
                + ", message_text=" + message_text + ", message_timestamp="
                + message_timestamp + ", message_senderId=" + message_senderId
                + ", devicesModels=" + devicesModels + "]";
    }
}
