/*
 * Holds the shared MessageModel list and routes incoming messages to the chat screen and the
 * notification list through adapters registered from outside. addMessageModelInList shows a
 * message only if its thread matches currentActiveGroupId. It picks the bubble side by comparing
 * the sender with this device's id, then refreshes the chat on the UI thread. removeMessageModel
 * drops a model and refreshes the notification adapter. setOneCommentList replaces the whole chat
 * thread.
 */
package com.renvidor.messaging.aggregates;

import android.app.Activity;

import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.device.entities.DeviceWithAck;
import com.renvidor.message_notification.adapters.MessageNotificationAdapter;
import com.renvidor.messaging.adapter.MessageActivityAdapter;
import com.renvidor.messaging.adapter.OneComment;
import com.renvidor.socketcommunication.MessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MessageModelController {

	private static MessageModelController messageModelControllerInstance=null;
	/**
	 * Static, unlike the other fields. Because the constructor is private and
	 * getMessageModelControllerInstance makes only one instance, the difference has no effect
	 * here.
	 */
	private static MessageActivityAdapter messageActivityAdapter=null;
	private List<MessageModel> messageModelList=new ArrayList<MessageModel>();
	public MessageNotificationAdapter messNotificationAdapter=null;
	
	/**
	 * Thread id of the chat currently open, 0 until set. Messages for any other thread are not
	 * added to the chat.
	 */
	private int currentActiveGroupId=0;
	

	public MessageNotificationAdapter getMessNotificationAdapter() {
		return messNotificationAdapter;
	}

	public void setMessNotificationAdapter(
			MessageNotificationAdapter messNotificationAdapter) {
		this.messNotificationAdapter = messNotificationAdapter;
	}

	public  List<MessageModel> getMessageModelList() {
		return messageModelList;
	}

	private MessageModelController() {
		
	}
	
	
	public int getCurrentActiveGroupId() {
		return currentActiveGroupId;
	}

	public void setCurrentActiveGroupId(int currentActiveGroupId) {
		this.currentActiveGroupId = currentActiveGroupId;
	}

	public MessageActivityAdapter getMessageActivityAdapter() {
		return messageActivityAdapter;
	}
	
	public void setMessageActivityAdapter(
			MessageActivityAdapter messageActivityAdapter) {
		MessageModelController.messageActivityAdapter = messageActivityAdapter;
	}
	
	/**
	 * notifyDataSetChanged must run on the UI thread, so it is posted through the adapter's
	 * context, which must be an Activity. If no adapter is registered, nothing happens.
	 */
	public void updateChatView() {
		if(messageActivityAdapter!=null){
			((Activity) messageActivityAdapter.getContext())
			.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				messageActivityAdapter.notifyDataSetChanged();
			}
			});
		}

	}
	/**
	 * Requires a registered chat adapter. Unlike updateChatView, it does not check for null.
	 */
	public void clearChatThread(){
		messageActivityAdapter.clearThreadChat();
		updateChatView();
	}
	
	public static  MessageModelController getMessageModelControllerInstance(){
		if(messageModelControllerInstance==null){
			messageModelControllerInstance=new MessageModelController();
		}
		return messageModelControllerInstance;		
	}
	
	
	public void setMessageModelList(List<MessageModel> messageModelList1){
		messageModelList.clear();
		messageModelList.addAll(messageModelList1);
	}
	
	/**
	 * Empties the chat, loads the given comments into the adapter, then redraws.
	 */
	public void setOneCommentList(List<OneComment> oneCommentList){
		clearChatThread();
		messageActivityAdapter.setCommentList(oneCommentList);
		updateChatView();
	}
	
    public void addMessageModelInList(MessageModel messageModel){
    	// Null messages and messages for other threads are ignored. The adapter must also be
    	// registered.
    	if(messageModel!=null && MessageModelController.getMessageModelControllerInstance().getCurrentActiveGroupId()== messageModel.getThread_id())
		{
    		if(MessageModelController.getMessageModelControllerInstance().getMessageActivityAdapter()!=null){
    			// This device's id decides which side each bubble appears on in addCommentToChat.
    			DeviceWithAck deviceObj=ContextBeansCollection.getContextBeansCollectionInstance().getDevice();
    			int DeviceId=deviceObj.getDeviceObj().getDeviceId();
    			addCommentToChat(messageModel, DeviceId);
    			MessageModelController.getMessageModelControllerInstance().updateChatView();
    		}
		}
	}

	/**
	 * Formats the current local time as year-month-day with a 12-hour clock and an AM/PM marker,
	 * without seconds.
	 */
	private String getDate() {
		String str = "xx";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
			str = sdf.format(new Date());
		} catch (Exception e) {
		}
		return str;

	}

    

	public void removeMessageModel(MessageModel messageModel){
		try{
			Iterator<MessageModel> it = messageModelList.iterator();
	        while (it.hasNext()) {
	        	MessageModel messageModelTemp = it.next();
	            // Compares by reference, so only the exact object given is removed, not an equal
	            // copy.
	            if(messageModelTemp == messageModel) {
	                   it.remove();
	                   break;
	            }
	        }
		}catch (Exception e) {
			e.printStackTrace();
		}
		((Activity) messNotificationAdapter.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				messNotificationAdapter.notifyDataSetChanged();
			}
		});

	}
	
	private void addCommentToChat(MessageModel messageModel, int DeviceId){

		String deviceName="";
		// Messages whose device list is null or empty are not shown at all.
		if(messageModel.getDeviceWithZone()!=null && !messageModel.getDeviceWithZone().isEmpty()){

			// With one target device the bare text is shown. With several, the sender's device
			// name is prefixed, for example "Lobby : hello".
			if(messageModel.getDeviceWithZone().size()==1){
				deviceName=messageModel.getSenderDevice().getDeviceName();
				// Messages sent from this device get left=false and all others left=true. The time
				// shown is when the comment is added, taken from getDate, not a time from the
				// message.
				if(messageModel.getSenderDevice().getDeviceId()==DeviceId){
					MessageModelController.getMessageModelControllerInstance().getMessageActivityAdapter().add(new OneComment(false,messageModel.getMessageText(), getDate()));
				}else{
					MessageModelController.getMessageModelControllerInstance().getMessageActivityAdapter().add(new OneComment(true,messageModel.getMessageText(), getDate()));
				}

			}else{
				deviceName=messageModel.getSenderDevice().getDeviceName();
				if(messageModel.getSenderDevice().getDeviceId()==DeviceId)
				{
					MessageModelController.getMessageModelControllerInstance().getMessageActivityAdapter().add(new OneComment(false,deviceName+" : "+messageModel.getMessageText(), getDate()));
				}
				else{
					MessageModelController.getMessageModelControllerInstance().getMessageActivityAdapter().add(new OneComment(true,deviceName+" : "+messageModel.getMessageText(), getDate()));
				}

			}
		}


	}

}
