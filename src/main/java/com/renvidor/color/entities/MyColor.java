/*
 * Serializable holder pairing an integer id with a name string; getColor and getColor_Name both
 * read the one field that setColor_Name writes.
 */
package com.renvidor.color.entities;

import java.io.Serializable;

public class MyColor implements Serializable {

	private int colorId;
	private String color;
	
	
	public int getColor_Id() {
		return colorId;
	}
	public void setColor_Id(int color_Id) {
		this.colorId = color_Id;
	}
	public String getColor_Name() {
		return color;
	}
	public String getColor() {
		return color;
	}
	public void setColor_Name(String color_Name) {
		this.color = color_Name;
	}
	
	
}
