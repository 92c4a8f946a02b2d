/*
 * Screens register their unread-count text views and the inbox adapter here. When a message
 * arrives, addOrUpdateGroupViewInList writes it to the database, adds a thread entry to the
 * in-memory list the first time a thread is seen, reads the unread count back from the database
 * and posts refreshes of the counters and the inbox to the UI thread. The list object itself is
 * never replaced, so an adapter built on getMessageModelList keeps seeing the current threads.
 */
package com.renvidor.messaging.aggregates;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.message_notification.adapters.MessageNotificationAdapter;
import com.renvidor.messaging.entities.GroupViewModel;
import com.renvidor.socketcommunication.MessageModel;
import com.renvidor.utils.DeviceWithZone;
import com.zaldelor.db.DatabaseManager;
import com.zaldelor.modelDB.DeviceWithZoneDb;
import com.zaldelor.modelDB.Message;
import com.zaldelor.modelDB.ThreadList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Lazily created singleton holding the message threads of the inbox and the unread count. Every
 * incoming message is stored here in the local database, under the thread id the server gave.
 */
public class ThreadModelController {

	private static ThreadModelController threadModelControllerInstance=null;
	/**
	 * setMessageModelList replaces the contents, not the reference, so anyone holding this list
	 * sees the new threads.
	 */
	private List<GroupViewModel> messageModelList=new ArrayList<GroupViewModel>();
	private MessageNotificationAdapter messNotificationAdapter=null;
	/**
	 * Each view here is set to messgeCount on every refresh; this class adds views and never
	 * removes them.
	 */
	private List<TextView> msgCountTxtViewList = new ArrayList<TextView>();
	/**
	 * Unread count as last read from the database in addOrUpdateGroupViewInList, or as set by a
	 * caller.
	 */
	private int messgeCount=0;
	// Read in a busy-wait on the UI thread while another thread sets it.
	private volatile boolean flag=false;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean delete=false;

	private ThreadModelController() {

	}

	public static ThreadModelController getMessageModelControllerInstance(){
		if(threadModelControllerInstance==null){
			threadModelControllerInstance=new ThreadModelController();
		}
		return threadModelControllerInstance;
	}

	public List<GroupViewModel> getMessageModelList() {
		return messageModelList;
	}

	/**
	 * Copies the items in; passing getMessageModelList() itself clears the list first and leaves
	 * it empty.
	 */
	public void setMessageModelList(List<GroupViewModel> messageModelList1){
		messageModelList.clear();
		messageModelList.addAll(messageModelList1);
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public int getMessgeCount() {
		return messgeCount;
	}

	public void setMessgeCount(int messgeCount) {
		this.messgeCount = messgeCount;
	}

	public void addmsgCountTxtView(TextView msgCountTxtView) {
		msgCountTxtViewList.add(msgCountTxtView);
	}

	public void setMessNotificationAdapter(MessageNotificationAdapter messNotificationAdapter) {
		this.messNotificationAdapter = messNotificationAdapter;
	}

	/**
	 * Posted to the main looper so the socket thread can call it; messgeCount is read when the
	 * runnable runs, not when it is posted.
	 */
	public void updateMessageCounterUi() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (TextView text : msgCountTxtViewList) {
					text.setText(Integer.toString(messgeCount));
				}
			}
		});
	}

	/**
	 * Does nothing until an adapter is set. The adapter's context is cast to Activity, so the
	 * adapter must have been built with an Activity.
	 */
	private void updateInboxUi() {
		if (messNotificationAdapter != null) {
			((Activity) messNotificationAdapter.getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					messNotificationAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Removes the first entry that is the same object, then refreshes the inbox.
	 */
	public void removeMessageModel(GroupViewModel groupViewModel){
		Iterator<GroupViewModel> it = messageModelList.iterator();
		while (it.hasNext()) {
			// Matches by reference, so an equal but different object is not removed; the inbox is
			// refreshed even when nothing matched.
			if(it.next() == groupViewModel) {
				it.remove();
				break;
			}
		}
		updateInboxUi();
	}

	/**
	 * Stores a message from the socket: its thread (named after the other devices in it) and those
	 * other devices on first sight, then the message, unread unless this device sent it.
	 */
	public void addOrUpdateGroupViewInList(MessageModel messageModel){
		// This device's id keeps it out of the thread name and member list, and marks its own
		// messages as read.
		int deviceId = ContextBeansCollection.getContextBeansCollectionInstance().getDevice()
				.getDeviceObj().getDeviceId();
		DeviceWithZone sender = messageModel.getSenderDevice();
		// A thread already in the database is reused as is; its name, members and list entry are
		// built only the first time its id appears.
		ThreadList thread = DatabaseManager.getInstance().getThreadWithId(messageModel.getThread_id());
		if (thread == null) {
			List<DeviceWithZone> devices = new ArrayList<DeviceWithZone>();
			List<DeviceWithZone> all = new ArrayList<DeviceWithZone>(messageModel.getDeviceWithZone());
			// The sender goes first so it leads the name. Example: sender 5 "Desk", recipients 7
			// "Ward" and 9, this device being 9: the name becomes "Desk,Ward" and devices holds 5
			// and 7. A sender that is also listed among the recipients appears twice.
			all.add(0, sender);
			String name = "";
			for (DeviceWithZone device : all) {
				if (device.getDeviceId() != deviceId) {
					devices.add(device);
					name = name.equals("") ? device.getDeviceName() : name + "," + device.getDeviceName();
				}
			}
			thread = new ThreadList();
			thread.setId(messageModel.getThread_id());
			thread.setName(name);
			// The thread's sender is the sender of its first message, even when that is this
			// device.
			thread.setSender_Id(sender.getDeviceId());
			DatabaseManager.getInstance().addThread(thread);
			for (DeviceWithZone device : devices) {
				DeviceWithZoneDb deviceDb = new DeviceWithZoneDb(device.getDeviceId(),
						device.getDeviceName(), device.getZoneId());
				// addThread has run before this, so each device row points to a thread that is
				// already stored.
				deviceDb.setThreadList(thread);
				DatabaseManager.getInstance().addDeviceWithZone(deviceDb);
			}
			GroupViewModel groupViewModel = new GroupViewModel();
			groupViewModel.setGroup_Id(thread.getId());
			groupViewModel.setGroup_Name(name);
			groupViewModel.setSender_Id(sender.getDeviceId());
			groupViewModel.setDeviceWithZone(devices);
			messageModelList.add(groupViewModel);
		}
		Message message = new Message();
		message.setList(thread);
		message.setMessageId(messageModel.getMessageId());
		message.setSender_Id(sender.getDeviceId());
		message.setSender_Name(sender.getDeviceName());
		message.setMessageText(messageModel.getMessageText());
		message.setStaff_id(messageModel.getStaff_id());
		// The stamp is this device's clock at storage time, not a time from the message; hh with a
		// gives a 12-hour clock, e.g. 03:05 PM.
		message.setDatum_la(new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(new Date()));
		// Messages this device sent are stored as read, so they never raise the unread count.
		message.setRead(sender.getDeviceId() == deviceId);
		DatabaseManager.getInstance().addMessage(message);
		// The count is read after the insert, so it includes the new message when that message is
		// unread.
		setMessgeCount(DatabaseManager.getInstance().getUnReadMessages());
		updateMessageCounterUi();
		updateInboxUi();
	}

}
