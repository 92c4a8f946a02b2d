/*
 * Carries one Commands value, fixed by the constructor with no setter, plus an optional device
 * list, a changed id and a time value. These are null, 0 and 0 until set.
 */
package com.renvidor.socketcommunication;

import com.renvidor.contextbeans.Device;

import java.util.List;

public class UpdateModel {

    private int time;
    /**
     * Stays null until setDevices is called, so readers must null-check it.
     */
    private List<Device> devices = null;
    private int idChanged = 0;
    private Commands commands;

    public UpdateModel(Commands command) {
        commands = command;
    }

    public Commands getCommands() {
        return commands;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public int getIdChanged() {
        return idChanged;
    }

    public void setIdChanged(int idChanged) {
        this.idChanged = idChanged;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
