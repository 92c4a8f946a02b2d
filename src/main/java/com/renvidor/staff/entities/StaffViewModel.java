/*
 * Plain data holder for one staff member as shown in the view: id, name, sound number, image
 * string, colour, and the zones and devices linked to that member. It has no behaviour beyond its
 * constructors and accessors, and the three constructors differ only in how many fields they fill.
 */
package com.renvidor.staff.entities;

import com.renvidor.color.entities.MyColor;
import com.renvidor.contextbeans.Device;
import com.renvidor.zones.entities.ZoneModel;

import java.util.List;

public class StaffViewModel {

	private int staffId;
	private String staffName;
	private int staffSound;
	private String staffImage;
	private MyColor staffColor;
	private List<ZoneModel> staffAssociatedZones;
	private List<Device> listOfDevices;

	/**
	 * Lists are stored by reference, so later changes the caller makes to them show through this
	 * object.
	 */
	public StaffViewModel(int staffId, String staffName, int staffSound,
			String staffImage, MyColor myColor,
			List<ZoneModel> staffAssociatedZones, List<Device> listOfDevices) {
		super();
		this.staffId = staffId;
		this.staffName = staffName;
		this.staffSound = staffSound;
		this.staffImage = staffImage;
		this.staffColor = myColor;
		this.staffAssociatedZones = staffAssociatedZones;
		this.listOfDevices = listOfDevices;
	}
	public List<ZoneModel> getStaffAssociatedZones() {
		return staffAssociatedZones;
	}
	public void setStaffAssociatedZones(List<ZoneModel> staffAssociatedZones) {
		this.staffAssociatedZones = staffAssociatedZones;
	}
	public List<Device> getListOfDevices() {
		return listOfDevices;
	}
	public void setListOfDevices(List<Device> listOfDevices) {
		this.listOfDevices = listOfDevices;
	}
	/**
	 * Leaves staffSound at 0 and the image, colour, zone list and device list null; callers must
	 * fill them through setters or check for null.
	 */
	public StaffViewModel(int staffId, String staffName) {
		super();
		this.staffId = staffId;
		this.staffName = staffName;
	}
	public int getStaffId() {
		return staffId;
	}
	public void setStaffId(int staffId) {
		this.staffId = staffId;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public int getStaffSound() {
		return staffSound;
	}
	public void setStaffSound(int staffSound) {
		this.staffSound = staffSound;
	}
	public String getStaffImage() {
		return staffImage;
	}
	public void setStaffImage(String staffImage) {
		this.staffImage = staffImage;
	}
	public MyColor getStaffColor() {
		return staffColor;
	}
	public void setStaffColor(MyColor staffColor) {
		this.staffColor = staffColor;
	}

	/**
	 * Sets everything except the zone and device lists, which stay null.
	 */
	public StaffViewModel(int staffId, String staffName, int staffSound,
			String staffImage, MyColor myColor) {
		super();
		this.staffId = staffId;
		this.staffName = staffName;
		this.staffSound = staffSound;
		this.staffImage = staffImage;
		this.staffColor = myColor;
	}
}
