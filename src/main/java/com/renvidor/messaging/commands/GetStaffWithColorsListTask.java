/*
 * Fetches the list of staff members with colors in the background and publishes it through the
 * SimpleStaffWithColorModelController singleton. When NetworkMonitor reports no connectivity,
 * doInBackground returns null without building parameters or posting. Otherwise it posts a fixed
 * request, parses the reply with a Gson instance that routes Bitmap fields through
 * ImageDeserializer, and stores a non-null list in the controller. The list is also the task
 * result, but onPostExecute does nothing with it.
 */
package com.renvidor.messaging.commands;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renvidor.application.util.NetworkMonitor;
import com.renvidor.messaging.aggregates.SimpleStaffWithColorModelController;
import com.renvidor.messaging.entities.SimpleStaffWithColor;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ImageDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetStaffWithColorsListTask extends
		AsyncTask<String, Void, List<SimpleStaffWithColor>> {

	private String serverResponse;
	private List<NameValuePair> nameValuePair;
	private HttpAsyncService httpAsyncService = new HttpAsyncService();
	/**
	 * Kept only for the connectivity check in doInBackground.
	 */
	private Context context;
	public GetStaffWithColorsListTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPostExecute(List<SimpleStaffWithColor> staffList) {
	 
		
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected List<SimpleStaffWithColor> doInBackground(String... params) {

		// Checked on the worker thread, so an offline device never builds parameters or contacts
		// the server.
		if (!NetworkMonitor.isNetworkAvailable(context)) {
			Log.e("", "No Internet Connectivity  ");

			return null;

		} else {

			setRequestParameters();
			serverResponse = httpAsyncService.postData(nameValuePair);
			List<SimpleStaffWithColor> staffList = getStaffListFromString(serverResponse);
			// Only a parsed list replaces the controller's list, so a failed or empty reply keeps
			// the previous one; the size is logged at error level.
			if (staffList != null) {
				Log.e("Staff list size is ... ", "" + staffList.size());
				SimpleStaffWithColorModelController.getStaffModelControllerInstance()
						.setStaffList(staffList);
			}
			return staffList;
		}
	}

	public List<SimpleStaffWithColor> getStaffListFromString(
			String serverReaponse) {
		// Bitmap fields in SimpleStaffWithColor are read by ImageDeserializer instead of by Gson's
		// default reflection.
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.serializeNulls();
		gsonBuilder.registerTypeAdapter(Bitmap.class,
				new ImageDeserializer());
		Gson gson = gsonBuilder.create();
		

		// The TypeToken subclass keeps the generic element type for Gson.
		Type listType = new TypeToken<List<SimpleStaffWithColor>>() {
		}.getType();
		List<SimpleStaffWithColor> simpleStaffList = null;
		try {
			// A null or empty reply gives null, and malformed JSON is logged and also gives null.
			simpleStaffList = gson.fromJson(serverReaponse, listType);
		} catch (Exception ex) {
			Log.e("GSON Convert Exception", ex.toString());
		}
		return simpleStaffList;
	}

	
	public void setRequestParameters() {

		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair
				.add(new BasicNameValuePair("PATH", "GetSimpleStaffWithColor"));
		// The request carries no per-call data: PATH and a constant jsonString of "0" are the same
		// on every run.
		nameValuePair.add(new BasicNameValuePair("jsonString", "0"));
	
	}
}
