/*
 * Fetches one zone's location list on a background thread, stores it in the database and hands
 * locations to the paging controller on the main thread. doInBackground asks the server only while
 * the shared context beans report that locations are not yet stored and that the zone has changed;
 * otherwise it returns null. onPostExecute either saves the server list under the zone and marks
 * it stored, or reads the zone's stored rows back and passes those on. It then dismisses the
 * dialog shown in onPreExecute. GetLocationListTask must be called before the task runs, since it
 * sets the context, HTTP service and zone that these steps use.
 */
package com.renvidor.newServicesNotUsed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ServerPaths;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.SimpleLocation;
import com.renvidor.zones.entities.ZoneModel;
import com.zaldelor.db.DatabaseManager;
import com.zaldelor.dbModels.LocationDb;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLocationListTask_ extends
		AsyncTask<String, Void, List<SimpleLocation>> {

	private List<LocationDb> locationsFromDb;
	private List<SimpleLocation> locationList = new ArrayList<SimpleLocation>();
	/**
	 * Filled in onPostExecute with SimpleLocation objects built from the zone's database rows.
	 */
	private List<SimpleLocation> locationListView = new ArrayList<SimpleLocation>();
	private ZoneModel zoneModel;
	private ProgressDialog progressDialog;
	private HttpAsyncService httpAsyncService;
	private String serverResponse;
	private Context context;
	private List<NameValuePair> nameValuePair;

	/**
	 * Takes the place of a constructor: it stores the context for the progress dialog, creates the
	 * HTTP service that doInBackground posts through, and sets the zone used by the request and
	 * the database lookups.
	 */
	public void GetLocationListTask(Context context, ZoneModel zonenew) {

		this.context = context;
		httpAsyncService = new HttpAsyncService();
		zoneModel = zonenew;

	}

	@Override
	protected void onPostExecute(List<SimpleLocation> locationsList) {
		// A non-null list means the server was asked and its reply was parsed. Null means the
		// request was skipped or the reply failed to parse.
		if (locationsList != null) {
			Log.e("", "Locations Count from Server " + locationsList.size());

			// The stored flag becomes true only once storing succeeded, so a failed store is
			// asked of the server again next time.
			try {

				DatabaseManager.getInstance().addAllLocations(locationsList,
						zoneModel);
				ContextBeansCollection.getContextBeansCollectionInstance()
						.setLoctaionsSetInDb(true);

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				/***********************************************
				 * getting the locations list from db
				 ***************/
				locationsFromDb = DatabaseManager.getInstance()
						.getLocationsByZone(zoneModel);
				Log.e("", "Locations Count in Db" + locationsFromDb.size());

				// This runs in the finally block, so the stored rows are read back even when
				// saving threw; in that case they are whatever was stored before.
				for (LocationDb locationDb : locationsFromDb) {
					SimpleLocation location = new SimpleLocation(
							locationDb.getZoneId(), locationDb.getLocationName());
					locationListView.add(location);

				}

				// This branch passes the list parsed from the server to the controller, not the
				// list rebuilt from the database.
				SimpleLocationWithPagingController
						.getControllerInstance()
						.setLocationsListInLocationWithPaging(
								locationsList);
			}

		}
		// Nothing was fetched from the server, so use the locations stored in db
		else if (locationsList == null) {

			locationsFromDb = DatabaseManager.getInstance()
					.getLocationsByZone(zoneModel);
			Log.d("", "Locations Count in Db" + locationsFromDb.size());

			for (LocationDb locationDb : locationsFromDb) {
				SimpleLocation location = new SimpleLocation(
						locationDb.getZoneId(), locationDb.getLocationName());
				locationListView.add(location);

			}

			SimpleLocationWithPagingController.getControllerInstance()
					.setLocationsListInLocationWithPaging(locationListView);

		}
			// Reached on both branches; this is the dialog created in onPreExecute.
			progressDialog.dismiss();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, "",
				"Getting Location Data...");
	}

	@Override
	protected List<SimpleLocation> doInBackground(String... params) {

		// Both flags come from the shared context beans. For example, stored=false with
		// changed=true posts the request, while stored=true returns null at once.
		if (ContextBeansCollection.getContextBeansCollectionInstance()
				.isLoctaionsSetInDb() == false
				&& (ContextBeansCollection.getContextBeansCollectionInstance()
						.isZoneChanged())) {

			setRequestParameters();
			serverResponse = httpAsyncService.postData(nameValuePair);
			locationList = this.getSimpleLocationListFromString(serverResponse);
			return locationList;
		} else
			return null;

	}

	/**
	 * Parses the reply as a JSON array of SimpleLocation. Any parse exception is logged and
	 * becomes null, which onPostExecute treats the same as a skipped request.
	 */
	public List<SimpleLocation> getSimpleLocationListFromString(
			String serverReaponse) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<SimpleLocation>>() {
		}.getType();

		List<SimpleLocation> list;
		try {
			list = gson.fromJson(serverReaponse, listType);

		} catch (Exception e) {
			Log.e("GSON Convert Exception", e.toString());
			list = null;

		}
		return list;
	}

	public void setRequestParameters() {

		// A new list is built on each call, so parameters never pile up between calls.
		nameValuePair = new ArrayList<NameValuePair>();

		nameValuePair.add(new BasicNameValuePair("PATH",
				ServerPaths.UPD_LOCATION_LIST_BY_ZONE));

		// Without a zone the request carries only the PATH entry. With zone 7, for example, it
		// also carries zoneId="7".
		if (zoneModel != null) {
			String simpleZoneString = String.valueOf(zoneModel
					.getZoneId());
			nameValuePair.add(new BasicNameValuePair("zoneId", simpleZoneString));
		}
	}
}
