/*
 * Shows a popup that lists the active devices for one staff member and lets the user tick some of
 * them. onCreate reads the staff member from the launching intent and starts GetActiveDevicesTask.
 * The task's callback removes the logged-in device and fills the list. Done copies the ticked
 * devices, by position, into SelectedStaffWithDevicesController under the staff member's id, while
 * Cancel stores nothing. Both buttons finish with RESULT_CANCELED and an isAddMore extra, so
 * callers tell them apart by the isCancelPressd extra.
 */
package com.renvidor.messaging.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.R;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.device.entities.DeviceWithAck;
import com.renvidor.messaging.adapter.CustomActiveDevicesListAdapter;
import com.renvidor.messaging.aggregates.SelectedStaffWithDevicesController;
import com.renvidor.messaging.commands.GetActiveDevicesTask;
import com.renvidor.messaging.entities.SimpleStaffWithColor;
import com.renvidor.utils.DeviceWithZone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceSelectionPopup extends Activity{
	private Context context= this;
	/**
	 * Holds the fetched devices minus the logged-in one; its order must match the adapter's
	 * checked array, which Done reads by index.
	 */
	private List<DeviceWithZone> activeDevicesList = null;
	private List<DeviceWithZone> activeDevicesListSelected = null;
	private CustomActiveDevicesListAdapter devicesAdap = null;
	private TextView selectDevicesTextView;
	private String param;
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//drill params and get device list
		Intent intent = getIntent();
		final SimpleStaffWithColor selectedStaffFromSatffListMessaging = (SimpleStaffWithColor) intent.getSerializableExtra("selectedStaffSer");
		GetActiveDevicesTask getActiveDevicesTask = new GetActiveDevicesTask(context, selectedStaffFromSatffListMessaging) {
		@Override
		protected void onPostExecute(List<DeviceWithZone> result) {
			super.onPostExecute(result);
			// The list is shown when the task's result arrives, so onCreate does not wait for the
			// network. A failed task gives an empty list.
			activeDevicesList = result != null ? result : new ArrayList<DeviceWithZone>();
			
			///remove own device from active devices list
			
			//get own device
			DeviceWithAck loggedInDevice =ContextBeansCollection.getContextBeansCollectionInstance().getDevice();
			// Id of the logged-in device held by ContextBeansCollection, used to keep this device
			// out of the selectable list.
			int deviceId = loggedInDevice.getDeviceObj().getDeviceId();
			
			//remove device
			Iterator<DeviceWithZone> iterator = activeDevicesList.iterator();
			// Only the first entry with a matching id is removed; the break stops the scan, so a
			// duplicate id would stay in the list.
			while(iterator.hasNext()) {
				DeviceWithZone device = iterator.next();
				if(device.getDeviceId() == deviceId) {
					iterator.remove();
					break;
				}
			}
			final ListView devicesListView = (ListView) findViewById(R.id.messaging_active_devices_listview);
			devicesAdap = new CustomActiveDevicesListAdapter(context, R.id.messaging_active_devices_listview, activeDevicesList);
			devicesListView.setAdapter(devicesAdap);
			
			// The empty label is only ever made visible here and is never hidden again.
			if(activeDevicesList.isEmpty()) {
				((TextView) findViewById(R.id.emptyListOfActiveDevices)).setVisibility(View.VISIBLE);
			}
		}
		};
		getActiveDevicesTask.execute(param);
		
		//create activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		// requestWindowFeature must run before setContentView, which Android enforces, and the
		// findViewById calls below and in the task callback rely on this layout being set.
		setContentView(R.layout.active_devices_popup);
		initializewidgets();
		
		//when pressing cancel - close without saving the selection
		ImageButton canceldevicesListview = (ImageButton)findViewById(R.id.cancel_devices_listview);
		canceldevicesListview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("isCancelPressd", true);
				intent.putExtra("isAddMore", true);
				// Cancel sets isCancelPressd, because Done returns the same result code and the
				// same isAddMore extra.
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
		});
		
		//when pressing done - save all selected devices
		ImageButton done_devices_listview = (ImageButton)findViewById(R.id.done_devices_listview);
		done_devices_listview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activeDevicesListSelected = new ArrayList<DeviceWithZone>();
				// Entry i of the checked array belongs to activeDevicesList entry i; for example,
				// checks {false, true, true} select the second and third devices.
				boolean[] isSelectedDevice = devicesAdap.getmChecked();
				DeviceWithZone selectedDevice = null;
				for (int i = 0; i < activeDevicesList.size(); i++) {
					boolean isSelected = isSelectedDevice[i];
					if (isSelected) {
						selectedDevice = activeDevicesList.get(i);
						activeDevicesListSelected.add(selectedDevice);
					}
				}
				//if no device selected dont save the staff
				if(activeDevicesListSelected.size() != 0) {
					SelectedStaffWithDevicesController.getInstance().addNewStaffWithDevices(selectedStaffFromSatffListMessaging.get_staffId(), activeDevicesListSelected);
				}
				Intent intent = new Intent();
				intent.putExtra("isAddMore" , true);
				// Done also reports RESULT_CANCELED, but without isCancelPressd, which is how the
				// caller can tell a saved selection from a cancel.
				setResult(Activity.RESULT_CANCELED, intent);
				((Activity)context).finish();
			}
		});
	}
	
	private void initializewidgets(){
		//Title
				selectDevicesTextView = (TextView) findViewById(R.id.selectDevicesText);
				// The typeface is created from the app's assets on each onCreate, so the font file
				// must exist under typefaces or createFromAsset fails.
				Typeface tf = Typeface.createFromAsset(getAssets(), "typefaces/Oswald-Regular.ttf");
				selectDevicesTextView.setTypeface(tf);
	}

}
