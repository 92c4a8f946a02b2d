/*
 * Fetches the message threads for one device in the background and publishes them through the
 * ThreadModelController singleton. doInBackground builds the parameters, posts them through
 * HttpAsyncService and parses the reply into GroupViewModel objects. A non-null list is stored in
 * the controller before its flag is set. The list is also returned as the task result, although
 * onPostExecute is not overridden here. The same controller flag is set by DeleteThreadTask.
 */
package com.renvidor.messaging.commands;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.contextbeans.Device;
import com.renvidor.messaging.aggregates.ThreadModelController;
import com.renvidor.messaging.entities.GroupViewModel;
import com.renvidor.requestsender.HttpAsyncService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAllThreadsTask extends AsyncTask<String, Void, List<GroupViewModel>>{

	/**
	 * Replaced by the parse result on each run, so it may become null despite starting empty.
	 */
	private List<GroupViewModel> threadModelList = new ArrayList<GroupViewModel>();
	private String serverResponse;
 	private List<NameValuePair> nameValuePair;
	private HttpAsyncService httpAsyncService = new HttpAsyncService();
	private Device deviceModel;
	
	public GetAllThreadsTask(Context context, Device deviceModel) {
	     // A non-null device is the one whose threads are fetched; null means this device.
	     this.deviceModel = deviceModel;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<GroupViewModel> doInBackground(String... params) {
		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		threadModelList= getGroupListFromString(serverResponse);
		// Only a successfully parsed list replaces the controller's list; on failure the previous
		// list stays.
		if (threadModelList != null) {
			
			ThreadModelController.getMessageModelControllerInstance()
					.setMessageModelList(threadModelList);
		}
		
		// Set after the list is stored, and set whether or not parsing succeeded.
		ThreadModelController.getMessageModelControllerInstance().setFlag(true);
		return threadModelList;
	}

	
	/**
	 * Returns null for a null, empty or malformed reply; Gson yields null for null or empty input,
	 * and exceptions are logged.
	 */
	public List<GroupViewModel> getGroupListFromString(
			String serverReaponse) {

		Gson gson = new Gson();
		// The TypeToken subclass keeps the element type so that Gson builds GroupViewModel
		// objects.
		Type listType = new TypeToken<List<GroupViewModel>>() {
		}.getType();

		List<GroupViewModel> threadModelList = null;
		try {
			threadModelList = gson.fromJson(serverReaponse, listType);
		} catch (Exception ex) {
			Log.e("GSON Convert Exception", ex.toString());
		}

		return threadModelList;
	}

	
	public void setRequestParameters() {

		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH",
				"GetAllThreads"));

		// The device id is sent as a plain form parameter, not wrapped in JSON. For example, a
		// deviceModel with id 5 sends deviceId "5", and a null deviceModel sends the id from the
		// ContextBeansCollection device.
		if (deviceModel == null) {
			nameValuePair.add(new BasicNameValuePair("deviceId", Integer.toString(ContextBeansCollection
					.getContextBeansCollectionInstance().getDevice().getDeviceObj()
					.getDeviceId())));
		} else {
			nameValuePair.add(new BasicNameValuePair("deviceId", Integer.toString(deviceModel.getDeviceId())));
		}

	}

}
