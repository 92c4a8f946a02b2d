/*
 * Lets the user pick staff to message: the staff list is fetched in the background by
 * GetStaffWithColorsListTask and shown through StaffWithColorListAdapter. The screen hands control
 * back to MessageActivity from the home button, the back key or the select-all image. The
 * selection lives in the shared SelectedStaffWithDevicesController, which is emptied on creation
 * and on each activity result unless the "isAddMore" extra is true. onResume registers this screen
 * as the app's current activity, while onPause and onDestroy clear it. The disconnect receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.renvidor.messaging.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.R;
import com.renvidor.contextbeans.AppContextObj;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.helpers.ActivityNavigationHelper;
import com.renvidor.messaging.adapter.StaffWithColorListAdapter;
import com.renvidor.messaging.aggregates.SelectedStaffWithDevicesController;
import com.renvidor.messaging.commands.GetStaffWithColorsListTask;
import com.renvidor.messaging.entities.SimpleStaffWithColor;
import com.renvidor.utils.MessageModelUtility;

import java.util.List;

public class StaffListInMessaging extends Activity {
	
	private ImageView homeButton;
	private Context context;
	private ImageView message;
	private ImageView settings ;
	private ImageView imgMenu ;
	private TextView txtActionBar ;
	private RelativeLayout conMsgCount;
	/**
	 * Supplied from outside through setProgressDialog; onActivityResult dismisses it, so it has to
	 * be set before a result arrives.
	 */
	ProgressDialog progressDialog ;
	StaffWithColorListAdapter staffAdapter;
	/**
	 * Null until the background task delivers its result, and stays null if loading failed.
	 */
	private List<SimpleStaffWithColor> satffWithColorsList = null;
	private String staffQuery ;
	/**
	 * Draft message text carried in from the "messageText" extra; it is handed to the adapter and
	 * sent back to MessageActivity as "messageTextSaved".
	 */
	private String messageTextLastSaved = "";
	private List<SimpleStaffWithColor> selectedStaffList;
	/**
	 * Handles the broadcast action registered in onCreate by asking the app-wide context object to
	 * show its disconnect dialog.
	 */
	private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AppContextObj.getAppContextObj().showDisconnectDialog();
		}
	};
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(disconnectReceiver);
		clearActivityPrefrence();
	}


	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		clearActivityPrefrence();
	}


	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as current; onPause and onDestroy undo it through
		// clearActivityPrefrence.
		AppContextObj.getAppContextObj().setCurrentActivity(this);
	}

	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When a message is already being composed, the user is taken back to MessageActivity
		// instead of just leaving this screen.
		if(ContextBeansCollection.getContextBeansCollectionInstance().isSetIsMessageInitialed()){
			finishActivity();
			Intent compose = new Intent(context, MessageActivity.class);
			context.startActivity(compose);
		}
		else
			finishActivity();
		
	}


	/** 
	 * Initialize the action bar
	 * */
	private void initActionBar() {
		final ActionBar actionBar = getActionBar();
		
		actionBar.setCustomView(R.layout.custom_actionbar);

		conMsgCount = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.counterMessageCon);
		conMsgCount.setVisibility(View.GONE);
		imgMenu = (ImageView)actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn);
		homeButton = (ImageView) actionBar.getCustomView().findViewById(R.id.home_custom_actionbar_btn);
		settings = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn_settings);
		message = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn_message);
		txtActionBar = (TextView)actionBar.getCustomView().findViewById(R.id.custom_actionBar_txtCity);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.show();
		// INVISIBLE rather than GONE keeps these views' space in the bar, so only the home button
		// remains usable and it keeps its place.
		conMsgCount.setVisibility(View.INVISIBLE);
		txtActionBar.setVisibility(View.INVISIBLE);
		message.setVisibility(View.INVISIBLE);
		settings.setVisibility(View.INVISIBLE);
		imgMenu.setVisibility(View.INVISIBLE);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same routing as onBackPressed, except that MessageActivity is started before
				// this screen is finished.
				if(ContextBeansCollection.getContextBeansCollectionInstance().isSetIsMessageInitialed()){
					Intent compose = new Intent(context, MessageActivity.class);
					ActivityNavigationHelper.startActivity((Activity) context, compose);
					finishActivity();
				}
				else
					finishActivity();
			}
		});
	}

	
	

	/**
	 * @param progressDialog the progressDialog to set
	 */
	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}


	/**
	 * @return the progressDialog
	 */
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stays false when the result carries no extras, so the selection is cleared in that case.
		boolean isAddMoreStaff = false;
		if(data.getExtras()!= null){
			isAddMoreStaff = data.getExtras().getBoolean("isAddMore");
			data.getExtras().getBoolean("isCancelPressd");
			
		}

		if(!isAddMoreStaff)
			SelectedStaffWithDevicesController.getInstance().clearStaffWithDevicesList();
		// Redraws the rows so they reflect the selection as it now stands.
		staffAdapter.notifyDataSetChanged();
		progressDialog.dismiss();
	}

	private void finishActivity() {
		ActivityNavigationHelper.finishActivity((Activity) context);
	}


	/** (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver stays registered until onDestroy, so disconnect broadcasts are handled even
		// while this activity is paused.
		IntentFilter filterDisconnect = new IntentFilter("com.sprc.sample.broadcast.action.TO_ACTIVITY");
		registerReceiver(disconnectReceiver, filterDisconnect);
		
		// Kept for the listeners and the task callback, which need this activity as a Context.
		context = this;
		initActionBar();
		Intent intent = getIntent();
		messageTextLastSaved = (String) intent.getSerializableExtra("messageText");
		boolean isAddMoreStaff = false;
		if(intent.getExtras()!= null){
			isAddMoreStaff = intent.getExtras().getBoolean("isAddMore");
		}

		// A fresh visit starts with an empty selection; "isAddMore" set to true keeps the staff
		// already chosen.
		if(!isAddMoreStaff){
			SelectedStaffWithDevicesController.getInstance().clearStaffWithDevicesList();
		}

		GetStaffWithColorsListTask getStaffWithColorsListTask = new GetStaffWithColorsListTask(this) {
			@Override
			protected void onPostExecute(List<SimpleStaffWithColor> result) {
				// The list is shown when the task's result arrives, so onCreate does not wait for
				// the network; staffQuery is still null here. On failure the list stays null, the
				// list view gets no adapter and a toast says so.
				satffWithColorsList = result;
				if(satffWithColorsList!=null){
					staffAdapter = new StaffWithColorListAdapter(context,R.id.messaging_staff_listview,satffWithColorsList,messageTextLastSaved);
					((ListView) findViewById(R.id.messaging_staff_listview)).setAdapter(staffAdapter);
				}else
					Toast.makeText(context, "Staff list not loaded!", Toast.LENGTH_LONG).show();
			}
		};
		// The task starts before setContentView, but onPostExecute runs on the UI thread after
		// onCreate returns, so the list view exists by the time the adapter is set.
		getStaffWithColorsListTask.execute(staffQuery);
		setContentView(R.layout.activity_message);
		ListView messaging_staff_list = (ListView) findViewById(R.id.messaging_staff_listview);
		ImageView selectAllImageView = (ImageView) findViewById(R.id.selectAllImageView);
		selectAllImageView.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Wraps every active device the selection controller holds so they travel to
				// MessageActivity in one extra, together with the draft text.
				MessageModelUtility messageModelUtility = new MessageModelUtility();
				messageModelUtility.setDeviceWithZone(SelectedStaffWithDevicesController.getInstance().getAllActiveDevicesList());
				Intent backToMessage = new Intent(context,MessageActivity.class);
				backToMessage.putExtra("activeDevicesList", messageModelUtility);
				backToMessage.putExtra("messageTextSaved",messageTextLastSaved);
				// This screen is finished before the next one starts, and returning false leaves
				// the touch event unconsumed.
				finish();
				ActivityNavigationHelper.startActivity((Activity) context, backToMessage);
				return false;
			}
		});
	}
	
	private void clearActivityPrefrence(){
		Activity currActivity = AppContextObj.getAppContextObj().getCurrentActivity();
		// Clears the shared reference only if it still points here; by the time onDestroy runs,
		// another activity may already have registered itself in its own onResume, and that entry
		// must be kept.
		if(currActivity != null && currActivity.equals(this)) {
			AppContextObj.getAppContextObj().setCurrentActivity(null);
		}
	}
}
