package com.renvidor.newModelsNotUsed;

import android.graphics.Bitmap;

import com.renvidor.contextbeans.Device;

import java.util.List;

public class StaffModel_ {
	private int staffId;
	private String staffName;
	/**
	 * colorId and staffColor are kept separately. Neither constructor sets colorId, and setting
	 * one leaves the other as it was.
	 */
	private int colorId;
	private int staffSound;
	private Bitmap staffImage;
	private MyColor__ staffColor;

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	/**
	 * Short form: sound stays 0, and image and color stay null.
	 */
	public StaffModel_(int staffId, String staffName) {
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

	public Bitmap getStaffImage() {
		return staffImage;
	}

	public void setStaffImage(Bitmap staffImage) {
		this.staffImage = staffImage;
	}

	public void setStaffColor(MyColor__ color) {
		this.staffColor = color;
	}
	
	public StaffModel_(int staffId, String staffName, int staffSound, Bitmap staffImage,
			MyColor__ staffColor) {
		super();
		this.staffId = staffId;
		this.staffName = staffName;
		this.staffSound = staffSound;
		this.staffImage = staffImage;
		this.staffColor = staffColor;
	}

	public void setListOfDevices(List<Device> listOfDevices) {
		
	}

	public MyColor__ getStaffColor() {
		return staffColor;
	}

	/**
	 * Leaves every field at its default: ids 0, references null.
	 */
	public StaffModel_() {
	}

}
