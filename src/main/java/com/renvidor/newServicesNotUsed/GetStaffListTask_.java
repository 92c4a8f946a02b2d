/*
 * Requests a zone's staff list from the server on a background thread and parses it into
 * StaffModel objects, decoding images through ImageDeserializer. A request goes out only while the
 * shared context beans report that staff is not yet stored and the zone has changed; otherwise the
 * result is null. onPostExecute does nothing with the result. The zone sent in the request is
 * taken from the context beans, not from the zone passed to the constructor.
 */
package com.renvidor.newServicesNotUsed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.staff.entities.StaffModel;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ImageDeserializer;
import com.renvidor.utils.ImagePath;
import com.renvidor.zones.entities.ZoneModel;
import com.zaldelor.dbModels.StaffDb;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetStaffListTask_ extends
		AsyncTask<String, Void, List<StaffModel>> {

	private List<StaffDb> staffListDb;
	private List<StaffModel> staffListView = new ArrayList<StaffModel>();
	private ZoneModel zoneModel = null;
	private HttpAsyncService httpAsyncService;
	private String serverResponse;
	private Context context;
	private List<NameValuePair> nameValuePair;
	private List<ImagePath> paths = new ArrayList<ImagePath>();
	private Bitmap bmp = null;

	/**
	 * Creates the HTTP service that doInBackground posts through.
	 */
	public GetStaffListTask_(Context context, ZoneModel zoneModel) {
		this.context = context;
		this.zoneModel = zoneModel;
		httpAsyncService = new HttpAsyncService();

	}

	/**
	 * Empty, so the parsed list is dropped on the main thread and nothing is stored or shown.
	 */
	@Override
	protected void onPostExecute(List<StaffModel> staffList) {

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected List<StaffModel> doInBackground(String... params) {

		// The same gate as the location task, but on the staff-stored flag. stored=false with
		// changed=true posts the request; any other combination returns null without one.
		if (ContextBeansCollection.getContextBeansCollectionInstance()
				.isStaffSetInDb() == false
				&& (ContextBeansCollection.getContextBeansCollectionInstance()
						.isZoneChanged())) {

			setRequestParameters();
			serverResponse = httpAsyncService.postData(nameValuePair);
			return this
					.getStaffListFromString(serverResponse);
		} else
			return null;
	}

	/*****
	 * for deserializing json to list of entities
	 *********************************************************/
	public List<StaffModel> getStaffListFromString(
			String serverReaponse) {
		/***************************** for images ******************************/

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.serializeNulls();
		gsonBuilder.registerTypeAdapter(Bitmap.class, new ImageDeserializer());

		Gson gson = gsonBuilder.create();

		Type listType = new TypeToken<List<StaffModel>>() {
		}.getType();

		List<StaffModel> list;
		// A reply that is not a JSON array of staff, or that contains an image the adapter
		// rejects, is logged and gives null.
		try {
			list = gson.fromJson(serverReaponse, listType);
		} catch (Exception e) {
			Log.e("GSON Convert Exception", e.toString());
			list = null;
		}

		return list;

	}

	public void setRequestParameters() {

		nameValuePair = new ArrayList<NameValuePair>();

		nameValuePair.add(new BasicNameValuePair("PATH",
				"N_StaffByZone"));

		// Take conditions from context beans collection if available
		ContextBeansCollection contextBeansCollection = ContextBeansCollection
				.getContextBeansCollectionInstance();
		// Without a zone in the context beans, only PATH is sent. With zone id 3, for example,
		// zoneId="3" is added as well.
		if (contextBeansCollection.getZoneModel() != null) {
			String simpleZoneString = Integer.toString(contextBeansCollection
					.getZoneModel().getZoneId());
			nameValuePair.add(new BasicNameValuePair("zoneId",
					simpleZoneString));
		}
	}
}
