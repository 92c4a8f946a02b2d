/*
 * Pairs a staff id with the storage path of that staff member's image, as GetStaffByIdSync builds
 * it for the database add or update call.
 */
package com.renvidor.utils;

public class ImagePath {

	private int staffId;
	private String path;

	public ImagePath(int staffId, String path) {
		super();
		this.staffId = staffId;
		this.path = path;

	}

	public int getStaffId() {
		return staffId;
	}

	public void setStaffId(int staffId) {
		this.staffId = staffId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void getStaffById() {

	}

}
