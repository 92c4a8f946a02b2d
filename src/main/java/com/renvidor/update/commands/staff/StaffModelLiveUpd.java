/*
 * Holds one staff record as parsed from the get-staff-by-id reply; Gson fills the fields by name
 * and builds staffImage from a Base64 string through ImageDeserializer.
 */
package com.renvidor.update.commands.staff;

import android.graphics.Bitmap;

import com.renvidor.color.entities.MyColor;

public class StaffModelLiveUpd {
	
	private int staffId;
	private String staffName;
	private String staffSound;
	private Bitmap staffImage;
	private MyColor staffColor;
	
	
	/**
	 * Leaves sound, image and color null; only id and name are set.
	 */
	public StaffModelLiveUpd(int staffId , String staffName){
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
	public MyColor getStaffColor() {
		return staffColor;
	}
	public void setStaffColor(MyColor staffColor) {
		this.staffColor = staffColor;
	}

	
	
	/**
	 * Sets all five fields with no checks, so nulls pass straight through to the StaffModel copy
	 * in GetStaffByIdSync.
	 */
	public StaffModelLiveUpd(int staffId, String staffName, String staffSound,
			Bitmap staffImage, MyColor staffColor) {
	
		this.staffId = staffId;
		this.staffName = staffName;
		this.staffSound = staffSound;
		this.staffImage = staffImage;
		this.staffColor = staffColor;
		
	}
	
}
