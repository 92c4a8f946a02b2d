/*
 * Holds the parts of one message for Java serialization: the logged-in user, the text, the chosen
 * staff ids, per-staff device tables, a single staff id, the target device-zone list and the
 * sending device. It has only accessors and a toString.
 */
package com.renvidor.utils;

import com.renvidor.user.entities.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MessageModelUtility implements Serializable {
	
	 
	  /**
	   * Serializing an instance also needs UserModel and DeviceWithZone to be Serializable, or
	   * writeObject throws NotSerializableException.
	   */
	  private UserModel logInUser;
	  private String messageText;
    private ArrayList<Integer> satffs_selected_id;
    /**
     * Raw Hashtable, so key and value types are not checked by the compiler.
     */
    private ArrayList<Hashtable> selectedStaffWithDevices;
    
    
    
    public ArrayList<Integer> getSatffs_selected_id() {
		return satffs_selected_id;
	}

	public void setSatffs_selected_id(ArrayList<Integer> satffs_selected_id) {
		this.satffs_selected_id = satffs_selected_id;
	}

	public ArrayList<Hashtable> getSelectedStaffWithDevices() {
		return selectedStaffWithDevices;
	}

	public void setSelectedStaffWithDevices(ArrayList<Hashtable> selectedStaffWithDevices) {
		this.selectedStaffWithDevices = selectedStaffWithDevices;
	}

	public int getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(int staff_id) {
		this.staff_id = staff_id;
	}

	private int staff_id;
    
    
	/**
	 * Starts as an empty list, so getDeviceWithZone is non-null until a setter passes null. Every
	 * other reference field starts null, and staff_id starts at 0.
	 */
	private List<DeviceWithZone> deviceWithZone = new ArrayList<DeviceWithZone>()  ;
	  private DeviceWithZone senderDevice;
	 
	  
	public UserModel getLogInUser() {
		return logInUser;
	}
	public List<DeviceWithZone> getDeviceWithZone() {
		return deviceWithZone;
	}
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
	@Override
	public String toString() {
		// Leaves out the staff ids, device tables, staff id and sender device.
		return "MessageModel{logInUser=" + logInUser
				+ ", messageText=" + messageText + ", deviceWithZone=" + deviceWithZone
				+ "}";
	}
	  
	  
}
