/*
 * Turns server JSON into app state and sends app messages out. setRecievedServerData parses each
 * frame and branches on its notification code. PAGING adds, removes or reprioritizes a pager in
 * PagingModelController and SoundController. LOGIN_RESPONSE loads the pager list and timing
 * settings, then broadcasts ACTION_TO_SERVICE. MESSAGING shows a toast and stores the message, and
 * UPDATE applies account, location, staff, paging-icon and timing commands. setSendServerData
 * serializes with getGsonString and writes through the static socket in
 * ServerCommunicationWebSocket.
 */
package com.renvidor.websocket;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvidor.application.MyApplication;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.contextbeans.Device;
import com.renvidor.login.activities.MainActivity;
import com.renvidor.messaging.aggregates.MessageModelController;
import com.renvidor.messaging.aggregates.ThreadModelController;
import com.renvidor.setting.ClearData;
import com.renvidor.socketcommunication.Commands;
import com.renvidor.socketcommunication.GenericMessageType_Modle;
import com.renvidor.socketcommunication.NotificationCode;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.soundsWithoutQueue.aggregates.SoundController;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.update.commands.location.GetLocationByIdSync;
import com.renvidor.update.commands.page.GetPageByIdSync;
import com.renvidor.update.commands.staff.GetStaffByIdSync;
import com.renvidor.utils.TimeStampDeserializer;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.SimpleLocation;
import com.renvidor.viewPackage.entities.SimpleLoctaionWithPaging;
import com.zaldelor.db.DatabaseManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public  class SocketCommunicationLayer extends IntentService {
	public static final String ACTION_TO_SERVICE ="com.sprc.sample.broadcast.action.TO_SERVICE";
	public SocketCommunicationLayer(String name) {
		super(name);
	}


	public static void setContext(Context mainActivity) {
		
		
	}

	/**
	 * Holds the pager list from the latest login response; it is replaced whenever that response
	 * carries a login payload.
	 */
	private static List<PagingModel> pagingList=new ArrayList<PagingModel>();;

	@Override
	protected void onHandleIntent(Intent intent) {
		
		
	}
	
	/**
	 * @param serverDataToSend
	 * @return false if sending failed, otherwise true
	 */
	public static Boolean setSendServerData(GenericMessageType_Modle serverDataToSend)
	{
        // Returns false if an exception escapes or the socket is not connected.
        String genericStringMessagen = getGsonString(serverDataToSend);

        try
        {
        	if (!ServerCommunicationWebSocket.sendDataToSocketServer(genericStringMessagen))
        		return false;
        	
        	// Logged only after sendDataToSocketServer reported success.
        	Log.e("", "Sent message" + genericStringMessagen);
        }

        catch(Exception e)
        {
        	
        	e.printStackTrace();
        	Log.e("", "in SocketCommunicationLayer",e);
        	return false;
            
        }
        
        return true;
	}
	

	
	
	/**
	 * serializeNulls writes null fields as JSON null instead of omitting them. Timestamp fields are
	 * written in Gson's own form: the TimeStampDeserializer registered here only reads. A new Gson
	 * is built on every call.
	 */
	public static String getGsonString(GenericMessageType_Modle genericMessage){
		GsonBuilder builder = new GsonBuilder();
		builder.serializeNulls();
		builder.registerTypeAdapter(Timestamp.class, new TimeStampDeserializer());
		Gson gson = builder.create();
		
		return gson.toJson(genericMessage);
	}
	
	/**
	 * Runs on the socket client's thread via onMessage, whose catch absorbs any exception thrown
	 * here, including a parse failure.
	 */
	public static void setRecievedServerData(String dataFromServer)
	{
		// A plain Gson without the Timestamp adapter that getGsonString registers, so incoming
		// Timestamp fields use Gson's default handling.
		Gson gson=new Gson();
		Log.i("+++RecievedServerData+++",dataFromServer );
		GenericMessageType_Modle serverMessage= gson.fromJson(dataFromServer, GenericMessageType_Modle.class);
		if (serverMessage.getNotificationCode()==NotificationCode.PAGING) {
			// A PAGING frame whose inner code is none of the three handled here changes nothing.
			if(serverMessage.getPagingModel().getNotificationCode()==NotificationCode.DO_PAGING){
				
				PagingModelController.getPagingModelControllerInstance().addPagingModelInList(serverMessage.getPagingModel());
				// The pager is added to the list first, then a sound flag is added for it, so the
				// two stay paired.
				SoundController.getSoundControllerInstance().addSoundFlagMap(serverMessage.getPagingModel()); // this will add a flag for the pager in sound map
				
			}
			//Remove paging model and sound flag map
			else if(serverMessage.getPagingModel().getNotificationCode()==NotificationCode.ACKNOWLEDGE_PAGING){
				// Acknowledging removes the pager from the list and drops its sound flag.
				PagingModelController.getPagingModelControllerInstance().removePagingModel(serverMessage.getPagingModel());
				SoundController.getSoundControllerInstance().removeSoundFlagMap(serverMessage.getPagingModel()); // this will remove a pager in sound map
				
			}
			//change paging model priority
			else if (serverMessage.getPagingModel().getNotificationCode()==NotificationCode.CHANGE_PRIORITY) {
				
				// Only the list changes priority; the sound flag map is left as it is.
				PagingModelController.getPagingModelControllerInstance().changePriorityPagingModel(serverMessage.getPagingModel());
				
			}
		}
		else if (serverMessage.getNotificationCode()==NotificationCode.LOGIN_RESPONSE) {
			
				if (serverMessage!=null) {
					if(serverMessage.getLoginResponse()!=null){
						// If the login payload is missing, pagingList keeps the previous
						// response's list, and the block below still pushes that list.
						pagingList = serverMessage.getLoginResponse().getPagingList();
						int pageExpire=serverMessage.getTime();
						int soundInterval  = serverMessage.getPagingSoundInterval();
						
						// Zero means the value was not sent, so the stored setting stays. Example:
						// time 30 and sound interval 0 store an expire time of 30 and keep the old
						// interval.
						if(pageExpire!=0){
							ContextBeansCollection.getContextBeansCollectionInstance().setPageExpireTime(pageExpire);
						}
						if(soundInterval!=0){
							ContextBeansCollection.getContextBeansCollectionInstance().setSoundInterval(soundInterval);
						}
					}
					// A null or empty list skips the controller updates and the broadcast, so the
					// service hears only about logins that bring at least one pager.
					if (pagingList!=null && pagingList.size()>=1) {
					try {
						
						PagingModelController.getPagingModelControllerInstance().setPagingModelList(pagingList);
						SoundController.getSoundControllerInstance().setnodeModelList(pagingList);
						Log.e("Paging Count ",""+pagingList.size());
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally{
						// In finally, so the broadcast still goes out when loading the list into a
						// controller throws.
						sendToActivity(); // notify the service about the pagers received in the login response
					}
					}
				}
			
		}
		else if (serverMessage.getNotificationCode()==NotificationCode.MESSAGING) {
			
			// The toast comes before the store; if storing throws, a second toast is shown using
			// the message adapter's context.
			SimpleLocationWithPagingController.getControllerInstance().showToastTemporary(serverMessage.getMessageModel());
		
			// Add the message to both the thread and the message controller
			
			try {
				
			// The thread view is updated before the message list.
			ThreadModelController.getMessageModelControllerInstance().addOrUpdateGroupViewInList(serverMessage.getMessageModel());
			MessageModelController.getMessageModelControllerInstance().addMessageModelInList(serverMessage.getMessageModel());

				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(MessageModelController.getMessageModelControllerInstance().getMessageActivityAdapter().getContext(), "In Messaging ", Toast.LENGTH_LONG).show();;
			}
			
		}
		else if (serverMessage.getNotificationCode()==NotificationCode.UPDATE) {

			// These five commands end the session, but only when idChanged matches this device's
			// id or its subscriber id. Example: DISABLE_DEVICE with idChanged 12 on device 12 logs
			// out, while idChanged 13 is ignored here. The checks further down are separate ifs,
			// so they run for every UPDATE too.
			if((serverMessage.getUpdateModel().getCommands()==Commands.LOGOUT||
				serverMessage.getUpdateModel().getCommands()==Commands.DISABLE_DEVICE||
				serverMessage.getUpdateModel().getCommands()==Commands.DELETE_DEVICE||
				serverMessage.getUpdateModel().getCommands()==Commands.DELETE_SUBSCRIBER
				|| serverMessage.getUpdateModel().getCommands()==Commands.SUSPEND_SUBSCRIBER)
				)
			{
			
				if (
					serverMessage.getUpdateModel().getIdChanged()==ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId() 
				||  
					serverMessage.getUpdateModel().getIdChanged()==ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getSubscriberId()
					) 
				{

					// Only the two delete commands also erase the stored DeviceName and DeviceId;
					// commit writes them synchronously, before the UI work starts.
					if(
							serverMessage.getUpdateModel().getCommands()==Commands.DELETE_DEVICE ||
							serverMessage.getUpdateModel().getCommands()==Commands.DELETE_SUBSCRIBER
							)
					{
						SharedPreferences settings =  PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());;
						SharedPreferences.Editor editor = settings.edit();
						editor.remove("DeviceName");
						editor.remove("DeviceId");
						editor.commit();
						
					}
					// The main screen may be laying out these lists, so they are emptied on its thread.
					viewPagingActivity.getViewPagingActivityInstance().runOnUiThread(new Runnable() { public void run() {
						ClearData cd=new ClearData();
					    cd.emptyallLists();;
					    // Auto-login is switched off unless the user chose remember me.
					    if (!ContextBeansCollection.getContextBeansCollectionInstance().isRememberMe()) {
							ContextBeansCollection.getContextBeansCollectionInstance().setAutoLogin(false);
						 }
					    
					// Passing true sets the socket's flag before it closes, so this close raises
					// no disconnect prompt.
					ContextBeansCollection.getContextBeansCollectionInstance().getServerCommunicationWebSocket().disconnectForcefully(true);
				    Intent intent = new Intent(MyApplication.getAppContext(), MainActivity.class);
					// NEW_TASK is needed to start an activity from the application context, and
					// CLEAR_TASK drops the activities already in that task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					MyApplication.getAppContext().startActivity(intent);					
				    viewPagingActivity.getViewPagingActivityInstance().finish();
					} });
					
				}
				

		}

			//Command add_location 
			
			if(serverMessage.getUpdateModel().getCommands()==Commands.ADD_LOCATION){
				

				// The fetch runs on a new thread so this callback returns without waiting for it.
				new Thread(new Runnable() { public void run() { GetLocationByIdSync sync = new GetLocationByIdSync(serverMessage.getUpdateModel().getIdChanged() , "ADD_LOCATION" );sync.executeGetLocationCommand(); }  }).start(); //Thread ends here
			}
			// Deletes are applied inline on this thread rather than fetched.
			if(serverMessage.getUpdateModel().getCommands()==Commands.DELETE_LOCATION){
				

				try {
				// Nothing happens in memory when no location matches idChanged. The database row is
				// removed too.
				SimpleLoctaionWithPaging locationWithPaging = SimpleLocationWithPagingController.getControllerInstance().findSimpleLoctaionWithPaging(serverMessage.getUpdateModel().getIdChanged());
				if (locationWithPaging!=null) {
					SimpleLocation	simpleLocation = locationWithPaging.getLocation();
					SimpleLocationWithPagingController.getControllerInstance().removeLocation(simpleLocation);		
				}
				// Runs whether or not a location matched in memory.
				DatabaseManager.getInstance().deleteLocation(serverMessage.getUpdateModel().getIdChanged());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
			if(serverMessage.getUpdateModel().getCommands()==Commands.EDIT_LOCATION){
				
				new Thread(new Runnable() { public void run() { GetLocationByIdSync sync = new GetLocationByIdSync(serverMessage.getUpdateModel().getIdChanged() , "EDIT_LOCATION" );sync.executeGetLocationCommand(); }  }).start(); //Thread ends here
			}

			if(serverMessage.getUpdateModel().getCommands()==Commands.ADD_STAFF){
				new Thread(new Runnable() { public void run() { GetStaffByIdSync sync = new GetStaffByIdSync(serverMessage.getUpdateModel().getIdChanged() , "ADD_STAFF" );sync.executeGetStaffCommand(); }  }).start(); //Thread ends here
			}
			if(serverMessage.getUpdateModel().getCommands()==Commands.DELETE_STAFF){
				
				// This call is outside the try, so if it throws, the database delete is skipped
				// and the exception leaves setRecievedServerData.
				StaffModelController.getStaffModelControllerInstance().removeStaff(serverMessage.getUpdateModel().getIdChanged());
				try {
					DatabaseManager.getInstance().deleteStaff(serverMessage.getUpdateModel().getIdChanged());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (serverMessage.getUpdateModel().getCommands() == Commands.EDIT_STAFF) {
			new Thread(new Runnable() {
			public void run() { 

			GetStaffByIdSync sync = new GetStaffByIdSync(serverMessage.getUpdateModel().getIdChanged(), "EDIT_STAFF"); 
			// updateView runs on the same background thread after the fetch returns, so the
			// refresh sees the edited staff.
			sync.executeGetStaffCommand();SimpleLocationWithPagingController.getControllerInstance().updateView();
			} 
			}).start(); // Thread ends here

			}

			if (serverMessage.getUpdateModel().getCommands() == Commands.ADD_PAGING_ICON) {
			new Thread(new Runnable() { public void run() { 
			GetPageByIdSync sync = new GetPageByIdSync(serverMessage.getUpdateModel().getIdChanged(), "ADD_PAGING_ICON");
			sync.executeGetPageByID();} }).start(); // Thread ends here
			}

			if (serverMessage.getUpdateModel().getCommands() == Commands.DELETE_PAGING_ICON) {
				try {
				int pageId = serverMessage.getUpdateModel().getIdChanged();
				// Removed from the in-memory controller first, then from the database.
				PagingIconViewModelController.getControllerInsatnce().removePagingIcon(pageId);
				DatabaseManager.getInstance().deletePageIcon(serverMessage.getUpdateModel().getIdChanged());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (serverMessage.getUpdateModel().getCommands() == Commands.EDIT_PAGING_ICON) {
				
			new Thread(new Runnable() { public void run() { 
			GetPageByIdSync sync = new GetPageByIdSync(serverMessage.getUpdateModel().getIdChanged(), "EDIT_PAGING_ICON");
			// As with staff edits, the view refresh follows the fetch on the same thread.
			sync.executeGetPageByID();SimpleLocationWithPagingController.getControllerInstance().updateView();} }).start(); // Thread ends here
			}

			// Only the logged-in user's own deletion shows the alert; no disconnect is done here.
			if((serverMessage.getUpdateModel().getCommands()==Commands.DELETE_USER) && serverMessage.getUpdateModel().getIdChanged() == ((ContextBeansCollection.getContextBeansCollectionInstance().getLoginUserData()).getUserID())){

				String msg="Log Out ...";
				SimpleLocationWithPagingController.getControllerInstance().showAlertTemporaryLoggedOut(msg);;

			}
				
			if(serverMessage.getUpdateModel().getDevices()!= null){
					int deviceId=ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId(); 
				// The first device matching this device's id triggers one alert; break stops any
				// repeat.
				for (Device device : serverMessage.getUpdateModel().getDevices()) {
					if(device.getDeviceId()==deviceId){
						String msg="Device Logged out From other station...";
						SimpleLocationWithPagingController.getControllerInstance().showAlertTemporaryLoggedOut(msg);
						break;								
					}

				}
			}

			 // Stored only when it differs. Example: stored expire time 60 and update time 90
			 // store 90, while an update time of 60 changes nothing.
			 if(serverMessage.getUpdateModel().getCommands() != null && serverMessage.getUpdateModel().getCommands() == Commands.PAGING_AUTO_ACKNOWLEDGE 
					 && serverMessage.getUpdateModel().getTime() != ContextBeansCollection.getContextBeansCollectionInstance()
					 				.getPageExpireTime().intValue()){
				  
			 ContextBeansCollection.getContextBeansCollectionInstance().setPageExpireTime(serverMessage.getUpdateModel().getTime());
			 System.out.println("....Auto Time out ....Auto Time out ....Auto Time out "+ContextBeansCollection.getContextBeansCollectionInstance()
 					.getPageExpireTime());
			 }
			 
			 // An update with no command carries a sound interval in its time field, stored only
			 // when it differs from the current one.
			 if(serverMessage.getUpdateModel().getCommands() == null && 

					 serverMessage.getUpdateModel().getTime() != ContextBeansCollection.getContextBeansCollectionInstance()
		                .getSoundInterval()
					 ){

				 int soundInterval  = serverMessage.getUpdateModel().getTime();
				 
				 ContextBeansCollection.getContextBeansCollectionInstance().setSoundInterval(soundInterval);
				 System.out.println("....Sound Interval Time....Sound Interval Time"+ContextBeansCollection.getContextBeansCollectionInstance()
			                .getSoundInterval());
			 
			 }


		}

	}

	/**
	 * Broadcasts ACTION_TO_SERVICE with data=true to receivers holding
	 * com.renvidor.permission.ALLOW. It goes out only when SoundController has a list and the
	 * registered socket object has a context, which is the one given to connectToServerSocket.
	 */
	private static void sendToActivity() {
		
		Context context = ContextBeansCollection.getContextBeansCollectionInstance().getServerCommunicationWebSocket().getContext();
		if (SoundController.getSoundControllerInstance().getnodeModelList()!=null && context !=null) {
			
			 Intent i = new Intent(ACTION_TO_SERVICE);
			    i.putExtra("data", true);
			   
		context.sendBroadcast(i,"com.renvidor.permission.ALLOW");
		}
	}
}
