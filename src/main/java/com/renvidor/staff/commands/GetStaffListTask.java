/*
 * Fetches the staff list for the zone currently held in ContextBeansCollection and caches it.
 * doInBackground builds the POST parameters, sends them through HttpAsyncService, parses the JSON
 * reply into StaffModel objects and stores a non-null result in StaffModelController.
 * onPostExecute then closes the shared progress dialog and refreshes the location adapter on the
 * UI thread. The work reads and writes shared singletons, so the zone must be set before execute
 * if it is to be sent.
 */
package com.renvidor.staff.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.staff.entities.StaffModel;
import com.renvidor.utils.GsonConverter;
import com.renvidor.utils.ImageDeserializer;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.zones.entities.ZoneModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetStaffListTask extends AsyncTask<String, Void, List<StaffModel>> {

	private Context context;
	private HttpAsyncService httpAsyncService;
	private String serverResponse;
	private List<NameValuePair> nameValuePair;
	private ZoneModel zoneModel = null;
	private ProgressDialog progressDialog;

	public GetStaffListTask(final Context context) {
		this.context = context;
		httpAsyncService = new HttpAsyncService();
	}

	@Override
	protected void onPostExecute(List<StaffModel> staffList){
		// The adapter refresh sits inside the dialog check, so it happens only when a dialog is
		// present in ContextBeansCollection; with a null dialog the freshly stored list is not
		// pushed to the view here.
		if(ContextBeansCollection.getContextBeansCollectionInstance().getProgressDialog() != null){
		    ContextBeansCollection.getContextBeansCollectionInstance().getProgressDialog().dismiss();
		    SimpleLocationWithPagingController.getControllerInstance().updateAdapter();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}	
	
	@Override
	protected List<StaffModel> doInBackground(String... params) {
		
		this.setRequestParameters();
		// postData's return value is used directly, so the request completes on this background
		// thread before parsing begins.
		this.serverResponse = httpAsyncService.postData(nameValuePair);
		List<StaffModel> staffList = getStaffListFromString(serverResponse);
		
		// A failed parse logs 0 rather than throwing.
		Log.e("Staff list size is ... ",""+(staffList != null ? staffList.size() : 0));
		// A null list leaves whatever list StaffModelController already held untouched.
		if(staffList != null){
			StaffModelController.getStaffModelControllerInstance().setStaffList(staffList);
		}
		return staffList;
	}
	public List<StaffModel> getStaffListFromString(
			String serverReaponse) {
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.serializeNulls();
		// Bitmap fields in StaffModel are read through ImageDeserializer instead of Gson's default
		// reflection.
		gsonBuilder.registerTypeAdapter(Bitmap.class, new ImageDeserializer());
		Gson gson = gsonBuilder.create();
		
		Type type = new TypeToken<List<StaffModel>>() {
		}.getType();
		 List<StaffModel> list = null;
		// Malformed JSON or a type mismatch is caught and logged, so the method returns null
		// instead of propagating the error.
		try {
			 list = gson.fromJson(serverReaponse, type);
		} catch (Exception ex) {
			Log.e("GSON Convert Exception", ex.toString());
		}
		return list;
		
	}
	public void setRequestParameters(){
		 nameValuePair = new ArrayList<NameValuePair>();
		 nameValuePair.add(new BasicNameValuePair("PATH", "GetStaffByZone")); 
		 String simpleZoneString = "";
		 ContextBeansCollection contextBeansCollection = ContextBeansCollection.getContextBeansCollectionInstance();
		 // Without a zone the request carries only the PATH pair, e.g. [PATH=GetStaffByZone]; with
		 // one, the zone is serialized to JSON and sent as jsonString.
		 if(contextBeansCollection.getZoneModel()!=null){
			 simpleZoneString =  GsonConverter.getGsonString(contextBeansCollection.getZoneModel(), ZoneModel.class);
			 nameValuePair.add(new BasicNameValuePair("jsonString", simpleZoneString));
		 }
		
	}

}
