/*
 * Fetches one location by id from the server and applies it both to the in-memory paged location
 * list and to the local database. executeGetLocationCommand drives the whole path: build
 * parameters, post, parse with Gson, then add or update depending on the command string.
 * Everything runs on the calling thread; nothing here starts a background task.
 */
package com.renvidor.update.commands.location;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ServerPaths;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.SimpleLocation;
import com.zaldelor.db.DatabaseManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLocationByIdSync {
	private String serverResponse;
	private List<NameValuePair> nameValuePair;
	private SimpleLocation simpleLocation = null;
	private HttpAsyncService httpAsyncService = new HttpAsyncService();
	private int id ;
	private String command ;


//*********************************************************** INIT***************************************************//  
	
	public GetLocationByIdSync(final int id , final String command) {
		this.id = id;
		this.command = command;
	}
    
//*********************************************************** EXECUTION***************************************************// 	
	
	public void executeGetLocationCommand() {

		this.setRequestParameters();
		this.serverResponse = httpAsyncService.postData(nameValuePair);
		simpleLocation = this.getSimpleLocationFromString(serverResponse);
		// When the reply cannot be parsed nothing is changed, in memory or in the database.
		if(simpleLocation != null)
		{
			// Only ADD_LOCATION, in any letter case, inserts; every other command string takes the
			// update path.
			if(command.equalsIgnoreCase("ADD_LOCATION"))
				{
					SimpleLocationWithPagingController.getControllerInstance().addLocationInList(simpleLocation);
					// The in-memory list is changed before the database; a database exception is
					// only printed, so the two stores can then disagree.
					try {
						DatabaseManager.getInstance().addLocation(simpleLocation);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			else
			{
					SimpleLocationWithPagingController.getControllerInstance().updateLocation(simpleLocation);
					try {
						DatabaseManager.getInstance().updateLocationById(simpleLocation);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}


//*********************************************************** SET REQUEST PARAMETERS ***************************************************//  
	
	
	public void setRequestParameters() {
		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.GET_LOCATION_BY_ID));
		// The id goes as its plain decimal text, not wrapped in JSON, e.g. id 42 is sent as "42".
		nameValuePair.add(new BasicNameValuePair("jsonString", Integer.toString(id)));

	}
	
//*********************************************************** UTILS ***************************************************//  
	
	public SimpleLocation getSimpleLocationFromString(
			String serverReaponse) {
		Gson gson = new Gson();
		Type type = new TypeToken<SimpleLocation>() {}.getType();
		SimpleLocation simpleLocation = null;
		// Parse errors are logged and yield null, which makes executeGetLocationCommand skip both
		// stores.
		try {
			simpleLocation = gson.fromJson(serverReaponse, type);
		} catch (Exception ex) {
			Log.e("GSON Convert Exception", ex.toString());
		}
		return simpleLocation;

	}

}
