/*
 * Looks up the user record for the username in the given login credentials as an AsyncTask.
 * onPreExecute shows a progress dialog, and doInBackground builds the request, posts it and parses
 * the JSON reply into a UserModel. onPostExecute then receives that model and dismisses the
 * dialog.
 */
package com.renvidor.user.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.login.viewmodels.LoginCredentials;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.user.entities.UserModel;
import com.renvidor.utils.ServerPaths;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetUserDataTask extends AsyncTask<String, Void, UserModel>{

	private Context context;
	private HttpAsyncService httpAsyncService;
	private String serverResponse;

	private LoginCredentials loginCredentials;

	private ProgressDialog progressDialog;
	private List<NameValuePair> nameValuePair;

	/**
	 * context must be able to show a dialog, since onPreExecute opens one on it.
	 */
	public GetUserDataTask(Context context , LoginCredentials loginCredentials) {
		this.context = context;
		this.httpAsyncService = new HttpAsyncService();
		this.loginCredentials = loginCredentials;
	}

	@Override
	protected void onPostExecute(UserModel userModel) {
		// progressDialog is set in onPreExecute, which AsyncTask runs before this, so it is not
		// null here.
		progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, "", "Please Wait...");
	}

	@Override
	protected UserModel doInBackground(String... params) {

		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		
		return getUserModelFromString(serverResponse);
	}

	/**
	 * Returns null when parsing throws; the TypeToken here resolves to the plain UserModel class.
	 */
	public UserModel getUserModelFromString(String serverReaponse) {

		Gson gson = new Gson();

		UserModel userModel = null;

		Type type = new TypeToken<UserModel>() {
		}.getType();

		try {
			userModel = gson.fromJson(serverReaponse, type);
		} catch (Exception e) {
			Log.e("GSON Convert Exception", e.toString());
			userModel = null;
		}
		return userModel;
	}

	public void setRequestParameters() {
		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH",
				ServerPaths.USER_BY_USERNAME));

		// With no username, jsonString is left out and the request carries only PATH.
		if (loginCredentials.getUsername() != null) {
			nameValuePair.add(new BasicNameValuePair("jsonString",
					loginCredentials.getUsername()));
		}
	}

	

}
