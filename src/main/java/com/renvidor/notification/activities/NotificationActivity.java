/*
 * Shows a list of paged location notifications and keeps the shared app context told which
 * activity is in front. onCreate registers a receiver that opens a disconnect dialog, empties the
 * active-device adapter, builds the custom action bar and hands its count label and a new
 * notification adapter to the shared location-with-paging controller, which owns the list data.
 * onResume records this activity as current, while onPause and onDestroy clear that record only if
 * it still points here. onDestroy also unregisters the receiver registered in onCreate.
 */
package com.renvidor.notification.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.R;
import com.renvidor.contextbeans.AppContextObj;
import com.renvidor.helpers.ActivityNavigationHelper;
import com.renvidor.messaging.aggregates.ActiveDevicesListController;
import com.renvidor.notification.adapters.NotificationAdapter;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

public class NotificationActivity extends Activity {

	private ImageView imgMenu;
	private ImageView homeButton;
	private ImageView settings;
	private ImageView message;
	private TextView messageCounter;
	/**
	 * Set to this activity in onCreate after initActionBar has already run; the home button
	 * listener reads it only when clicked, by which time it is assigned.
	 */
	private Context context;	
	private TextView txtActionBar;	
	/**
	 * This is the disconnect receiver
	 */
	private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
	      // Any broadcast matching the filter built in onCreate is passed to the shared context
	      // object, which shows the dialog.
	      @Override
	      public void onReceive(Context context, Intent intent) {
	    	  AppContextObj.getAppContextObj().showDisconnectDialog();
	      }
	};	
	/**
	 * Removes this activity from the app context object and unregisters the
	 * disconnect receiver
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Clear activity from context when activity is destroyed
		clearActivityPrefrence();
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws, so this relies on onCreate having completed.
		unregisterReceiver(disconnectReceiver);

	}

	
	@Override
	protected void onPause() {

		super.onPause();
		clearActivityPrefrence();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Records this activity as the one in front; clearActivityPrefrence undoes this on pause
		// and destroy.
		AppContextObj.getAppContextObj().setCurrentActivity(this);
	
	}
	
	//action bar initilizer
	private void initActionBar() {
	
		ActionBar ab = getActionBar();
		ab.setCustomView(R.layout.custom_actionbar);
		this.imgMenu = (ImageView) ab.getCustomView().findViewById(
				R.id.custom_actionbar_btn);
		this.homeButton = (ImageView) ab.getCustomView().findViewById(
				R.id.home_custom_actionbar_btn);
		this.settings = (ImageView) ab.getCustomView().findViewById(
				R.id.custom_actionbar_btn_settings);
		this.message = (ImageView) ab.getCustomView().findViewById(
				R.id.custom_actionbar_btn_message);
		this.messageCounter = (TextView) ab.getCustomView().findViewById(
				R.id.message_counter);
		
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.show();
		txtActionBar = (TextView) ab.getCustomView().findViewById(
				R.id.custom_actionBar_txtCity);
		// The label shows the notification count from the paging model controller; onCreate later
		// hands this same label to the location controller through addTxtNotify.
		txtActionBar.setText(Integer.toString(PagingModelController
				.getPagingModelControllerInstance()
				.getPagingNotificationCountFromList2()));
		txtActionBar.invalidate();
		
	   // The message counter, message and settings buttons are hidden, while the menu and home
	   // buttons keep their layout visibility.
	   this.messageCounter.setVisibility(View.INVISIBLE);
	   this.message.setVisibility(View.INVISIBLE);
	   this.settings.setVisibility(View.INVISIBLE);
	   
	   
		this.homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context is read at click time rather than when the listener is built, so it
				// already holds this activity.
				ActivityNavigationHelper
						.finishActivity((Activity) NotificationActivity.this.context);

			}
		});
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityNavigationHelper.finishActivity((Activity) context);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filterDisconnect = new IntentFilter(
				"com.sprc.sample.broadcast.action.TO_ACTIVITY");
		this.registerReceiver(disconnectReceiver, filterDisconnect);
		// Empties any existing active-device list and marks its data invalid; this is skipped when
		// no adapter has been created yet.
		if (ActiveDevicesListController.getInstance()
				.getActiveDeviceAdapter() != null) {
			ActiveDevicesListController.getInstance()
					.getActiveDeviceAdapter().clear();
			ActiveDevicesListController.getInstance()
					.getActiveDeviceAdapter().notifyDataSetInvalidated();
		}
		this.initActionBar();
		this.context=this;
		setContentView(R.layout.notification_main);
		SimpleLocationWithPagingController.getControllerInstance();
		ListView mylist = (ListView) findViewById(R.id.notificationHolderLayout);
		// The adapter reads the list returned by the controller; the controller then keeps this
		// adapter and the count label, and the ListView takes the adapter back from the
		// controller.
		NotificationAdapter fApadter  = new NotificationAdapter(this, R.id.notificationHolderLayout, SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList());
		 SimpleLocationWithPagingController.getControllerInstance().addTxtNotify(txtActionBar);
		 SimpleLocationWithPagingController.getControllerInstance().setNotificationAdapter(fApadter);
		 mylist.setAdapter(SimpleLocationWithPagingController.getControllerInstance()
					.getNotificationAdapter());
	
	}

	/**
	 * remove current activity reference from the context
	 */
	private void clearActivityPrefrence() {
		Activity currActivity = AppContextObj.getAppContextObj()
				.getCurrentActivity();
		if (currActivity != null) {
			// Clears the record only while it still points at this activity, so an activity that
			// registered itself after this one is left in place.
			if (currActivity.equals(this)) {
				AppContextObj.getAppContextObj().setCurrentActivity(null);
			}
		}
	}
	}
