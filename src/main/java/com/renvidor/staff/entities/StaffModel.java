/*
 * Mutable model for one staff member: id, name, sound, image, color, color id and associated
 * zones. The three constructors fill different subsets of these fields, and every field can also
 * be set afterwards; the associated zones can be set but are never read in this class.
 */
package com.renvidor.staff.entities;

import android.graphics.Bitmap;

import com.renvidor.color.entities.MyColor;
import com.renvidor.contextbeans.Device;
import com.renvidor.zones.entities.ZoneModel;

import java.util.List;

public class StaffModel {
	private int staffId;
	private String staffName;
	/**
	 * colorId and staffColor are kept separately. Neither constructor sets colorId, and setting
	 * one leaves the other as it was.
	 */
	private int colorId;
	private String staffSound;
	private Bitmap staffImage;
	private MyColor staffColor;
	/**
	 * The list is stored by reference, so later changes made by the caller show up here.
	 */
	private List<ZoneModel> staffAssociatedZones;

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	/**
	 * Short form: sound, image and color stay null.
	 */
	public StaffModel(int staffId, String staffName) {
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

	public String getStaffSound() {
		return staffSound;
	}

	public void setStaffSound(String staffSound) {
		this.staffSound = staffSound;
	}

	public Bitmap getStaffImage() {
		return staffImage;
	}

	public void setStaffImage(Bitmap staffImage) {
		this.staffImage = staffImage;
	}

	public void setStaffColor(MyColor color) {
		this.staffColor = color;
	}
	
	/**
	 * Full form: colorId stays 0 and staffAssociatedZones stays null.
	 */
	public StaffModel(int staffId, String staffName, String staffSound, Bitmap staffImage,
			MyColor staffColor) {
		super();
		this.staffId = staffId;
		this.staffName = staffName;
		this.staffSound = staffSound;
		this.staffImage = staffImage;
		this.staffColor = staffColor;
	}

	public void setStaffAssociatedZones(List<ZoneModel> staffAssociatedZones) {
		this.staffAssociatedZones = staffAssociatedZones;
	}

	public void setListOfDevices(List<Device> listOfDevices) {
		
	}

	public MyColor getStaffColor() {
		return staffColor;
	}

	/**
	 * Leaves every field at its default: ids 0, references null.
	 */
	public StaffModel() {
	}

}
