/*
 * Lists staff members, each with a colour swatch and a checkbox, in the message_staff layout so
 * the user can pick message recipients. Checking a staff member who is not yet in
 * StaffSelectedMessagingController's list opens DeviceSelectionPopup for a result, so devices can
 * be chosen for them. Unchecking removes that staff member's entry from
 * SelectedStaffWithDevicesController. mChecked records each checkbox change by position.
 * messageLast holds the message string passed to the constructor.
 */
package com.renvidor.messaging.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvidor.R;
import com.renvidor.messaging.activities.DeviceSelectionPopup;
import com.renvidor.messaging.activities.StaffListInMessaging;
import com.renvidor.messaging.aggregates.SelectedStaffWithDevicesController;
import com.renvidor.messaging.aggregates.StaffSelectedMessagingController;
import com.renvidor.color.entities.MyColor;
import com.renvidor.messaging.entities.SimpleStaffWithColor;

import java.util.ArrayList;
import java.util.List;

public class StaffWithColorListAdapter extends ArrayAdapter<SimpleStaffWithColor>{

	public StaffWithColorListAdapter(Context context, int textViewResourceId, List<SimpleStaffWithColor> objects, String message) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
		messageLast = message;
		// One flag per item, sized once from the list length at construction. Positions past that
		// length have no slot, so the list must not grow afterwards. The loop sets every flag to
		// false, which a new Java boolean array already holds.
		mChecked = new boolean[objects.size()];
		for(int index=0; index<objects.size(); index++)
			mChecked[index] = false;
	}

	private Context context;
	private List<SimpleStaffWithColor> objects;
	private String messageLast; 
	private boolean[] mChecked;
	
	@Override
	public SimpleStaffWithColor getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled convertView is rebound in full below, so every view in the row must be set
		// again for the new staff member.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.message_staff, null);
		} 
		 
		TextView staffName = (TextView) convertView.findViewById(R.id.staff_name);
	 	final CheckBox cb = (CheckBox) convertView.findViewById(R.id.staff_checkBox);
	 	RelativeLayout textBgStff = (RelativeLayout) convertView.findViewById(R.id.def_bg_staff);
		ImageView staffBitmap = (ImageView) convertView.findViewById(R.id.staffImgeBitmap);
		// The typeface is loaded from assets again on every bind.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Regular.ttf");
		staffName.setTypeface(font);
		staffName.setTextColor(Color.parseColor("#333333"));
	 	
		final SimpleStaffWithColor staffObj = objects.get(position);
		if(staffObj != null){
			// set the properties on the controls in your view
			if(staffObj.get_staffName() != null){
				staffName.setText(staffObj.get_staffName());
				staffBitmap.setBackgroundResource(R.drawable.staff_def_ico);
				
				// Set background 
				MyColor color = staffObj.get_color();
				
				if(color != null){
					// For example, "0x3366CC" becomes "#3366CC" before parsing.
					String hexColorCode = color.getColor().replace("0x", "#");
					// mutate() so each row gets its own colour rather than one shared by every row.
					GradientDrawable background=(GradientDrawable)textBgStff.getBackground().mutate();
					background.setColor(Color.parseColor(hexColorCode));
				}
				convertView.setTag(staffObj.get_staffId());
				
				// The position is stored in the checkbox tag so the listener can index mChecked
				// from the view it receives.
				cb.setTag(Integer.valueOf(position));
				// The initial checked state comes from the selected-staff controller, not from
				// mChecked. The previous row's listener is dropped first, so rebinding a recycled row
				// does not fire it.
				cb.setOnCheckedChangeListener(null);
				cb.setChecked(isStaffAlreadyInList(staffObj.get_staffId()));
				cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					// Belongs to this one listener. It is recomputed by the loop on each check and
					// is set true only when a matching id is found.
					private boolean iSAlreadyChecked=false;
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
						// This is the position tag set when the row was bound.
						Integer pos = (Integer)  buttonView.getTag();
					    mChecked[pos.intValue()] = isChecked; 
						if(isChecked){
							
							// The check uses StaffSelectedMessagingController's list of staff ids.
							// This is a different store from the one that set the box's initial
							// state.
							ArrayList<Integer> alreadyCheckedStaff = StaffSelectedMessagingController.getActiveDeviceControllerInstance().getActiveDeviceList();
							// The flag is true only when the loop breaks on a matching id. Each id
							// that does not match resets it to false.
							for (int staffId : alreadyCheckedStaff) {
								if( staffId == staffObj.get_staffId()){
									iSAlreadyChecked=true;
									break;
								}
								iSAlreadyChecked=false;
							}
							if(!iSAlreadyChecked){
								// New recipient, ask the user which devices to contact for this staff member.
								final Intent intent = new Intent(context , DeviceSelectionPopup.class);
								SimpleStaffWithColor selectedStaffSer = new SimpleStaffWithColor();
								selectedStaffSer.set_staffId(staffObj.get_staffId());
								selectedStaffSer.set_staffName(staffObj.get_staffName());
								intent.putExtra("selectedStaffSer", selectedStaffSer);
								// The loading dialog is handed over through setProgressDialog only
								// when the context is a StaffListInMessaging.
								if (context instanceof StaffListInMessaging){
									((StaffListInMessaging) context).setProgressDialog(ProgressDialog.show(context, "", "Loading devices ..."));
								}
								((Activity)context).startActivityForResult(intent, 0);
							} else {
								// iSAlreadyChecked is true here, so this unchecks the box. That
								// fires this listener again with isChecked false, which clears
								// mChecked[pos] and removes the staff member from
								// SelectedStaffWithDevicesController.
								cb.setChecked( !iSAlreadyChecked);
								if (!cb.isChecked()) {
									// isChecked is true in this branch, so this stores false.
									mChecked[pos.intValue()] = isChecked ? false : true; 
								}
							}
						} else {
							// Unchecking drops the staff member's entry and device list. Nothing
							// changes if no entry exists.
							SelectedStaffWithDevicesController.getInstance().removeStaffWithDevices(staffObj.get_staffId());
						}
					}
				});
			}else{
				// A staff member with no name gets a blank row: tags and listener cleared, box
				// unchecked. This way a recycled row keeps nothing from its last use.
				staffName.setText("");
				staffBitmap.setImageBitmap(null);
				convertView.setTag(null);
				cb.setTag(null);
				cb.setOnCheckedChangeListener(null);
				cb.setChecked(false);
			}
		}

		return convertView;
		
	}
	
	private boolean isStaffAlreadyInList(int staff_id){
		return SelectedStaffWithDevicesController.getInstance().searchStaff(staff_id);
	}

	/**
	 * Sets every mChecked flag to true without touching the checkboxes, the controllers or the
	 * view. Rows on screen keep their current checked state.
	 */
	public void selectAllStaff() {
		for (int index = 0; index < objects.size(); index++) {
			mChecked[index] = true;
		}
	}
}
