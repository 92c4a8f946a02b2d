package com.renvidor.messaging.entities;

import com.renvidor.color.entities.MyColor;

import java.io.Serializable;

/**
 * Serializable, so MyColor must also be serializable, or writing an instance with a color
 * set throws.
 */
public class SimpleStaffWithColor implements Serializable {

	private int _staffId;
	private MyColor _color;
	private String _staffName;
	
	public int get_staffId() {
		return _staffId;
	}
	public void set_staffId(int _staffId) {
		this._staffId = _staffId;
	}
	public MyColor get_color() {
		return _color;
	}
	public void set_color(MyColor _color) {
		this._color = _color;
	}
	public String get_staffName() {
		return _staffName;
	}
	public void set_staffName(String _staffName) {
		this._staffName = _staffName;
	}
}
