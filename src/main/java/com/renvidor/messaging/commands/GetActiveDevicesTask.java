/*
 * Fetches the list of devices with zones for one staff member in the background while a modal
 * progress dialog is shown. It first checks connectivity through NetworkMonitor, and when offline
 * it returns null without building parameters or posting. Otherwise it builds the form parameters,
 * posts them through HttpAsyncService and parses the JSON reply into DeviceWithZone objects.
 * onPreExecute opens the dialog and onPostExecute closes it, both on the UI thread.
 */
package com.renvidor.messaging.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.application.util.NetworkMonitor;
import com.renvidor.messaging.entities.SimpleStaffWithColor;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.DeviceWithZone;
import com.renvidor.utils.GsonConverter;
import com.renvidor.utils.ServerPaths;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetActiveDevicesTask extends
		AsyncTask<String, Void, List<DeviceWithZone>> {

	/**
	 * Starts empty but is replaced by the parse result, which may be null; the offline path leaves
	 * it untouched.
	 */
	private List<DeviceWithZone> activeDevicesList = new ArrayList<DeviceWithZone>();
	private String serverResponse;
	private ProgressDialog progressDialog;
	private SimpleStaffWithColor staffModel;
	private Context context;
	private List<NameValuePair> nameValuePair;
	/**
	 * Created once per task instance in the constructor and used by doInBackground.
	 */
	private HttpAsyncService httpAsyncService;

	public GetActiveDevicesTask(Context context,
			SimpleStaffWithColor staffModel) {
		this.context = context;
		httpAsyncService = new HttpAsyncService();
		this.staffModel = staffModel;
	}

	@Override
	protected void onPostExecute(List<DeviceWithZone> devicesList) {
		// This also runs after the offline early return, so the dialog is closed in every case.
		// devicesList may be null.
		progressDialog.dismiss();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, "",
				"Getting Location Data...");
	}

	@Override
	protected List<DeviceWithZone> doInBackground(String... params) {
		// Runs on the worker thread before any request, so an offline device never reaches
		// setRequestParameters or postData.
		if (!NetworkMonitor.isNetworkAvailable(context)) {
			Log.e("", "No Internet Connectivity  ");

			return null;

		} else {
			// The parameters must exist before the post, because postData reads the nameValuePair
			// field.
			setRequestParameters();
			serverResponse = httpAsyncService.postData(nameValuePair);
			activeDevicesList = getactiveDevicesListFromString(serverResponse);
			return activeDevicesList;
		}
	}

	/**
	 * Returns null for a null, empty or malformed reply: Gson gives null for null or empty input,
	 * and parse exceptions are logged rather than thrown.
	 */
	public List<DeviceWithZone> getactiveDevicesListFromString(
			String serverReaponse) {

		Gson gson = new Gson();
		// The TypeToken subclass keeps the generic type so that Gson creates DeviceWithZone
		// elements.
		Type listType = new TypeToken<List<DeviceWithZone>>() {
		}.getType();

		List<DeviceWithZone> activeDevicesList = null;
		try {
			activeDevicesList = gson.fromJson(serverReaponse, listType);
		} catch (Exception ex) {
			Log.e("GSON Convert Exception", ex.toString());
		}

		return activeDevicesList;
	}

	public void setRequestParameters() {

		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH",
				ServerPaths.GET_DEVICE_WITH_ZONE));

		// A null staffModel sends only PATH; a non-null one adds its Gson JSON as jsonString,
		// giving two pairs in all, and also prints it to standard output.
		if (staffModel != null) {
			String staffJson = GsonConverter.getGsonString(
					staffModel, SimpleStaffWithColor.class);
			nameValuePair
					.add(new BasicNameValuePair("jsonString", staffJson));
			System.out.println(staffJson);
		}
	}

}
