/*
 * Shows the devices chosen for a message as grid cells, each with the device's name. The adapter's
 * list is the same list given to ArrayAdapter, so removing from it or replacing its contents
 * changes what the grid shows once notifyDataSetChanged runs. A long press on a cell removes that
 * device from the grid, from SelectedStaffWithDevicesController and from
 * ActiveDevicesListController.
 */
package com.renvidor.messaging.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.R;
import com.renvidor.messaging.aggregates.ActiveDevicesListController;
import com.renvidor.messaging.aggregates.SelectedStaffWithDevicesController;
import com.renvidor.utils.DeviceWithZone;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *custom adapter for messaging area's staff selected  
 */
public class CustomGridAdapterInMessaging extends ArrayAdapter<DeviceWithZone> {

	private Context context;
	/**
	 * Same list object the superclass displays, so changes made here are what getCount and getView
	 * see.
	 */
	private List<DeviceWithZone> objects;
	
	@Override
	public void remove(DeviceWithZone object) {
		super.remove(object);
	}

	
	@Override
	public DeviceWithZone getItem(int position) {
		return super.getItem(position);
	}

	public CustomGridAdapterInMessaging(Context context,
			int textViewResourceId, List<DeviceWithZone> deviceWithZones, ArrayList<Integer> myTagVisible) {
		super(context, textViewResourceId, deviceWithZones);
		this.context = context;
		
		this.objects = deviceWithZones;
		
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gridView = convertView;
		if (gridView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			gridView = vi.inflate(R.layout.staff_in_messaging, null);
			
		}
		final LinearLayout staffCon = (LinearLayout) gridView.findViewById(R.id.staffContainer);
		// Hidden first so a recycled cell shows nothing for a null item; it is made visible again
		// only when a device is bound.
		staffCon.setVisibility(View.GONE);
		TextView staff_name = (TextView) gridView.findViewById(R.id.staff_name);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),"typefaces/Oswald-Regular.ttf");

		final DeviceWithZone staffDevice = objects.get(position);

		if (staffDevice != null) {
			
				staff_name.setTypeface(tf);
				staff_name.setText(staffDevice.getDeviceName());
				
				staffCon.setVisibility(View.VISIBLE);
				// The tag carries the device itself so the long-press handler can remove that
				// exact object from ActiveDevicesListController.
				staffCon.setTag(staffDevice);
				
				// a long click removes the device from the selection
				staffCon.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						
						objects.remove(position);
						
						SelectedStaffWithDevicesController.getInstance().removeDevice(staffDevice.getDeviceId());
						
						notifyDataSetChanged();
						DeviceWithZone device2 = (DeviceWithZone) v.getTag();
						if(device2 != null){
							ActiveDevicesListController.getInstance().removeDeviceWithZone(device2);
						}
						// Returning false leaves the long press unconsumed, so a click listener on
						// the cell can still fire.
						return false;
					}
				});
		}
		
		return gridView;
	}
	
	/**
	 * Replaces the shown devices with the given list.
	 */
	public void updateStaffList(List<DeviceWithZone> updobjects){
		// A null argument leaves the grid unchanged and only shows a toast; an empty list clears
		// the grid.
		if(updobjects!=null){
			objects.clear();
			objects.addAll(updobjects);
			notifyDataSetChanged();
		}
		else
			Toast.makeText(context, "No Updates in staff list ", Toast.LENGTH_SHORT).show();	
	
	}

	/**
	 * Decodes a Base64 string to a bitmap, null on failure.
	 */
	public Bitmap StringToBitMap(String image){
		// Base64.decode throws on malformed input and decodeByteArray returns null for bytes that
		// are not an image; both cases end in null.
		try{
			byte [] encodeByte = Base64.decode(image,Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		}catch(Exception e){
			e.getMessage();
			return null;
		}
	}

	//long click listener that consumes the event
	public class OnLongClickListener implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			DeviceWithZone device2 = (DeviceWithZone) v.getTag();
			return true;
		}
	}
}
