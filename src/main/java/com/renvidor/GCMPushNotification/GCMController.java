/*
 * Gets a push registration id for the project id in ServerPaths, posts it under the CREATE_TOCKEN
 * path together with the device id stored in the default preferences, and turns the server's
 * answer into a boolean.
 */
package com.renvidor.GCMPushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ServerPaths;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers this device with the push service and hands the registration id to the server.
 * Blocks: call it off the UI thread.
 */
public class GCMController {

	private Context context;
	private HttpAsyncService httpAsyncService;

	public GCMController(Context context) {
		this.context = context;
		this.httpAsyncService = new HttpAsyncService();
	}

	public boolean registerGCM() {
		String regId = GoogleCloudMessaging.getInstance(context).register(
				ServerPaths.GOOGLE_PROJECT_ID);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.CREATE_TOCKEN));
		// The device id is kept as a string; if none has been stored yet, getString returns null
		// and the pair carries a null value.
		nameValuePair.add(new BasicNameValuePair("deviceId", preferences.getString("DeviceId", null)));
		nameValuePair.add(new BasicNameValuePair("token", regId));
		String serverResponse = httpAsyncService.postData(nameValuePair);
		Log.i("GCMController", "Token sent, server answered: " + serverResponse);
		// Only the exact body "true" counts as success, so a null response, other text or "True"
		// all give false.
		return "true".equals(serverResponse);
	}

}
