/*
 * Carries one message as an id, a sender id, a text and a timestamp, with getters, setters and two
 * constructors. The text-and-timestamp constructor leaves both ids at 0 until they are set.
 */
package com.renvidor.messaging.entities;

import java.sql.Timestamp;

public class ZingMessage {
    private int message_id;
    private int message_senderId;

    private String message_text;
  
    private Timestamp message_timestamp;
  
    public void setMessageId(int messageid) {
        this.message_id = messageid;
    }
    
    public int getMessageId() {
        return this.message_id;
    }
    
    public void setMessageText(String messageText) {
        this.message_text = messageText;
    }
    
    public String getMessageText() {
        return this.message_text;
    }
    
    public void setMessageTimeStamp(Timestamp timeStamp) {
        this.message_timestamp = timeStamp;
    }
    
    public Timestamp getMessageTimeStamp() {
        return this.message_timestamp;
    }
    public ZingMessage(){
    	
    }
    
    public ZingMessage(String MessageText,Timestamp ts){
    	this.message_text=MessageText;
    	this.message_timestamp=ts;
    	
    }
    /**
     * The sender id is left out of this text, and a null text or timestamp prints as the word
     * null.
     */
    @Override
    public String toString() {
        return "Messages [messageId=" + this.message_id + ", MessageText = "+ message_text +", messageTimeStamp="
                + this.message_timestamp + "]";
    }

	public int getMessage_senderId() {
		return message_senderId;
	}

	public void setMessage_senderId(int message_senderId) {
		this.message_senderId = message_senderId;
	}
    
}
