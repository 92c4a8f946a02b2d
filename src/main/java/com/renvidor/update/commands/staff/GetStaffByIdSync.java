/*
 * Fetches one staff record by id from the server and applies it to both the in-memory staff list
 * and the local database. executeGetStaffCommand runs every step in order: setRequestParameters
 * builds the request, HttpAsyncService.postData returns the reply text, and
 * getStaffModelFromString parses it. The fields are then copied into a new StaffModel, and
 * bitmapToInternalStorage saves the image before the database write. The command string picks add
 * ("ADD_STAFF" in any letter case) or update (any other value).
 */
package com.renvidor.update.commands.staff;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.staff.entities.StaffModel;
import com.renvidor.utils.ImageDeserializer;
import com.renvidor.utils.ImagePath;
import com.renvidor.utils.ServerPaths;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.zaldelor.db.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetStaffByIdSync {
	
	private HttpAsyncService httpAsyncService;
	private List<NameValuePair> nameValuePair;
	private int id;
	private String serverResponse;
	private String command;
	private StaffModel staffModel;
	
	
	
	private StaffModelLiveUpd staffUpdLive;

	public GetStaffByIdSync(int id , String command) {
		this.id = id;
		httpAsyncService = new HttpAsyncService();
		this.command = command;
	}

	public void executeGetStaffCommand() {
		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		
		staffUpdLive = getStaffModelFromString(serverResponse);
		// nothing to add or update when the response could not be parsed
		if (staffUpdLive == null) {
			return;
		}
		staffModel = new StaffModel();
		
		staffModel.setStaffId(staffUpdLive.getStaffId());
		staffModel.setStaffImage(staffUpdLive.getStaffImage());
		staffModel.setStaffName(staffUpdLive.getStaffName());
		staffModel.setStaffSound(staffUpdLive.getStaffSound());
		staffModel.setStaffColor(staffUpdLive.getStaffColor());
		// Devices and zones are set to null because the parsed reply type has no fields for them.
		staffModel.setListOfDevices(null);
		staffModel.setStaffAssociatedZones(null);
		if(staffModel != null){
			// command must not be null, since equalsIgnoreCase is called on it.
			if(command.equalsIgnoreCase("ADD_STAFF")){
				// The in-memory list changes first, and a database exception below is only
				// printed, so the list can hold a change the database lacks.
				StaffModelController.getStaffModelControllerInstance().addStaffInList(staffModel);
			}else{
				StaffModelController.getStaffModelControllerInstance().updateStaff(staffModel);
			}
			// For staff id 42 the file is staffImg42.png. The stored path is the directory's, not
			// the file's, and is null when saving fails, yet the ImagePath is still built and
			// written.
			ImagePath imagePath = new ImagePath(staffModel.getStaffId(), bitmapToInternalStorage(staffModel.getStaffImage(), "staffImg" + staffModel.getStaffId() + ".png"));
			try {
				if (command.equalsIgnoreCase("ADD_STAFF")) {
					DatabaseManager.getInstance().addStaff(staffModel, imagePath);
				} else {
					DatabaseManager.getInstance().updateStaff(staffModel, imagePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Rebuilt on every call, so repeated runs never pile up pairs. The id goes as decimal text, so
	 * id 7 is sent as "7".
	 */
	public void setRequestParameters() {
		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.GET_STAFF_BY_ID));
		nameValuePair.add(new BasicNameValuePair("jsonString",Integer.toString(id)));
	}
	
	
	
	
	/**
	 * Returns null when Gson throws on malformed text. Bitmap fields go through ImageDeserializer,
	 * so a Base64 image string arrives as a decoded Bitmap.
	 */
	public StaffModelLiveUpd getStaffModelFromString(String serverReaponse) {

		Gson gson = new GsonBuilder()
		.registerTypeAdapter(Bitmap.class, new ImageDeserializer())
		.serializeNulls().create();

		StaffModelLiveUpd staffUpd = null;

				try {
					staffUpd = gson.fromJson(serverReaponse,
							StaffModelLiveUpd.class);
					
					
				} catch (Exception e) {
					Log.e("GSON Convert Exception", e.toString());
					staffUpd = null;
				}

		return staffUpd;
	}
	
	
	
	

	/**
	 * Writes the bitmap as PNG (lossless, so quality 100 is ignored) into the app-private
	 * directory testDir, opened from the context that SimpleLocationWithPagingController's adapter
	 * supplies. Returns that directory's absolute path; any exception, a null image included,
	 * gives null.
	 */
	private String bitmapToInternalStorage(Bitmap image, String imgName) {
		String saveImagePath = null;

		try {

			File directory = SimpleLocationWithPagingController.getControllerInstance().getPageLocationAdapterInstance().getContext().getDir("testDir", Context.MODE_PRIVATE);
			
			File filePath = new File(directory, imgName);

			FileOutputStream fos = new FileOutputStream(filePath);

			// Use the compress method on the BitMap object to write image to the OutputStream
			image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			
			// store absolute path
			saveImagePath = directory.getAbsolutePath();

			} catch (Exception e) {
				Log.e("saveToInternalStorage()", e.getMessage());
				saveImagePath = null;
			}
		
		return saveImagePath;
		}

	

}
