/*
 * Holds chat messages in its own commentList and renders each as a bubble: messages from other
 * devices are yellow and aligned left, the device's own are green and aligned right. getCount and
 * getItem read commentList rather than the superclass storage, so add only appends there, and the
 * list view sees new items when notifyDataSetChanged is called. setCommentList and clearThreadChat
 * update both stores. addNewComment turns an incoming MessageModel into a comment, deciding its
 * side by comparing the sender with this device's id.
 */
package com.renvidor.messaging.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvidor.R;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.socketcommunication.MessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * messageActivity custom array adapter for List of messages
 * 
 * 
 */
public class MessageActivityAdapter extends ArrayAdapter<OneComment> {
	private TextView textView;
	private TextView timerText;
	private List<OneComment> commentList = new ArrayList<OneComment>();
	private RelativeLayout wrapper;
	private String from;

	/**
	 * Neither calls the superclass nor notifies, so the caller has to refresh the view after
	 * adding.
	 */
	@Override
	public void add(OneComment object) {
	    commentList.add(object);
	}
	public List<OneComment> getCommentList() {
		return commentList;
	}
	
	public void clearThreadChat() {
		commentList.clear();
		super.clear();
	}
	/**
	 * The argument's items are copied in, so later changes to the passed list do not alter
	 * commentList; super.addAll also notifies observers by default.
	 */
	public void setCommentList(List<OneComment> commentList){
		this.commentList.clear();
		this.commentList.addAll(commentList);
		super.addAll(commentList);
	}
	public MessageActivityAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		
	}

	@Override
	public int getCount() {
		return this.commentList.size();
	}

	@Override
	public OneComment getItem(int index) {
		return this.commentList.get(index);
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater
					.inflate(R.layout.listitem_discuss, parent, false);
		}
		LinearLayout wrapper =  (LinearLayout) row.findViewById(R.id.wrapper);

		OneComment coment = getItem(position);

		this.textView = (TextView) row.findViewById(R.id.comment);
		this.timerText = (TextView) row.findViewById(R.id.comment_timer);
		
		this.textView.setText(coment.comment);
		// Comments without a stored time show the current time, computed again each time the row
		// is bound.
		if(coment.time!=null)
			this.timerText.setText(coment.time);
		else
			this.timerText.setText(getDate());
		
		
		// left marks messages from other devices, as addNewComment sets it.
		int color = (coment.left) ? R.drawable.bubble_yellow : R.drawable.bubble_green;

		textView.setBackgroundResource(color);

		if (coment.left ) {
			wrapper.setGravity(Gravity.LEFT);
		}else{
			wrapper.setGravity(Gravity.RIGHT);
		}
		return row;
	}


	/**
	 * Returns null if the bytes are not a decodable image.
	 */
	public Bitmap decodeToBitmap(byte[] decodedByte) {
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	private String getDate(){
		// "xx" is returned if formatting fails; the pattern gives a 12-hour time with an AM/PM
		// marker.
		String dateString="xx";
		try{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
			Date date = new Date();
			dateString = dateFormat.format(date);
		}catch(Exception e){}
		return dateString;
	}

	public void addNewComment(MessageModel messageModel){
		// This device's own id, taken from the shared context beans, tells sent messages from
		// received ones.
		int ownDevId = ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId();
		String inGroupDeviceName;
		// A null or empty recipient list adds nothing.
		if(messageModel.getDeviceWithZone() != null && !messageModel.getDeviceWithZone().isEmpty()){
			// One recipient means a direct chat, so the text is shown as is; with more than one,
			// the sender's device name is prefixed, as in "Lobby : hello".
			if(messageModel.getDeviceWithZone().size() == 1){
				if(messageModel.getSenderDevice().getDeviceId() ==ownDevId){
					this.add(new OneComment(false, messageModel.getMessageText(), getDate()));
				}else{
					this.add(new OneComment(true, messageModel.getMessageText(), getDate()));
				}
			}else{
				inGroupDeviceName = messageModel.getSenderDevice().getDeviceName();
				if(messageModel.getSenderDevice().getDeviceId() ==ownDevId){
					this.add(new OneComment(false, inGroupDeviceName+" : "+messageModel.getMessageText(), getDate()));
				}else{
					this.add(new OneComment(true, inGroupDeviceName+" : "+messageModel.getMessageText(), getDate()));
				}
			}
			
		}
		
	}
}
