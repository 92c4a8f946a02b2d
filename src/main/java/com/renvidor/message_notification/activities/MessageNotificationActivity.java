/*
 * Shows the locally stored message threads as a list, one row per thread, and lets the user
 * compose a new message. onCreate registers a disconnect receiver and builds the action bar. On
 * every resume the activity registers itself as the app's current activity and rebuilds the shared
 * ThreadModelController list from DatabaseManager. It then hands one new adapter over that list to
 * three controllers so they can refresh it. onPause and onDestroy drop the current-activity
 * reference, and onDestroy also unregisters the receiver that onCreate registered.
 */
package com.renvidor.message_notification.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.R;
import com.renvidor.contextbeans.AppContextObj;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.helpers.ActivityNavigationHelper;
import com.renvidor.message_notification.adapters.MessageNotificationAdapter;
import com.renvidor.messaging.activities.MessageActivity;
import com.renvidor.messaging.activities.StaffListInMessaging;
import com.renvidor.messaging.aggregates.MessageModelController;
import com.renvidor.messaging.aggregates.ThreadModelController;
import com.renvidor.messaging.entities.GroupViewModel;
import com.renvidor.utils.DeviceWithZone;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.zaldelor.db.DatabaseManager;
import com.zaldelor.modelDB.DeviceWithZoneDb;
import com.zaldelor.modelDB.ThreadList;

import java.util.ArrayList;
import java.util.List;

public class MessageNotificationActivity extends Activity {

	private ImageView imgMenu;
	private ImageView homeButton;
	private ImageView settings;
	private ImageView message;
	private TextView txtActionBar;
	private TextView messageCounter;
	private Context context;
	private ImageButton compose_message;
		private List<GroupViewModel> threadModels = new ArrayList<GroupViewModel>();


	/**
	 * Any broadcast matching the filter registered in onCreate shows the app-wide disconnect
	 * dialog; the intent's contents are not read.
	 */
	private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			AppContextObj.getAppContextObj().showDisconnectDialog();
		}

	};

	// Overide onDestroy method
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The current-activity reference is cleared before the receiver is unregistered; the
		// unregister pairs with the registerReceiver call in onCreate.
		clearActivityPrefrence();
		unregisterReceiver(disconnectReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the reference on pause means code that asks AppContextObj for the current
		// activity no longer gets this screen; onResume sets it again.
		clearActivityPrefrence();
	}


	protected void onResume() {
		super.onResume();
		AppContextObj.getAppContextObj().setCurrentActivity(this);
		// The list is rebuilt on every resume, so threads added or deleted in the database while
		// another screen was showing appear here on return.
		setupListView();
	}

	protected void onStart() {
		super.onStart();
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();

		// The custom layout must be set before getCustomView().findViewById is called, otherwise
		// getCustomView has no views to search.
		actionBar.setCustomView(R.layout.custom_actionbar);
		imgMenu = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn);

		homeButton = (ImageView) actionBar.getCustomView().findViewById(R.id.home_custom_actionbar_btn);
		settings = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn_settings);
		message = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn_message);

		// Passing only DISPLAY_SHOW_CUSTOM turns off the other display options, so the bar shows
		// just the custom layout.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.show();

		txtActionBar = (TextView) actionBar.getCustomView().findViewById(R.id.custom_actionBar_txtCity);
		messageCounter = (TextView) actionBar.getCustomView().findViewById(R.id.message_counter);
		// Of the custom bar's views looked up here, only the home button is left visible.
		messageCounter.setVisibility(View.INVISIBLE);

		txtActionBar.setVisibility(View.INVISIBLE);
		message.setVisibility(View.INVISIBLE);
		settings.setVisibility(View.INVISIBLE);
		imgMenu.setVisibility(View.INVISIBLE);

		homeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finishActivity();
			}

		});

	}

	private void finishActivity() {
		// context is assigned in onCreate after initActionBar runs, but this is only reached from
		// a click or back press, by which time context holds this activity.
		ActivityNavigationHelper.finishActivity(((Activity) context));
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the shared navigation helper is called with
		// this activity.
		super.onBackPressed();
		finishActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only broadcasts sent with exactly this action string reach disconnectReceiver.
		IntentFilter filterDisconnect = new IntentFilter("com.sprc.sample.broadcast.action.TO_ACTIVITY");
		registerReceiver(disconnectReceiver, filterDisconnect);

		// getActionBar is used before setContentView, so the theme must provide a window action
		// bar for it to return non-null.
		initActionBar();
		// setupListView and the click listeners read this field.
		this.context = this;
		setContentView(R.layout.messaging_notification_main);

		compose_message = (ImageButton) findViewById(R.id.compose_message);	
		compose_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				compose_message();

			}
		});

	}

	protected void compose_message() {
		// The first compose tap raises the shared flag and opens StaffListInMessaging; once the
		// flag is raised, every later tap opens MessageActivity directly.
		if(!ContextBeansCollection.getContextBeansCollectionInstance().isSetIsMessageInitialed()){
				ContextBeansCollection.getContextBeansCollectionInstance().setSetIsMessageInitialed(true);

				Intent messaging = new Intent(context, StaffListInMessaging.class);
				ActivityNavigationHelper.startActivity((Activity) context,
						messaging);

		}else{

			Intent compose = new Intent(context, MessageActivity.class);
			ActivityNavigationHelper.startActivity((Activity) context,compose);               

		}    
	}
	

	private void setupListView() {

		// When getAllThreads returns null, nothing below runs and the list view keeps whatever
		// adapter it already had.
		List<ThreadList> threadLists = DatabaseManager.getInstance().getAllThreads();

		if (threadLists!=null) {
		

		// The shared list is emptied before refilling so repeated resumes do not append duplicate
		// rows; the same list object becomes the adapter's backing list.
		ThreadModelController.getMessageModelControllerInstance()
				.getMessageModelList().clear();
		for (ThreadList threadItem : threadLists) {

			GroupViewModel groupViewModel = new GroupViewModel();
			groupViewModel.setGroup_Id(threadItem.getId());
			groupViewModel.setGroup_Name(threadItem.getName());
			groupViewModel.setSender_Id(threadItem.getSender_Id());
			List<DeviceWithZone> adapDevicesList = new ArrayList<>();
			List<DeviceWithZoneDb> dbDevicesList = threadItem.getDeviceList();
			// A thread with a null or empty device list gets an empty device list, never null, and
			// a toast is shown for it.
			if (dbDevicesList != null && dbDevicesList.size() > 0) {
				for (DeviceWithZoneDb device : dbDevicesList) {
					DeviceWithZone object1 = new DeviceWithZone(
							device.getDeviceId(), device.getDeviceName(),
							device.getZoneId());
					adapDevicesList.add(object1);
				}
			} else {
				Toast.makeText(context, "missing Devices!", Toast.LENGTH_LONG)
						.show();
			}
			groupViewModel.setDeviceWithZone(adapDevicesList);
			ThreadModelController.getMessageModelControllerInstance()
					.getMessageModelList().add(groupViewModel);
		}

		ListView mylist = (ListView) findViewById(R.id.messageNotificationHolderLayout);
		// The adapter constructor sorts this shared list in place, so the ThreadModelController
		// list itself is reordered newest thread first.
		MessageNotificationAdapter messageNotificationAdapter = new MessageNotificationAdapter(
				this, R.id.messageNotificationHolderLayout,ThreadModelController.getMessageModelControllerInstance()
				.getMessageModelList());

		// The same adapter instance is given to three controllers so each can refresh this list; a
		// new adapter replaces the previous one on every resume.
		SimpleLocationWithPagingController.getControllerInstance()
				.setMessageNotificationAdapter(messageNotificationAdapter);
		MessageModelController.getMessageModelControllerInstance()
				.setMessNotificationAdapter(messageNotificationAdapter);
		ThreadModelController.getMessageModelControllerInstance()
				.setMessNotificationAdapter(messageNotificationAdapter);
		// The adapter is read back from MessageModelController, which returns the instance stored
		// just above.
		mylist.setAdapter(MessageModelController
				.getMessageModelControllerInstance().getMessNotificationAdapter());
	}

}

	/**
	 * The reference is cleared only when it still points at this activity, so another activity
	 * that has already registered itself is left in place.
	 */
	private void clearActivityPrefrence() {
        Activity currActivity = AppContextObj.getAppContextObj().getCurrentActivity();
        if ((currActivity != null) && currActivity.equals(this)) {
            AppContextObj.getAppContextObj().setCurrentActivity(null);
        }
    }
}
