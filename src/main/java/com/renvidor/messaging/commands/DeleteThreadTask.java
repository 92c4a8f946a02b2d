/*
 * Asks the server to delete one thread by id in the background and reports the outcome through the
 * ThreadModelController singleton. Any non-empty reply sets the controller's delete flag. Its
 * general flag is set afterwards whether or not the reply was empty, so code watching that flag
 * sees completion in either case. The Context argument is not stored.
 */
package com.renvidor.messaging.commands;

import android.content.Context;
import android.os.AsyncTask;

import com.renvidor.messaging.aggregates.ThreadModelController;
import com.renvidor.requestsender.HttpAsyncService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteThreadTask extends AsyncTask<String, Void, String> {

	
	
	private String serverResponse;
	private HttpAsyncService httpAsyncService;
	private List<NameValuePair> nameValuePair;
	/**
	 * A value of 0 means no threadId parameter is sent.
	 */
	private int groupId = 0;
	
	public DeleteThreadTask(Context context, int groupId) {
		this.groupId = groupId;
		httpAsyncService = new HttpAsyncService();
	
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		
		// Any non-empty text counts as success, because the reply's content is not inspected; this
		// task only ever sets the delete flag to true.
		if(serverResponse!=null && !serverResponse.equalsIgnoreCase("")){
		ThreadModelController.getMessageModelControllerInstance().setDelete(true);
		}
		
		// Set last, after the delete flag has been decided, and set even when the reply was null
		// or empty.
		ThreadModelController.getMessageModelControllerInstance().setFlag(true);
		return serverResponse;
		
	}
	
	protected void onPostExecute(String result) {
		 super.onPostExecute(result);
		           
		}
	
	public void setRequestParameters()
	{
		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH", "DeleteThread"));
		if(groupId!=0){
			nameValuePair.add(new BasicNameValuePair("threadId", Integer.toString(groupId)));
		}
		
	}

}
