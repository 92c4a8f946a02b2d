package com.renvidor.messaging.entities;

import com.renvidor.utils.DeviceWithZone;

import java.util.List;

public class GroupViewModel {
    private int group_Id;
    public int getGroup_Id() {
		return group_Id;
	}
	public void setGroup_Id(int group_Id) {
		this.group_Id = group_Id;
	}
	private String group_Name;
	private List<DeviceWithZone> deviceWithZone;
	public String getGroup_Name() {
		return group_Name;
	}
	public void setGroup_Name(String group_Name) {
		this.group_Name = group_Name;
	}

	private List<ZingMessage>zingMessages;
    
	public List<ZingMessage> getZingMessages() {
		return zingMessages;
	}
	public void setZingMessages(List<ZingMessage> zingMessages) {
		// Clears the old list before replacing it, so anyone still holding the old list sees it
		// emptied. Passing the same list that is already held keeps it as it is.
		if(this.zingMessages!=null && this.zingMessages!=zingMessages)this.zingMessages.clear();
		this.zingMessages=zingMessages;
	}
	public List<DeviceWithZone> getDeviceWithZone() {
		return deviceWithZone;
	}
	public void setDeviceWithZone(List<DeviceWithZone> deviceWithZone) {
		this.deviceWithZone = deviceWithZone;
	}
	private int sender_Id;
	public int getSender_Id() {
		return sender_Id;
	}
	public void setSender_Id(int sender_Id) {
		this.sender_Id = sender_Id;
	}
    
}
