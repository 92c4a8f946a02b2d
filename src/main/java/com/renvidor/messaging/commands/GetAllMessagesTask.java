/*
 * Fetches the messages of one thread in the background and hands them over through shared
 * singletons instead of the task result, which is null. doInBackground parses the reply into
 * ZingMessage objects, stores a non-null list in AllMessagesController and then sets that
 * controller's flag. onPostExecute then runs on the UI thread and asks MessageModelController to
 * update the chat view, after the new list has been stored.
 */
package com.renvidor.messaging.commands;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.messaging.aggregates.AllMessagesController;
import com.renvidor.messaging.entities.ZingMessage;
import com.renvidor.messaging.aggregates.MessageModelController;
import com.renvidor.requestsender.HttpAsyncService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAllMessagesTask extends AsyncTask<String, Void, List<ZingMessage>> {

	private String serverResponse;
	private HttpAsyncService httpAsyncService;
	private List<NameValuePair> nameValuePair;
	private int groupId=0;
	/**
	 * Holds the last parse result, which is null when the reply could not be parsed.
	 */
	private  List<ZingMessage> allMessagesModels;
	
	

	public GetAllMessagesTask(Context context,int groupId) {
		this.groupId=groupId;
		httpAsyncService = new HttpAsyncService();
	
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<ZingMessage> doInBackground(String... params) {
		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		allMessagesModels = getMessageListFromString(serverResponse);
		// A failed parse leaves the list already held by the controller in place.
		if (allMessagesModels != null) {
			AllMessagesController.getMessageModelControllerInstance()
					.setAllMessagesList(allMessagesModels);
		
		}
		
		// Set after the list is stored and set even on failure, so it marks completion rather than
		// success.
		AllMessagesController.getMessageModelControllerInstance().setFlag(true);
		return null;
	}
	
	/**
	 * AsyncTask calls this on the UI thread once doInBackground has returned, so the chat view
	 * update sees the controller state written above.
	 */
	protected void onPostExecute(List<ZingMessage> result) {
		 super.onPostExecute(result);
		        MessageModelController.getMessageModelControllerInstance().updateChatView();
		}

	/**
	 * Returns null for a null, empty or malformed reply; exceptions are logged, not thrown.
	 */
	public List<ZingMessage> getMessageListFromString(String serverReaponse) {

		Gson gson = new Gson();
		Type listType = new TypeToken<List<ZingMessage>>() {
		}.getType();

		List<ZingMessage> messageModel = null;
		try {
			messageModel = gson.fromJson(serverReaponse, listType);
		} catch (Exception ex) {
			Log.e("GSON Convert Exception", ex.toString());
		}

		return messageModel;
	}
	
	
	public void setRequestParameters()
	{
		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH", "GetThreadMessages"));

		// A groupId of 0 omits threadId; a groupId of 17 adds threadId "17".
		if(groupId!=0){
			nameValuePair.add(new BasicNameValuePair("threadId", Integer.toString(groupId)));
		}

	}

}
