/*
 * Background task that posts login credentials to the server and parses the reply as a
 * LoginResponse. The RegisterDeviceTask method must be called before execute, because it supplies
 * the Context for the progress dialog and creates the HttpAsyncService used in doInBackground.
 * onPreExecute shows the progress dialog on the UI thread. doInBackground then builds the PATH and
 * jsonString parameters and posts them. onPostExecute dismisses the dialog without using the
 * parsed result.
 */
package com.renvidor.device.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.login.viewmodels.LoginCredentials;
import com.renvidor.login.viewmodels.LoginResponse;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.GsonConverter;
import com.renvidor.utils.ServerPaths;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterDeviceTask extends AsyncTask<String, Void, LoginResponse> {

	private Context context;
	private ProgressDialog progressDialog;
	private LoginCredentials loginCredentials;
	private HttpAsyncService httpAsyncService;
	private String serverResponse;
	private List<NameValuePair> nameValuePair;

	/**
	 * Declared void, so this is an ordinary method rather than a constructor and must be called
	 * explicitly before execute.
	 */
	public void RegisterDeviceTask(Context context,
			LoginCredentials loginCredentials) {
		this.loginCredentials = loginCredentials;
		this.context = context;
		httpAsyncService = new HttpAsyncService();
	}

	@Override
	protected void onPostExecute(LoginResponse result) {
		progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, "", "Logging in...");
	}

	@Override
	protected LoginResponse doInBackground(String... params) {
		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		return getLoginResponseFromString(serverResponse);
	}

	/**
	 * Returns null when the JSON cannot be parsed, since the Gson exception is logged and
	 * swallowed.
	 */
	public LoginResponse getLoginResponseFromString(String serverReaponse) {
		Gson gson = new Gson();
		Type type = new TypeToken<LoginResponse>() {
		}.getType();
		LoginResponse loginInResponse = null;
		try {
			loginInResponse = gson.fromJson(serverReaponse, type);
		} catch (Exception e) {
			Log.e("GSON Convert Exception", e.toString());
		}
		return loginInResponse;
	}

	public void setRequestParameters() {
		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH",
				ServerPaths.LOGIN_VALIDATION));
		// With null credentials only PATH is sent, and no jsonString parameter is added.
		if (loginCredentials != null) {
			final String jsonString = GsonConverter.getGsonString(
					loginCredentials, LoginCredentials.class);
			nameValuePair.add(new BasicNameValuePair("jsonString", jsonString));
		}
	}

}
