/*
 * Posts a GetAllThreads request in the background for the current device, read from the
 * ContextBeansCollection singleton. doInBackground keeps the raw reply in serverResponse and
 * returns null, so the task result is null whatever the server sends. getThreadListListFromString
 * is a separate public parser that turns such a reply into GroupViewModel objects, routing Bitmap
 * fields through ImageDeserializer. The Context passed to the constructor is not stored.
 */
package com.renvidor.messaging.commands;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.messaging.entities.GroupViewModel;
import com.renvidor.utils.ImageDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CopyOfGetAllThreadsTask extends AsyncTask<String, Void, List<GroupViewModel>>{

	private String serverResponse;
 	private List<NameValuePair> nameValuePair;
	private HttpAsyncService httpAsyncService = new HttpAsyncService();
	
	public CopyOfGetAllThreadsTask(Context context) {
	     
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<GroupViewModel> doInBackground(String... params) {
		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		
		return null;
	}

	//to deserialize server response
	public List<GroupViewModel> getThreadListListFromString(
			String serverReaponse) {
		Gson gson= null;
		 GsonBuilder gsonBuilder = new GsonBuilder();
		 gsonBuilder.serializeNulls();
		 // Bitmap fields in GroupViewModel go through ImageDeserializer instead of Gson's default
		 // reflection.
		 gsonBuilder.registerTypeAdapter(Bitmap.class , new ImageDeserializer());
		 gson = gsonBuilder.create();
		
		// The anonymous TypeToken subclass preserves List<GroupViewModel>, so the elements are
		// built as GroupViewModel rather than maps.
		Type listType = new TypeToken<List<GroupViewModel>>() {}.getType();
		List<GroupViewModel> threadModelList = null;
		try {
			// A null or empty reply yields null from Gson, and malformed JSON is logged and also
			// yields null.
			threadModelList = gson.fromJson(serverReaponse, listType);
		} catch (Exception ex) {
			Log.e("GSON Convert Exception", ex.toString());
		}

		return threadModelList;
	}

	
	public void setRequestParameters() {
		// Builds a PATH pair plus a jsonString pair whose JSON carries the device id as text, the
		// device name and a fixed subscriberId of "0". For example, a device id of 42 gives
		// "deviceId":"42". The list is created first inside the try, so an exception from the
		// singleton lookups is printed and leaves only PATH in the list.
		JSONObject jsonObject = null;

		try {
			nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("PATH",
					"GetAllThreads"));

			jsonObject = new JSONObject();
			
			// accumulate on a fresh JSONObject acts like put for each distinct key, so each value
			// is stored as a single entry.
			jsonObject.accumulate("deviceId", Integer.toString(ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId()));
			jsonObject.accumulate("deviceName", ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceName());
			jsonObject.accumulate("subscriberId", "0");
			
			String json = jsonObject.toString();
			nameValuePair.add(new BasicNameValuePair("jsonString", json));
			
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
		
	}

}
