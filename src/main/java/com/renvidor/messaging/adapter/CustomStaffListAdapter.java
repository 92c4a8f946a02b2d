/*
 * Lists staff as rows with name, photo, a colour circle and a check box, tracking each row's check
 * state in mChecked, which parallels the staff list and starts all false. Checking a staff member
 * whose id is not yet in StaffSelectedMessagingController's list opens DeviceSelectionPopup for
 * that staff member and finishes the hosting activity. Checking one already in the list unchecks
 * the box again. selectAllStaff marks every entry checked without redrawing, so rows show it only
 * when they are bound again.
 */
package com.renvidor.messaging.adapter;

import android.app.Activity;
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
import android.widget.Toast;

import com.renvidor.R;
import com.renvidor.color.entities.MyColor;
import com.renvidor.messaging.activities.DeviceSelectionPopup;
import com.renvidor.messaging.aggregates.StaffSelectedMessagingController;
import com.renvidor.messaging.entities.SimpleStaffWithColor;
import com.renvidor.staff.entities.StaffModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *custom array adapter for showing staff.
 */
public class CustomStaffListAdapter extends ArrayAdapter<StaffModel> {


	private Context context;
	private List<StaffModel> objects;
	/**
	 * Indexed by list position through the check box tag; its length is fixed at construction.
	 */
	private boolean[] mChecked;

	@Override
	public StaffModel getItem(int position) {
		return super.getItem(position);
	}

	public CustomStaffListAdapter(Context context,
			int textViewResourceId, List<StaffModel> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
		mChecked = new boolean[objects.size()];
		for ( int i=0;i<objects.size();i++)
		{
			mChecked[i] = false;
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
			v = vi.inflate(R.layout.message_staff, null);
		}

		TextView staff_name = (TextView) v.findViewById(R.id.staff_name);
		final CheckBox staffSelected = (CheckBox) v.findViewById(R.id.staff_checkBox);
		RelativeLayout textBgStff = (RelativeLayout) v.findViewById(R.id.def_bg_staff);
		ImageView staffImage = (ImageView)  v.findViewById(R.id.staffImgeBitmap);
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Regular.ttf");
		staff_name.setTypeface(tf);
		staff_name.setTextColor(Color.parseColor("#333333"));
		

		final StaffModel staff = objects.get(position);
		if (staff != null) {
			if (staff.getStaffName() != null) {
				staff_name.setText(staff.getStaffName());
				if(staff.getStaffImage()!=null)
					staffImage.setImageBitmap(staff.getStaffImage());
				else
					staffImage.setImageBitmap(null);
				MyColor cl = staff.getStaffColor();	
				if(cl!=null){
					// Turns a stored value such as "0xFF3366CC" into "#FF3366CC", a form
					// Color.parseColor reads as an ARGB colour.
					String hexColorCode = cl.getColor_Name().replace("0x", "#");
					// mutate gives this row its own drawable state, so recolouring one circle does
					// not change the circles of other rows that share the background resource.
					GradientDrawable Circle = (GradientDrawable) textBgStff.getBackground().mutate();
					Circle.setColor(Color.parseColor(hexColorCode));
				}
				
				//this is the tag set for each staff row(staff id)
				v.setTag(staff.getStaffId());
				//tag set for each check box (its position) so that the listener is able to identify which checkbox is clicked.
				staffSelected.setTag(position);  
				// The previous row's listener is dropped first, so rebinding a recycled row does not fire it.
				staffSelected.setOnCheckedChangeListener(null);
				staffSelected.setChecked(mChecked[position]);
				staffSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
					// Kept per listener; the loop below sets it from the controller's list of
					// already selected staff ids.
					boolean iSAlreadyChecked = false;
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mChecked[(Integer) buttonView.getTag()] = isChecked ;	
						
						if(isChecked){	
							ArrayList<Integer> alreadyCheckedStaff = StaffSelectedMessagingController.getActiveDeviceControllerInstance().getActiveDeviceList();
							// Stops at the first matching id; if none matches, the flag ends false
							// and the popup path runs.
							for (Integer staffId : alreadyCheckedStaff) {
								
								if(staffId==staff.getStaffId()){
									iSAlreadyChecked = true;
									break;
								}
									
								else
									iSAlreadyChecked = false;
							}
							// iSAlreadyChecked false means staff is not yet inserted
							if(!iSAlreadyChecked){
								// The popup receives the staff id and name in a
								// SimpleStaffWithColor, and this screen is finished so it does not
								// stay beneath the popup.
								Intent compose = new Intent(context, DeviceSelectionPopup.class);
								SimpleStaffWithColor simStaf = new SimpleStaffWithColor();
								simStaf.set_staffId(staff.getStaffId());
								simStaf.set_staffName(staff.getStaffName());
								compose.putExtra("selectedStaffSer", simStaf);
								context.startActivity(compose);
								((Activity)context).finish();
							}
							else{
								// For staff already selected this unchecks the box, which
								// re-enters this listener with isChecked false, so mChecked
								// becomes false and the toast shows; back here isChecked() is
								// false, and the entry is set false again because the outer
								// isChecked is true.
								staffSelected.setChecked(!iSAlreadyChecked);
								if(staffSelected.isChecked()){

								}
								else{
									mChecked[(Integer) buttonView.getTag()] = isChecked ? false : true ;
								}
							}
						}							 
						else{
							// Every uncheck ends here with a toast, including the one triggered
							// for already selected staff.
							Toast.makeText(context, "check box not clicked", Toast.LENGTH_LONG).show();
						}
					}
				});
			} 
			else {
				staff_name.setText("");	
				staffImage.setImageBitmap(null);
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
	 * Only the state array changes; notifyDataSetChanged is needed for visible boxes to update.
	 */
	public void selectAllStaff() {
		 
		 for ( int i=0;i < objects.size();i++ )
		 {
			 mChecked[i]= true;
		 }
		
	}

}
