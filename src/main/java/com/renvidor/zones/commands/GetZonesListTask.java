/*
 * Fetches the subscriber's zones from the server on a background thread, shows them in a spinner
 * and stores them in the local database. onPreExecute shows a progress dialog, doInBackground
 * builds and posts the request and parses the JSON reply, and onPostExecute dismisses the dialog,
 * passes the list to the spinner adapter and saves it. A missing reply or a parse failure yields
 * null.
 */
package com.renvidor.zones.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.Subscriber;
import com.renvidor.login.adapters.SpinnerAdapter;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ServerPaths;
import com.renvidor.zones.entities.ZoneModel;
import com.zaldelor.db.DatabaseManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetZonesListTask extends AsyncTask<String, Void, List<ZoneModel>> {
	/**
	 * context of activity
	 */
	private Context context;
	private HttpAsyncService httpAsyncService;
	/**
	 * Holds a list of NameValuePair obj needed to send the request
	 */
	private List<NameValuePair> nameValuePair;
	/**
	 * Reference for a progressDialog
	 */
	private ProgressDialog progressDialog;
	String serverResponse;
	private List<ZoneModel> zoneModels=new ArrayList<ZoneModel>();
	private SpinnerAdapter spinnerAdapter;

	public GetZonesListTask(Context context,SpinnerAdapter spinnerAdapter) {
		super();
		this.context = context;
		this.httpAsyncService = new HttpAsyncService();
		this.spinnerAdapter = spinnerAdapter;
	}
	@Override
	protected void onPostExecute(List<ZoneModel> zoneList) {
		// The dialog was created in onPreExecute, which the task runs before the background work
		// and this method.
		progressDialog.dismiss();
		if(spinnerAdapter!=null){
			// Called even when zoneList is null, so on a failed request the adapter receives null.
			spinnerAdapter.setListItems(zoneList);
		}
		if(zoneList!=null){
			try{
				// Only a non-null list is written; any database error is printed and dropped, so
				// the spinner still shows the fetched zones.
				DatabaseManager.getInstance().addAllZones(zoneList);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
   @Override
	protected List<ZoneModel> doInBackground(String... arg0){		
		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		// A null reply from postData is returned as null; a non-null reply can still give null if
		// parsing fails.
		if(serverResponse!=null){
			zoneModels = getZoneModelFromString(serverResponse);			
			return zoneModels;
		}		
		return null;
	}
	/**
	 * Parses the server response into a list of zones.
	 * @param responseJson JSON array of zones
	 * @return the zones, or null if the response could not be parsed
	 */
	private List<ZoneModel> getZoneModelFromString(String responseJson){
	    Gson gson= new Gson();
	    // An anonymous TypeToken subclass keeps the generic element type, so Gson builds ZoneModel
	    // objects rather than untyped maps.
	    Type listType = new TypeToken<List<ZoneModel>>() {}.getType();
		List<ZoneModel> zoneModels=null;
		try{
			zoneModels=gson.fromJson(responseJson, listType);
		}catch(Exception e){
			// Parse errors are only logged, and the method then returns the initial null.
			Log.e("GSON Convert Exception", e.toString());
		}
		return zoneModels;
	}
	/**
	 * Function setting the request parameters for getting simple list of zones.
	 */
	private void setRequestParameters(){
		nameValuePair = new ArrayList<NameValuePair>();		
		nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.UPD_ZONE_GET_SIMPLE_LIST));						
		// The id comes from the Subscriber singleton, so it must be set before the task runs.
		String subscriberId = Integer.toString(Subscriber.getSubscriberInstance().getSubscriberId());
		nameValuePair.add(new BasicNameValuePair("subscriberId", subscriberId));		
	}	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown on the UI thread before the request starts and dismissed in onPostExecute; the
		// context must be able to show a window.
		progressDialog = ProgressDialog.show(context, "", "Fetching user Data");
	}

}
