/*
 * Runs the main paging screen: a list of the zone's locations with their pages, action-bar
 * counters for pages and messages, and page sounds played through a bound sound service. onCreate
 * registers three broadcast receivers and starts a 30-second repeating alarm. It then builds the
 * action bar and content, binds the service, and starts the location load behind a non-cancelable
 * progress dialog. It also starts a thread that loads paging icons and staff, ensures a database
 * record and replaces the web socket. Much of the state lives in app-wide singletons, which this
 * activity fills, hands its views to and clears on back press, while onDestroy undoes the
 * receivers, alarm and binding.
 */
package com.renvidor.viewPackage.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.GCMPushNotification.GCMNotificationIntentService;
import com.renvidor.R;
import com.renvidor.contextbeans.AppContextObj;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.helpers.ActivityNavigationHelper;
import com.renvidor.message_notification.activities.MessageNotificationActivity;
import com.renvidor.messaging.aggregates.MessageModelController;
import com.renvidor.messaging.aggregates.ThreadModelController;
import com.renvidor.notification.activities.NotificationActivity;
import com.renvidor.paging.aggregates.PagingIconModelController;
import com.renvidor.paging.commands.GetPagingIconListTask;
import com.renvidor.setting.LogoutActivity;
import com.renvidor.socketcommunication.GenericMessageType_Modle;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.soundsWithoutQueue.aggregates.LocalSoundsServiceRenamed;
import com.renvidor.soundsWithoutQueue.aggregates.SoundController;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.staff.commands.GetStaffListTask;
import com.renvidor.viewPackage.UpdateViewThread;
import com.renvidor.viewPackage.adapters.PageLocationAdapter;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.commands.GetLocationListTask;
import com.renvidor.viewPackage.entities.SimpleLocation;
import com.renvidor.websocket.ServerCommunicationWebSocket;
import com.renvidor.websocket.SocketCommunicationLayer;
import com.zaldelor.db.DatabaseManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class viewPagingActivity extends Activity {

	
	
/*************** Class Variables **********/
	
	private Context context;
	/**
	 * Page counter in the action bar, set in initActionBar and handed to the location controller;
	 * onResume invalidates it, so initActionBar must have run first.
	 */
	private TextView txtActionBar;
	private ImageView imgMenu;
	private ImageView homeButton;
	/**
	 * Passed unchanged as the argument to all three loading tasks started in onCreate.
	 */
	private String taskParam;
	private View message;
	private View settings;
	/**
	 * Static handle to the activity, set in InitializeViewWidgets and returned by
	 * getViewPagingActivityInstance; it stays null until the first onCreate.
	 */
	private static viewPagingActivity activityInstance;
	/**
	 * Message counter in the action bar, handed to the thread controller so that it holds the view
	 * showing the message count.
	 */
	private TextView messageCounter;
	
	//----service ---//
	LocalSoundsServiceRenamed mService;
    /**
     * True only between onServiceConnected and an unbind or disconnect; onBackPressed and
     * onDestroy check it so that the service is unbound at most once.
     */
    boolean mBound = false;
    /**
     * Kept as a field so that onDestroy can cancel the same repeating alarm that onCreate
     * scheduled.
     */
    private PendingIntent pi;

	
	//------------------//
	
	public List<SimpleLocation> CustomListViewValues=new ArrayList<SimpleLocation>();
    public List<PagingModel> DummyPageList = new ArrayList<PagingModel>();
	
	/***************End Class Variables ***/
	
	@Override
	protected void onPause() {
		
		// Releases the app-wide current-activity slot as soon as this screen leaves the
		// foreground; onResume claims it again.
		super.onPause();
		clearActivityPrefrence();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(mReceiver);
		unregisterReceiver(disconnectReceiver);
		unregisterReceiver(br);
		// br is gone, so its repeating alarm goes too.
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pi);

		// The service stays bound while the activity lives, also behind other screens, so that
		// pages keep sounding there. It is unbound and stopped here.
		if(mBound){
            unbindService(mConnection);
            mService.stopSelf();
            mBound = false;
        }
		// Repeats the onPause release in case the slot was set again before destruction; it only
		// clears the slot if it still points here.
		clearActivityPrefrence();
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		
		txtActionBar.invalidate();
		// Registers this activity app-wide as the foreground one; clearActivityPrefrence later
		// undoes this.
		AppContextObj.getAppContextObj().setCurrentActivity(this);
		// Clears the status-bar push notifications each time the screen returns to the foreground.
		resetPushNotifications();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	/**
	 * Receives the sound service instance once the bindService call in onCreate completes; until
	 * then mService is null and mReceiver ignores sound broadcasts.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // Bound to the sound service: cast the IBinder and keep the service instance
            LocalSoundsServiceRenamed.TestBinder binder = (LocalSoundsServiceRenamed.TestBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        // After a disconnect mBound is false, so onBackPressed and onDestroy skip unbinding, while
        // the old mService reference is kept.
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };
	
	/**
	 * Cancels every notification id from 0 up to and including NOTIFICATION_ID, then resets both
	 * static counters. For example, with NOTIFICATION_ID at 3 it cancels ids 0, 1, 2 and 3. The id
	 * is reset only after the loop because the loop bound reads it.
	 */
	private void resetPushNotifications(){
		GCMNotificationIntentService.NOTIFICATION_COUNT = 0;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int count = 0;
		while(count <= GCMNotificationIntentService.NOTIFICATION_ID){
			notificationManager.cancel(count);
			count++;
		}
		GCMNotificationIntentService.NOTIFICATION_ID = 0;
	}
	
	/**
	 * Clears the shared current activity only when it is this instance, so a newer activity that
	 * already registered itself in its own onResume is not wiped when this one pauses or is
	 * destroyed afterwards.
	 */
	private void clearActivityPrefrence(){
		Activity currActivity = AppContextObj.getAppContextObj().getCurrentActivity();
		  if(currActivity != null && currActivity.equals(this)){
			  AppContextObj.getAppContextObj().setCurrentActivity(null);
		  }
	}
	
	/**
	 * Empties the lists held by the singleton controllers (paging icons, locations with paging,
	 * paging models, threads, messages, staff) so that the next visit starts without stale data.
	 * Each list is checked for null first because a controller may not have created it yet.
	 */
	@Override
	  public void onBackPressed() { 
		PagingIconViewModelController.getControllerInsatnce().removePagingIconsList();
		if(PagingIconModelController.getPagingIconModelControllerInstance().getPagingIconList() !=null){
			PagingIconModelController.getPagingIconModelControllerInstance().getPagingIconList().clear();	
		}
		
		if(SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList() != null){
			SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList().clear();	
		}
		if(PagingModelController.getPagingModelControllerInstance().getPagingModelList() != null){
			PagingModelController.getPagingModelControllerInstance().getPagingModelList().clear();
		}
		
		if(ThreadModelController.getMessageModelControllerInstance().getMessageModelList() != null){
			ThreadModelController.getMessageModelControllerInstance().getMessageModelList().clear();
		}
		if(MessageModelController.getMessageModelControllerInstance().getMessageModelList() !=null){
			MessageModelController.getMessageModelControllerInstance().getMessageModelList().clear();			
		}
		
		if(StaffModelController.getStaffModelControllerInstance().getStaffList() !=null){
			StaffModelController.getStaffModelControllerInstance().getStaffList().clear();
		}
		
		// Unbinds here, before finish, and sets mBound to false, so the same check in onDestroy
		// does not unbind a second time.
		if(mBound){
            unbindService(mConnection);
            mService.stopSelf();
            mBound = false;
        }
				  
		finish();		
	  } 

	 //------------Broad Cast Reciever----------//
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
	    @Override
	    public void onReceive(Context ctx, Intent intent) {
	    	// A broadcast that arrives before the service connects is dropped rather than queued.
	    	if(mService != null)
	    	{
	    		// Plays every sound currently held in the sound controller's list.
	    		mService.playAllSounds(SoundController.getSoundControllerInstance().getnodeModelList());
	    	}
	    }
	};
	//----------------Disconnect reciever------------//
	private BroadcastReceiver disconnectReceiver = new BroadcastReceiver(){
	    @Override
	    public void onReceive(Context ctx, Intent intent) {
	    	// Shown through the app context object, so the dialog is raised from there rather than
	    	// from this receiver.
	    	AppContextObj.getAppContextObj().showDisconnectDialog();
	    }
	};	
	 //------------end Broad Cast Reciever----------//
	private void messaging(){
		Intent messaging = new Intent(context, MessageNotificationActivity.class);
		// The cast holds because InitializeViewWidgets sets context to this activity.
		ActivityNavigationHelper.startActivity((Activity)context, messaging);
	}
	private void logout(){
		Intent logout = new Intent(context, LogoutActivity.class);
		ActivityNavigationHelper.startActivity((Activity)context, logout);		
	}
	
	/**
	 * Builds the custom action bar, fills both counters from the controllers' current values, and
	 * hands the counter views to those controllers. It also wires the three buttons to the
	 * notification, logout and messaging screens.
	 */
	private void initActionBar(){
	   	
    	ActionBar actionBar = getActionBar();
    	actionBar.setCustomView(R.layout.custom_actionbar);
    	imgMenu = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn);
    	homeButton = (ImageView) actionBar.getCustomView().findViewById(R.id.home_custom_actionbar_btn);
    	settings = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn_settings);
    	message = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn_message);
    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    	actionBar.show();
    	
    	//adding text view
    	txtActionBar = (TextView) actionBar.getCustomView().findViewById(R.id.custom_actionBar_txtCity);
    	// Starts the page counter at the paging controller's current notification count, for
    	// example "0" when no pages are held.
    	txtActionBar.setText(Integer.toString(PagingModelController.getPagingModelControllerInstance().getPagingNotificationCountFromList2()));        				
    	txtActionBar.invalidate();
    	// Hands the page counter view to the location controller.
    	SimpleLocationWithPagingController.getControllerInstance().addTxtNotify(txtActionBar);
    	
    	//message counter -------------------/
        messageCounter = (TextView) actionBar.getCustomView().findViewById(R.id.message_counter);
        messageCounter.setText(Integer.toString(ThreadModelController.getMessageModelControllerInstance().getMessgeCount()));
        
        messageCounter.invalidate();
        ThreadModelController.getMessageModelControllerInstance().addmsgCountTxtView(messageCounter);
    	//message counter ---------------------/
    	
    	imgMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				notifications();
			}
		});
    	
    	settings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				logout();
			}
		});
    	message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messaging();
			}
		});
    	
    	
    	
	}
	/**
	 * Opens the notification screen through the shared navigation helper, as messaging and logout
	 * do for their screens.
	 */
	private void notifications(){
		Intent notification = new Intent(this.context, NotificationActivity.class);
		ActivityNavigationHelper.startActivity((Activity)this.context, notification);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//repeating alarm that triggers sending data to the server over the web socket
		
		registerReceiver(br, new IntentFilter("com.example.filterMe"));

        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent3 = new Intent("com.example.filterMe");
        pi = PendingIntent.getBroadcast(this
                , 0, intent3, 0);

        // The first trigger time is the current elapsed time, so the alarm fires right away and
        // then every 30 * 1000 = 30,000 ms (30 seconds), waking the device if needed; each firing
        // reaches br.
        mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP    
                , SystemClock.elapsedRealtime()
                , 30 * 1000
                , pi);
        
        
        // Broadcasts with this action make the bound service play the queued sounds.
        IntentFilter filter = new IntentFilter("com.sprc.sample.broadcast.action.TO_SERVICE");
        registerReceiver(mReceiver, filter);
        
        // Broadcasts with this action make the app show the disconnect dialog.
        IntentFilter filterDisconnect = new IntentFilter("com.sprc.sample.broadcast.action.TO_ACTIVITY");
        registerReceiver(disconnectReceiver, filterDisconnect);
		
		
		// Must run before anything that uses context: the progress dialog, the loading tasks, the
		// background thread and the click handlers all read it.
		InitializeViewWidgets();
		initActionBar();
		
		// Sets the content view before the findViewById calls below, which look up views in this
		// layout.
		setContentView(R.layout.locations_list);
		Log.i("Setting Content View ","***************Content View Set ****************");	
		
		// Intent for binding application to service
	      Intent intent4 = new Intent(this, LocalSoundsServiceRenamed.class);
	        bindService(intent4, mConnection,
	            Context.BIND_AUTO_CREATE);
	        
        // The location label is shown in an orange colour.
        TextView loggedLocation = (TextView) findViewById(R.id.locationTopBarText);
        TextView loggedUserName = (TextView) findViewById(R.id.userNameTopBarText);
        loggedLocation.setTextColor(Color.parseColor("#ff5400"));
        
        String zoneName = ContextBeansCollection.getContextBeansCollectionInstance().getZoneModel().getZoneName(); 
        // Only the zone name is checked for null; the zone model and the login user data are used
        // directly.
        if(zoneName !=null){
        loggedLocation.setText(ContextBeansCollection.getContextBeansCollectionInstance().getZoneModel().getZoneName());
        }
        loggedUserName.setText("Welcome: "+ContextBeansCollection.getContextBeansCollectionInstance().getLoginUserData().getUserName());
        
        
      //fetch Loaction from Server
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading");
        
	      // Stored in the shared bean collection, so it stays reachable after this method returns;
	      // it is shown before the location task starts.
	      ContextBeansCollection.getContextBeansCollectionInstance().setProgressDialog(progressDialog);
	        
	      ContextBeansCollection.getContextBeansCollectionInstance().getProgressDialog().show();
	      GetLocationListTask httpAsyncTaskLocation = new GetLocationListTask(context,ContextBeansCollection.getContextBeansCollectionInstance().getZoneModel());
	      httpAsyncTaskLocation.execute(taskParam);
	      
	      // The adapter wraps the controller's own location list, and the controller keeps the
	      // adapter, so the controller holds both the data and the adapter backing this list view.
	      PageLocationAdapter myadapter=new PageLocationAdapter(this,R.id.locationHolderLayout, SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList());
	      SimpleLocationWithPagingController.getControllerInstance().setPageLocationAdapterInstance(myadapter);
	      ListView locationList = (ListView) findViewById(R.id.locationHolderLayout);  
	      locationList.setAdapter(myadapter);
	      
	      Log.i("List Loaded","***************Location List Loaded ****************");	
	      
	      //load paging icons and staff, then (re)connect the web socket on this thread
	      Thread backgTask = new Thread(new Runnable(){
	    	  // Runs off the main thread: it starts the two loading tasks, ensures a database
	    	  // record and then replaces the web socket.
	    	  public void run(){
	    		  GetPagingIconListTask getPagingIconListTask = new GetPagingIconListTask(context);
	    		  GetStaffListTask getStaffListTask = new GetStaffListTask(context);
	    		  getPagingIconListTask.execute(new String[]{taskParam});
	    		  getStaffListTask.execute(new String[]{taskParam});
	    		  
	    		  try{
		    			String lastTimestamp = DatabaseManager.getInstance().getLastUpdatedRecords();
		    			// A null last-updated value means the table has no record yet, so one is
		    			// added; a SQLException is printed and the thread still goes on to the
		    			// socket step.
		    			if(lastTimestamp == null){
		    				DatabaseManager.getInstance().addNewRecord();
		    			}
					} catch(SQLException e){
						e.printStackTrace();
					}
		    		    	  
	    		  //replace any existing web socket with a fresh connection
					    	   
			        if(ContextBeansCollection.getContextBeansCollectionInstance().getServerCommunicationWebSocket() == null){
			    	   ServerCommunicationWebSocket serverCommunicationWebSocket = new ServerCommunicationWebSocket();
			    	   ContextBeansCollection.getContextBeansCollectionInstance().setServerCommunicationWebSocket(serverCommunicationWebSocket);
			    	   ContextBeansCollection.getContextBeansCollectionInstance().getServerCommunicationWebSocket().connectToServerSocket(context);
			       }else{	    	  
						 ContextBeansCollection.getContextBeansCollectionInstance().getServerCommunicationWebSocket().disconnectForcefully(true);
				    	  ServerCommunicationWebSocket serverCommunicationWebSocket = new ServerCommunicationWebSocket();
				    	  ContextBeansCollection.getContextBeansCollectionInstance().setServerCommunicationWebSocket(serverCommunicationWebSocket);
				    	  ContextBeansCollection.getContextBeansCollectionInstance().getServerCommunicationWebSocket().connectToServerSocket(context);
				      }
					}
			});
	      
	      backgTask.start();

	      UpdateViewThread updateViewThread = new UpdateViewThread();
	      Thread viewThread = new Thread(updateViewThread);
	      // The update thread is started and stored only when the controller holds none yet, so the
	      // controller keeps the running one.
	      if(SimpleLocationWithPagingController.getControllerInstance().getUpdateViewThread() == null)
	      {
	      viewThread.start();
	      SimpleLocationWithPagingController.getControllerInstance().setUpdateViewThreadInstant(viewThread);}
	     
	}
	  //---------------------------time wise send data to server------------//		
	    BroadcastReceiver br = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context c, Intent i) {  	 
	        	if(ContextBeansCollection.getContextBeansCollectionInstance().getServerCommunicationWebSocket() != null){			      
			        GenericMessageType_Modle serverDataToSend = new GenericMessageType_Modle();
			        SocketCommunicationLayer.setSendServerData(serverDataToSend);
	        	}
	        }
	    };
	
    /**
     * Also called directly from onCreate; it records this instance both in the static handle and
     * in context.
     */
    public void InitializeViewWidgets(){
    	
    	activityInstance = this;
    	context = this;
    } 
    
    /**
     * Returns the instance stored by the most recent InitializeViewWidgets call, or null if none
     * has run.
     */
    public static Activity getViewPagingActivityInstance(){
    	return activityInstance;
    }
		
}
