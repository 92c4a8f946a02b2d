/*
 * Popup Activity that lists paging icons and sends a paging request, either for a chosen icon or
 * for no icon. onCreate reads a PagingUtility from the launching Intent and builds a
 * PagingIconListAdapter over the view models held by PagingIconViewModelController. It registers
 * that adapter with the controller and binds it to the ListView. The priority checkbox, the
 * no-icon button and the adapter's icon taps all work on that one PagingUtility. Each sender sets
 * its flag, so once one has sent, the others are ignored while the flag stays set. The popup also
 * registers as the app's current activity while resumed and reacts to a disconnect broadcast.
 */
package com.renvidor.paging.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.R;
import com.renvidor.contextbeans.AppContextObj;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.paging.adapter.PagingIconListAdapter;
import com.renvidor.socketcommunication.GenericMessageType_Modle;
import com.renvidor.socketcommunication.NotificationCode;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.utils.PagingUtility;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.entities.PagingIconViewModel;
import com.renvidor.websocket.SocketCommunicationLayer;

import java.util.List;

public class PagingPopup extends Activity {

	private ListView listView;
	private ImageButton closeButton;
	private Button noPagingIcon;
	/**
	 * Last accepted tap of the no-icon button. This timer is separate from the adapter's, so each
	 * has its own one-second gate.
	 */
	public  long mLastClickTimePop=0;
	private CheckBox priorityCheckBox;
	private Button noPgingIconBtn;
	private TextView row1txt,row2txt;
	private Context context;
	private PagingIconListAdapter pagingIconListAdapter;
	
	/**
	 * While this popup exists, any broadcast with the TO_ACTIVITY action shows the app-wide
	 * disconnect dialog.
	 */
	private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			AppContextObj.getAppContextObj().showDisconnectDialog();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registering on resume lets AppContextObj target this popup; onPause and onDestroy undo
		// it through clearActivityPrefrence.
		AppContextObj.getAppContextObj().setCurrentActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		clearActivityPrefrence();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearActivityPrefrence();
		// Pairs with registerReceiver in onCreate. Without this call the receiver would stay
		// registered after the Activity is gone.
		unregisterReceiver(disconnectReceiver);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter filetr1 = new IntentFilter("com.sprc.sample.broadcast.action.TO_ACTIVITY");
		registerReceiver(disconnectReceiver, filetr1);
		
		// requestWindowFeature must run before setContentView, so it comes ahead of the layout
		// call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		final PagingUtility pagingUtility = (PagingUtility) getIntent().getSerializableExtra("pagingUtility");
		
		setContentView(R.layout.popup);

		// get the ListView widget from the layout
		// this must match the ID used in the list layout
		InitalizeWidgets();
		
		List<PagingIconViewModel> list = PagingIconViewModelController.getControllerInsatnce().getPagingViewModelList();
		// context is assigned at the end of InitalizeWidgets, so that call must come first or the
		// adapter would get a null context. The resource id passed is the ListView's, and the
		// adapter's getView does not use it because it inflates paging_icon_row itself.
		pagingIconListAdapter = new PagingIconListAdapter(context, R.id.paging_icon_container_lsitview,list,pagingUtility);

		// The adapter is stored in the controller and read back from it, so the ListView shows the
		// adapter the controller holds.
		PagingIconViewModelController.getControllerInsatnce().setPageIconAdapter(pagingIconListAdapter);
		// set the adapter setup above as the Adapter for the widget
		listView.setAdapter(PagingIconViewModelController.getControllerInsatnce().getPageIconAdapter());
		
		
		priorityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each change copies the checkbox state into the utility. A checkbox left
				// untouched keeps whatever priority the utility arrived with.
				if(isChecked){
					pagingUtility.setPriority(true); // set priority for paging
				}
				else{
					pagingUtility.setPriority(false); 
				}
				
			}
		});
		
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing only finishes the popup and sends no request.
				finish();
				
			}
		});
		
		noPagingIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// mis-clicking prevention, using threshold of 1000 ms
				if (SystemClock.elapsedRealtime() - mLastClickTimePop < 1000){
					return;
				}
				// Gives way if an icon tap in the adapter, or an earlier press here, already sent
				// a request through this utility.
				if(pagingUtility.isFlag()){return;}
				
				mLastClickTimePop = SystemClock.elapsedRealtime();
				noPagingIcon.setEnabled(false);
				noPagingIcon.setClickable(false);
				// Sends icon id 0 in place of a selected icon's id.
				pagingUtility.setPagingIconId(0);
				pagingUtility.setFlag(true);
				PagingPopup.this.DoPagingMethod(pagingUtility);
				// The popup finishes right after the request goes out and viewPagingActivity is
				// started.
				finish();
				
			}
		});
	}
	
	
	public void InitalizeWidgets()
	{
		listView = (ListView)findViewById(R.id.paging_icon_container_lsitview);
		closeButton = (ImageButton)findViewById(R.id.cancel_paggin_popup_btn);
		noPagingIcon = (Button)findViewById(R.id.no_iconimage_popup_btn);
		priorityCheckBox = (CheckBox)findViewById(R.id.priority_check_box);
		// Looks up the same view as noPagingIcon, so both fields refer to one button, and the
		// typeface below reaches it through this field.
		noPgingIconBtn = (Button)findViewById(R.id.no_iconimage_popup_btn);
		
		Typeface tf = Typeface.createFromAsset(getAssets(),"typefaces/Oswald-Regular.ttf");
		
		row1txt = (TextView)findViewById(R.id.Priotitytxt_popup);
		row1txt.setTypeface(tf);
		
		row2txt = (TextView)findViewById(R.id.cancelPagingtxt);
		row2txt.setTypeface(tf);
		
		noPgingIconBtn.setTypeface(tf);

		// Assigned last during widget setup. onCreate relies on it for the adapter, and
		// DoPagingMethod relies on it to build its Intent.
		context = this;

	}

	
	/**
	 * Same request-building steps as the adapter's DoPagingMethod, started from this Activity's
	 * context.
	 */
	protected void DoPagingMethod(PagingUtility pagingUtility) {
		if(pagingUtility != null)
		{
			GenericMessageType_Modle generic = new GenericMessageType_Modle();
			PagingModel pagingModel = new PagingModel();
			
			pagingModel.setLocation_id(pagingUtility.getLocationId());
			pagingModel.setStaff_Id(pagingUtility.getStaffId());
			pagingModel.setPriority(pagingUtility.isPriority());
			pagingModel.setPaging_icon_Id(pagingUtility.getPagingIconId());
			pagingModel.setZone_Id(ContextBeansCollection.getContextBeansCollectionInstance().getZoneModel().getZoneId());
			pagingModel.setSender_Id(ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId());
			pagingModel.setNotificationCode(NotificationCode.DO_PAGING);

			generic.setPagingModel(pagingModel);
			generic.setNotificationCode(NotificationCode.PAGING);
			
			SocketCommunicationLayer.setSendServerData(generic);
			
			Intent intent = new Intent(context,viewPagingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
			
		}
	}
	
	private void clearActivityPrefrence() {
		Activity currActivity = AppContextObj.getAppContextObj().getCurrentActivity();
		// Clears the shared reference only if it still points here, so a late onPause or onDestroy
		// leaves alone an activity that has since registered itself.
		if(currActivity != null && currActivity.equals(this)) {
			AppContextObj.getAppContextObj().setCurrentActivity(null);
		}
	}
}
