/*
 * Serializable holder of a logged-in user, message text and staff id.
 */
package com.renvidor.utils;

import com.renvidor.user.entities.UserModel;

import java.io.Serializable;

public class TestUtility implements Serializable {
	
	 
	  /**
	   * Serializing an instance needs UserModel to be Serializable too.
	   */
	  private UserModel logInUser;
	  private String messageText;
    private int staff_id;
    
    
    
    
	public int getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(int staff_id) {
		this.staff_id = staff_id;
	}

	/**
	 * The only constructor needs a staff id; the user and text stay null until their setters run.
	 */
	public TestUtility(int staff_id){
    	this.staff_id = staff_id;}
    
    
    
	public UserModel getLogInUser() {
		return logInUser;
	}
	public String getMessageText() {
		return messageText;
	}
	
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	
	public void setLogInUser(UserModel logInUser) {
			this.logInUser = logInUser;
		}
}
