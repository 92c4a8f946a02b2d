/*
 * Builds the request parameters for the simple location list path and turns a JSON response into a
 * list of SimpleLocation. It sends no request; setRequestParameters fills the private parameter
 * list and getSimpleLocationListFromString parses whatever string it is given, returning null when
 * parsing fails.
 */
package com.renvidor.viewPackage.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.GsonConverter;
import com.renvidor.utils.ServerPaths;
import com.renvidor.viewPackage.entities.SimpleLocation;
import com.renvidor.zones.entities.ZoneModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLocationListSync {
	
	private List<SimpleLocation> locationList=new ArrayList<SimpleLocation>();
	private Context  context;
	private HttpAsyncService httpAsyncService;
    private ProgressDialog progressDialog;
    private String serverResponse;
    private ZoneModel zoneModel;
    private List<NameValuePair> nameValuePair;
	

	/**
	 * Stores the context and zone and creates the service; no parameters exist until
	 * setRequestParameters is called.
	 */
	public GetLocationListSync(Context context,ZoneModel myZoneModel) {
		this.context=context;
		httpAsyncService = new HttpAsyncService();
		zoneModel=myZoneModel;
	}

	/**
	 * Makes a new list on each call, so repeated calls do not pile up pairs. PATH is always added;
	 * jsonString only when a zone was given, as the zone serialized by GsonConverter.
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
	
	

	/**
	 * Returns the parsed list, or null when Gson throws on malformed JSON; Gson also returns null
	 * for a null or empty string.
	 */
	public List<SimpleLocation> getSimpleLocationListFromString(
			String serverReaponse) {

		// This initial list is replaced on every path, by the parse result or by null.
		List<SimpleLocation> locationList = new ArrayList<>();
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the element type, so Gson builds SimpleLocation
		// objects instead of generic maps.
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


}
