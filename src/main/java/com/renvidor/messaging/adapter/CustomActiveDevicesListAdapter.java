/*
 * Lists active devices as rows with a device name and a check box, keeping each row's check state
 * in mChecked, a boolean array parallel to the device list. All entries start true, so every
 * device begins selected. The check box listener writes back to the array through the position
 * stored as the box's tag, and AllSelected or areAllTrue tell the caller whether any device was
 * unchecked.
 */
package com.renvidor.messaging.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvidor.R;
import com.renvidor.utils.DeviceWithZone;

import java.util.List;

/**
 * 
 *custom array adapter for showing Active Devices List
 */
public class CustomActiveDevicesListAdapter extends ArrayAdapter<DeviceWithZone> {


	private Context context;
	private List<DeviceWithZone> objects;
	/**
	 * Its length is fixed from the list size at construction; getmChecked returns this same array,
	 * not a copy.
	 */
	private boolean[] mChecked;

	public boolean[] getmChecked() {
		return mChecked;
	}

	@Override
	public DeviceWithZone getItem(int position) {
		return super.getItem(position);
	}

	public CustomActiveDevicesListAdapter(Context context,
			int textViewResourceId, List<DeviceWithZone> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
		mChecked = new boolean[objects.size()];
		for ( int i=0;i<objects.size();i++)
		{
			mChecked[i] = true;
		}
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.active_device, null);
		}

		TextView staff_name = (TextView) v.findViewById(R.id.staff_name);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"typefaces/Oswald-Regular.ttf");
		staff_name.setTypeface(tf);
		staff_name.setTextColor(Color.parseColor("#333333"));

		final CheckBox staffSelected = (CheckBox) v.findViewById(R.id.staff_checkBox);
		v.findViewById(R.id.def_bg_staff);
		

		final DeviceWithZone staffDevice = objects.get(position);
		if (staffDevice != null) {
			if (staffDevice.getDeviceName() != null) {
				
				staff_name.setText(staffDevice.getDeviceName());
				
				//this is the tag set for each staff row(device id)
				v.setTag(staffDevice.getDeviceId());
				//tag set for each check box (its position) so that the listener is able to identify which checkbox is clicked.
				staffSelected.setTag(position);  
				// The state comes from mChecked rather than the recycled view, so a reused row
				// shows the choice made for the device it now displays.
				staffSelected.setChecked(mChecked[position]);
				staffSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mChecked[(Integer) buttonView.getTag()] = isChecked ;
						
					}
				});
			} 
			else {
				// Rows with no device name show blank and unchecked, but their mChecked entry is
				// left as it was.
				staff_name.setText("");				
				v.setTag(null);
				
				staffSelected.setTag(null);
				staffSelected.setOnCheckedChangeListener(null);
				//by default staff is not checked
				staffSelected.setChecked(false);

			}
		}

		return v;
	}


	/**
	 * Returns true for an empty array; for {true, false} the loop stops at the second entry and
	 * returns false.
	 */
	public static boolean areAllTrue(boolean[] array)
	{
		for(boolean b : array) if(!b) return false;
		return true;
	}

	/**
	 * Same test as areAllTrue, applied to this adapter's own check states.
	 */
	public boolean AllSelected(){
		for(int i=0;i<mChecked.length;i++)
			if(mChecked[i]==false)
				return false;

		return true;

	}

}
