/*
 * Backs the thread list with the shared list of GroupViewModel items. The constructor first
 * reorders that list by last message id, newest first. getView reads each thread from
 * DatabaseManager to show its last message text and time, and darkens rows whose last message is
 * unread and was sent by another device. A tap marks the thread's messages read, refreshes the
 * unread counter and opens MessageActivity. A long press asks for confirmation, deletes the thread
 * from the database and removes its row. The fields groupId, view and progressDialog carry state
 * from the long-press listener into its dialog callback.
 */
package com.renvidor.message_notification.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvidor.R;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.helpers.ActivityNavigationHelper;
import com.renvidor.messaging.activities.MessageActivity;
import com.renvidor.messaging.aggregates.ThreadModelController;
import com.renvidor.messaging.entities.GroupViewModel;
import com.renvidor.utils.DeviceWithZone;
import com.renvidor.utils.MessageModelUtility;
import com.zaldelor.db.DatabaseManager;
import com.zaldelor.modelDB.Message;
import com.zaldelor.modelDB.ThreadList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row per thread. A row whose group id is 0 is drawn blank and has its click listeners removed.
 */
public class MessageNotificationAdapter extends ArrayAdapter<GroupViewModel> {
	
	/**
	 * Holds the id of the thread last confirmed for deletion; written in the dialog's Yes handler.
	 */
	private int groupId = 0;
	/**
	 * The row last long-pressed; the Yes handler reads its tag later, so a second long press
	 * before answering replaces it.
	 */
	private View view = null;
	ProgressDialog progressDialog = null;
	
	private Context context;
	private List<GroupViewModel> objects;
	private boolean[] mChecked;


	public GroupViewModel getItem(int position) {
		return super.getItem(position);
	}
	

	public MessageNotificationAdapter(Context context, int textViewResourceId, List<GroupViewModel> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
		// The sort runs before mChecked is sized. It reorders the caller's list in place, since
		// objects is that same list reference.
		sortedObjectsList();
		mChecked = new boolean[objects.size()];
		for (int i = 0; i < objects.size(); i++) {
			mChecked[i] = false;
		}
	}

	public int getCount() {
		return super.getCount();
	}


	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Views are recycled through convertView, so every branch below must reset each text,
			// listener, tag and colour it sets elsewhere.
			v = inflater.inflate(R.layout.notification_message_list_item, null);
		}

		// Group name heading
		TextView groupName = (TextView) v.findViewById(R.id.group_name);
		TextView message = (TextView) v.findViewById(R.id.inbox_message_text);

		TextView timmer = (TextView) v.findViewById(R.id.inbox_message_timer);

		RelativeLayout messageItemBg = (RelativeLayout) v
				.findViewById(R.id.def_bg_msg_item);

		View viewItemdevice = v.findViewById(R.id.device_nametext_con);

		ImageView staffImage = (ImageView) v.findViewById(R.id.staffImgeBitmap);

		// Setting up Custom Font using Typeface class;
		Typeface face2 = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Regular.ttf");

		// Assigning Custom Font to the group name
		groupName.setTypeface(face2);
		groupName.setTextColor(Color.parseColor("#333333"));


		GroupViewModel item = objects.get(position);

		if (item != null) {
			// Both texts are cleared first so a recycled row never keeps an earlier thread's
			// preview; they stay empty when the thread has no messages.
			message.setText("");
			timmer.setText("");

			if (item.getGroup_Id()!=0) {

				groupName.setText(item.getGroup_Name());
				staffImage.setBackgroundResource(R.drawable.single_chat_ico);	

				// The tag carries this item to both click listeners, which read it back with
				// getTag.
				messageItemBg.setTag(item);
				messageItemBg.setClickable(true);



				messageItemBg
						.setOnLongClickListener(new OnLongClickMessageListener());
				messageItemBg.setOnClickListener(new OnClickMessageListener());
				// The local device's id, used below so this device's own messages never trigger
				// the unread highlight.
				int deviceId=ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId();

				// The last stored message is treated as the newest, both here and in
				// getLastMessageID. A thread already deleted from the database counts as empty.
				ThreadList storedThread = DatabaseManager.getInstance().getThreadWithId(item.getGroup_Id());
				// A null thread gives size 0, so the row shows no preview and keeps the light
				// background.
				int size = storedThread == null ? 0 : storedThread.getItems().size();
				messageItemBg.setBackgroundColor(Color.parseColor("#D3D3D3"));

				if (size>0) {
					// The thread is fetched again and its item at index size-1 is taken; size was
					// checked above, so that index is valid.
					Message lastMessageInThread	 = DatabaseManager.getInstance().getThreadWithId(item.getGroup_Id()).getItems().get(size-1);

					if (lastMessageInThread!=null) {
						Log.e("", "....lastmsg...."+lastMessageInThread.isRead());
					message.setText(lastMessageInThread.getMessageText());
					timmer.setText(Convert24to12(lastMessageInThread.getDatum_la()));
					// For example, with a local device id of 3, an unread last message from sender
					// 7 gives the darker #A9A9A9. An unread last message from sender 3 keeps
					// #D3D3D3.
					if (!lastMessageInThread.isRead() && lastMessageInThread.getSender_Id()!=deviceId) {
						messageItemBg.setBackgroundColor(Color.parseColor("#A9A9A9"));			
					}else{
						messageItemBg.setBackgroundColor(Color.parseColor("#D3D3D3"));			
							}

						}
					}	


			
				// The stored thread's name overrides the view-model name. If the lookup yields
				// null, the exception is printed and the name set above remains.
				try {
					ThreadList list=DatabaseManager.getInstance().getThreadWithId(item.getGroup_Id());
					groupName.setText(list.getName());

				} catch (Exception e) {
					e.printStackTrace();
				}

			
			}else{
				// The blank row also loses its listeners and tag, so a recycled view cannot act on
				// a previous thread.
				messageItemBg.setOnClickListener(null);
				messageItemBg.setOnLongClickListener(null);
				messageItemBg.setBackgroundColor(Color.parseColor("#D3D3D3"));
				groupName.setText("");
				staffImage.setImageBitmap(null);
				messageItemBg.setTag(null);

			}
		}


		return v;
	}

	/**
	 * Parses input in the form "yyyy-MM-dd hh:mm a" and returns only the "hh:mm a" part. For
	 * example, an input ending in "09:05 PM" returns "09:05 PM". If parsing fails, it returns an
	 * empty string.
	 */
	public static String Convert24to12(String time){
		
		
		
		String convertedTime = "";

		try {
			SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
			SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
			Date date = parseFormat.parse(time);
			convertedTime= displayFormat.format(date);
			System.out.println("convertedTime : " + convertedTime);
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		return convertedTime;
	}

	/**
	 * A new instance is created for every bind. Its thread and allMessages fields are filled on
	 * each click.
	 */
	public class OnClickMessageListener implements View.OnClickListener {
		private String messageModelUtility;
		private ThreadList thread;
		private List<Message> allMessages;
		
		public void onClick(View v) {

			GroupViewModel groupViewModel = (GroupViewModel) v.getTag();
			List<DeviceWithZone> deviceWithZones = new ArrayList<>();
			Integer groupId = groupViewModel.getGroup_Id();

			MessageModelUtility messageModelUtility = new MessageModelUtility();

			List<DeviceWithZone> devices = groupViewModel.getDeviceWithZone();
			int deviceId=ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId();

			// The recipient list copies every device in the thread except the local device.
			for (DeviceWithZone device : devices) {
				if (device.getDeviceId() != deviceId) {
					DeviceWithZone deviceWithZone = new DeviceWithZone(
							device.getDeviceId(), device.getDeviceName(),
							device.getZoneId());
					deviceWithZones.add(deviceWithZone);
				}
			}

			messageModelUtility.setDeviceWithZone(deviceWithZones);

			Intent intent = new Intent(getContext(), MessageActivity.class);
			// The thread id is sent under both "groupId" and "wishListId"; "devicesString" carries
			// the group name.
			intent.putExtra("groupId", groupId);
			intent.putExtra("activeDevicesListReply", messageModelUtility);

			intent.putExtra("wishListId", groupId);

			intent.putExtra("devicesString", groupViewModel.getGroup_Name());
			
			try {
				// If the lookup throws, the exception is printed and allMessages keeps the value
				// it had before.
				allMessages = DatabaseManager.getInstance().getThreadWithId(groupViewModel.getGroup_Id()).getItems();

			} catch (Exception e) {
				e.printStackTrace();
			}
			thread = DatabaseManager.getInstance().getThreadWithId(groupViewModel.getGroup_Id());
			
			for (Message message : allMessages) {
				// Each unread message is reloaded by id and saved with read set to true. Update
				// failures are ignored, so the remaining messages are still processed.
				if (!message.isRead()) {
					Message storedMessage = DatabaseManager.getInstance().getMessageWithId(message.getId());
					storedMessage.setRead(true);
					Log.e("", storedMessage.getMessageText()+"....status..."+storedMessage.isRead());
					try {
						DatabaseManager.getInstance().updateMessage(storedMessage);
						Log.e("message read ",""+storedMessage.isRead());
					} catch (Exception e) {

					}

				}else{
					Message storedMessage = DatabaseManager.getInstance().getMessageWithId(message.getId());
					Log.e("", storedMessage.getMessageText()+"....status..."+storedMessage.isRead());

				}}

			// The unread total is recounted from the database after marking, then the counter UI
			// is refreshed.
			ThreadModelController.getMessageModelControllerInstance().setMessgeCount(
					DatabaseManager.getInstance().getUnReadMessages());
			ThreadModelController.getMessageModelControllerInstance().updateMessageCounterUi();
			// Redrawing makes the row lose its dark highlight, because its last message is now
			// read.
			notifyDataSetChanged();
			ActivityNavigationHelper.startActivity(
					(Activity) getContext(), intent);
		}


	}

	
	public class OnLongClickMessageListener implements View.OnLongClickListener {

		

		
		/**
		 * Returning true consumes the long press so the row's click listener does not also fire.
		 */
		public boolean onLongClick(View v) {
			view = v;
			AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
			builder1.setMessage("Do you want to Delete this thread?");
			builder1.setCancelable(true);
			builder1.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							GroupViewModel groupViewModel = (GroupViewModel) view
									.getTag();
							// The flag is lowered before the delete and raised again after it; the
							// loop below waits on it.
							ThreadModelController.getMessageModelControllerInstance().setFlag(false);
							groupId = groupViewModel.getGroup_Id();

							progressDialog = ProgressDialog.show(context, "",
									"Loading");
							
							if (groupId!=0) {
								
								ThreadList thread = DatabaseManager.getInstance().getThreadWithId(groupId);
								try {
									// Deleting may remove unread messages, so the unread total is
									// recounted and the counter refreshed.
									DatabaseManager.getInstance().deleteItemsAll(thread);
									ThreadModelController.getMessageModelControllerInstance().setMessgeCount(
											DatabaseManager.getInstance().getUnReadMessages());
									ThreadModelController.getMessageModelControllerInstance().updateMessageCounterUi();
								} catch (Exception e) {

									e.printStackTrace();
								}
								
								// Both flags are raised after the try block, so the row is removed
								// from the list even when the database delete threw.
								ThreadModelController.getMessageModelControllerInstance().setDelete(true);
								ThreadModelController.getMessageModelControllerInstance().setFlag(true);
							}
							// Wait until the delete flag is set
							while (true) {
								if (ThreadModelController.getMessageModelControllerInstance().isFlag()) {
									
									break;
								}
								
							}
							// removeMessageModel works on the controller's shared list, which is
							// this adapter's backing list, so notifyDataSetChanged then drops the
							// row.
							if (ThreadModelController.getMessageModelControllerInstance().isDelete()) {
									ThreadModelController.getMessageModelControllerInstance().removeMessageModel(groupViewModel);
								
							} 

							notifyDataSetChanged(); 
							
							// The dialog is shown and dismissed within the same handler, so it
							// lasts only as long as this handler runs.
							progressDialog.dismiss();
						}
					});
			builder1.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();

						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
			return true;
		}
	}
	
	
	/**
	 * Runs list.size() bubble passes over adjacent pairs, swapping when the left id is smaller,
	 * which gives descending last-message ids. Threads with no messages score 0 and sink to the
	 * end, and equal ids keep their order. For example, ids [3, 9, 0] become [9, 3, 0] after the
	 * first pass. Every comparison queries the database twice.
	 */
	public void sortedObjectsList(){
        List<GroupViewModel> list = objects;
        int itemAtY_id;
        int itemAtYP_id;
        GroupViewModel itemAtY;
        GroupViewModel itemAtYP;


        // Bubble sort threads by last message id, newest first
        for(int x=0;x<list.size();x++) {

            for (int y = 0; y < list.size() - 1; y++) {
                itemAtY = list.get(y);
                itemAtYP = list.get(y + 1);
                
                itemAtY_id = getLastMessageID(itemAtY) ;
                itemAtYP_id = getLastMessageID(itemAtYP) ;


                if (itemAtY_id < itemAtYP_id) {
                    // Removing and reinserting at index y+1 first leaves index y unchanged for the
                    // second remove and add.
                    list.remove(y + 1);
                    list.add(y + 1, itemAtY);

                    list.remove(y);
                    list.add(y, itemAtYP);
                }
            }
        }
        // list is the same object objects already referenced, so the sort has changed the caller's
        // list itself.
        objects = list;
    }

    private int getLastMessageID(GroupViewModel groupViewModel) {
        int messageListSize;
        Message lastMessageInThread;
        // The thread must exist in the database. Its last stored item is treated as the newest,
        // and an empty thread returns 0.
        messageListSize = DatabaseManager.getInstance().getThreadWithId(groupViewModel.getGroup_Id()).getItems().size() ;
        if (messageListSize == 0) {
            return 0;
        }
        lastMessageInThread  = DatabaseManager.getInstance().getThreadWithId(groupViewModel.getGroup_Id()).getItems().get(messageListSize-1);

        return lastMessageInThread.getId() ;

    }



}
