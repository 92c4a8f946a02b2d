/*
 * Fetches the simple location list for an optional zone and hands it to
 * SimpleLocationWithPagingController. In the background it builds the name-value parameters, posts
 * them with HttpAsyncService and parses the JSON reply with Gson. On the UI thread, a non-null
 * result replaces the controller's location list, and a null result leaves it as it was. The
 * parameter building and parsing steps are the same as in GetLocationListSync.
 */
package com.renvidor.viewPackage.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.GsonConverter;
import com.renvidor.utils.ServerPaths;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.SimpleLocation;
import com.renvidor.zones.entities.ZoneModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The String arguments to execute are ignored; the result type is the parsed location list,
 * possibly null.
 */
public class GetLocationListTask extends AsyncTask<String, Void, List<SimpleLocation>> {
	
	/**
	 * Replaced by the result of doInBackground; it starts as an empty list.
	 */
	private List<SimpleLocation> locationList=new ArrayList<SimpleLocation>();
	private Context  context;
	private HttpAsyncService httpAsyncService;
    private ProgressDialog progressDialog;
    private String serverResponse;
    private ZoneModel zoneModel;
    private List<NameValuePair> nameValuePair;
	

	public GetLocationListTask(Context context,ZoneModel myZoneModel) {
		this.context=context;
		httpAsyncService = new HttpAsyncService();
		zoneModel=myZoneModel;
	}

	/**
	 * A null list, from a parse failure or a null or empty reply, skips the update, so the
	 * controller keeps its previous locations.
	 */
	@Override
	protected void onPostExecute(List<SimpleLocation> locationsList) {
		if (locationsList != null) {

			SimpleLocationWithPagingController.getControllerInstance()
					.setLocationsListInLocationWithPaging(locationsList);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	/**
	 * Runs off the UI thread so the network post does not block it. setRequestParameters must come
	 * first, because it creates the list that postData sends.
	 */
	@Override
	protected List<SimpleLocation> doInBackground(String... params) {
		
		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		// The result is also kept in the field, as well as returned to onPostExecute.
		locationList = getSimpleLocationListFromString(serverResponse);
		return locationList ;
		
	}
	
	/**
	 * Returns null when Gson throws, and Gson returns null for a null or empty reply, so either
	 * case ends in the null check in onPostExecute.
	 */
	public List<SimpleLocation> getSimpleLocationListFromString(
			String serverReaponse) {

		List<SimpleLocation> locationList = new ArrayList<>();
		Gson gson = new Gson();
		// The TypeToken keeps the generic element type, so each element becomes a SimpleLocation.
		Type collectionType = new TypeToken<List<SimpleLocation>>() {
		}.getType();
		try {
			locationList = gson.fromJson(serverReaponse, collectionType);
		} catch (Exception e) {
			Log.e("GSON Convert Exception",e.toString());
			locationList = null;
		}

		return locationList;
	}
	
	/**
	 * Makes a new list on each call. PATH is always sent; the zone JSON is sent only when a zone
	 * was given.
	 */
	public void setRequestParameters(){
		
		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH",
				ServerPaths.LOCATION_GET_SIMPLE_LOCATION_LIST));
		if(zoneModel != null){
           String simpleZoneString = GsonConverter.getGsonString(zoneModel, ZoneModel.class);
           nameValuePair.add(new BasicNameValuePair("jsonString", simpleZoneString));
		}
	}
	
	

	


}
