/*
 * Spinner adapter that shows each StaffModel by its staff name: a plain text view for the closed
 * spinner and a centred black one in the drop-down. It works on the list passed to the
 * constructor, which gains a "No staff" placeholder when empty. setListItems replaces that list's
 * contents in place and refreshes the spinner.
 */
package com.renvidor.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.staff.entities.StaffModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for creating adapter for spinner
 * 
 */
public class StaffSpinnerAdapter extends ArrayAdapter<StaffModel> {
	private Context context;
	private List<StaffModel> staffList;

	public StaffSpinnerAdapter(Context context, int resource,
			List<StaffModel> objects) {
		super(context, resource, objects);
		this.context = context;

		// Keeps the caller's list rather than a copy, so the placeholder added here also appears
		// in the caller's list.
		staffList = objects;
		if (staffList.size() == 0) {
			StaffModel staffModel = new StaffModel();
			staffModel.setStaffName("No staff");
			staffList.add(staffModel);

		}
	}

	/**
	 * getCount and getItem read staffList, the list given to the constructor, which setListItems
	 * refills.
	 */
	@Override
	public int getCount() {
		return staffList.size();
	}

	@Override
	public StaffModel getItem(int position) {
		return staffList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call; convertView is not reused.
		TextView label = new TextView(context);
		label.setText(staffList.get(position).getStaffName());
		label.setTextAppearance(context,
				android.R.style.TextAppearance_DeviceDefault_Widget);
		label.setGravity(Gravity.BOTTOM);

		return label;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setText(staffList.get(position).getStaffName());
		label.setTextAppearance(context,
				android.R.style.TextAppearance_DeviceDefault_Widget);
		label.setTextColor(Color.BLACK);
		return label;
	}

	public void setListItems(List<StaffModel> staffList) {
		if (staffList != null) {
			// The items are copied first, so the list passed in may be the adapter's own list.
			List<StaffModel> items = new ArrayList<StaffModel>(staffList);
			this.staffList.clear();
			this.staffList.addAll(items);
			notifyDataSetChanged();
		} else {
			// A null list leaves the current items in place and only shows a toast.
			Toast.makeText(context, "No Staff Found", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
