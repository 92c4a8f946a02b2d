package com.renvidor.utils;

import java.io.Serializable;

/**
 * What the user has chosen so far for one paging (location, staff, icon, priority), handed from
 * screen to screen as the "pagingUtility" intent extra.
 */
public class PagingUtility implements Serializable {

	private int locationId;
	private int staffId;
	private boolean priority;
	private int pagingIconId;
	private boolean flag;

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public int getStaffId() {
		return staffId;
	}

	public void setStaffId(int staffId) {
		this.staffId = staffId;
	}

	public boolean isPriority() {
		return priority;
	}

	public void setPriority(boolean priority) {
		this.priority = priority;
	}

	public int getPagingIconId() {
		return pagingIconId;
	}

	public void setPagingIconId(int pagingIconId) {
		this.pagingIconId = pagingIconId;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
