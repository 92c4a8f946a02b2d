/*
 * Fetches one paging icon by id, copies it into a PagingIconViewModel, saves its bitmap as a PNG
 * in app-private storage, and adds or updates it in PagingIconViewModelController and the
 * database. executeGetPageByID runs those steps in order on the calling thread, using PageLiveUpd
 * as the Gson target for the reply. The file save borrows the Context of the paging location
 * adapter, so that adapter must already exist when a page arrives.
 */
package com.renvidor.update.commands.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ImageDeserializer;
import com.renvidor.utils.ImagePath;
import com.renvidor.utils.ServerPaths;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.PagingIconViewModel;
import com.zaldelor.db.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetPageByIdSync {
	private String serverResponse;
	private List<NameValuePair> nameValuePair;
	private PagingIconViewModel pagingIconModel = null;
	/**
	 * Holds the raw parsed reply; pagingIconModel is the copy handed on to the controller and
	 * database.
	 */
	private PageLiveUpd pageUpd;
	
	private HttpAsyncService httpAsyncService;
	private int id = 0;
	private String command = "";


//*********************************************************** INIT***************************************************//  
	
	public GetPageByIdSync(final int id, final String command) {
		this.id = id;
		this.httpAsyncService = new HttpAsyncService();
		this.command = command;
	}
    
//*********************************************************** EXECUTION***************************************************// 	
	
	public void executeGetPageByID() {

		this.setRequestParameters();
		this.serverResponse = httpAsyncService.postData(nameValuePair);
		pageUpd = this.getPageModelFromString(serverResponse);
		// Only the four fields shown are carried over; a null pageUpd leaves pagingIconModel as it
		// was.
		if (pageUpd != null) {
			pagingIconModel = new PagingIconViewModel();
			pagingIconModel.setDefault(pageUpd.isDefault());
			pagingIconModel.setPagingIconImage(pageUpd.getPagingIconImage());
			pagingIconModel.setPagingIconModelId(pageUpd.getPagingIconModelId());
			pagingIconModel.setPagingIconText(pageUpd.getPagingIconText());
		}
		if(pagingIconModel != null)
		{
			// Only ADD_PAGING_ICON, compared ignoring case, inserts; any other command updates.
			// command must be non-null for this call.
			if(command.equalsIgnoreCase("ADD_PAGING_ICON"))
			{
				// The file name is built from the icon id, e.g. id 7 gives staffImg7.png, so a
				// later update for the same id writes over the same file.
				String img = "staffImg" + pagingIconModel.getPagingIconModelId() + ".png";;
				String path = bitmapToInternalStorage(pagingIconModel.getPagingIconImage(), img);
				ImagePath impath = new ImagePath(pagingIconModel.getPagingIconModelId(), path);
				PagingIconViewModelController.getControllerInsatnce().addPagingIcon(pagingIconModel); 
				// A database exception is printed and swallowed after the controller has already
				// been changed, so the two can disagree.
				try {
					DatabaseManager.getInstance().insertPageIcon(pagingIconModel.getPagingIconModelId(), impath.getPath(), pagingIconModel.getPagingIconText());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				// Same file name rule as the add branch, so the saved PNG for that id is replaced.
				String img = "staffImg" + pagingIconModel.getPagingIconModelId() + ".png";;
				String path = bitmapToInternalStorage(pagingIconModel.getPagingIconImage(), img);
				ImagePath impath = new ImagePath(pagingIconModel.getPagingIconModelId(), path);
				PagingIconViewModelController.getControllerInsatnce().updatePaggingModel(pagingIconModel);
				try {
					DatabaseManager.getInstance().updatePageIcon(pagingIconModel.getPagingIconModelId(), impath.getPath(), pagingIconModel.getPagingIconText());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


//*********************************************************** SET REQUEST PARAMETERS ***************************************************//  

	public void setRequestParameters() {
		nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.GET_PAGGINGICON_BY_ID));
		// The id is sent as its plain decimal text.
		nameValuePair.add(new BasicNameValuePair("jsonString", Integer.toString(id)));

	}
	
//*********************************************************** UTILS ***************************************************//  
	
	public PageLiveUpd getPageModelFromString(
			String serverReaponse) {
		// The registered ImageDeserializer turns the image value in the JSON into the Bitmap field
		// of PageLiveUpd.
		Gson gson = new GsonBuilder().registerTypeAdapter(
				Bitmap.class,
				new ImageDeserializer()).serializeNulls().create();

		PageLiveUpd pm = null;
		// Any parse error is logged and null returned, which on a first call makes
		// executeGetPageByID change nothing.
		try {
			pm = gson.fromJson(serverReaponse,
					PageLiveUpd.class);
		} catch (Exception ex) {
			Log.e("GSON Convert Exception", ex.toString());
		}

		return pm;

	}
	
	// Saves the image as PNG in the app's private directory and returns that directory's path
	private String bitmapToInternalStorage(Bitmap bitmapImage, String nickName){
		String savedImagePath = null;        
		try{
	            // The adapter's Context is used, so the adapter must exist before this runs.
	            // getDir creates the directory if it is absent.
	            File directory = SimpleLocationWithPagingController.getControllerInstance().getPageLocationAdapterInstance()
	                    .getContext().getDir("testDir", Context.MODE_PRIVATE); 

            // The file goes inside the directory under the given name, but only the directory path
            // is returned, so callers must join it with the name themselves.
            File mypath = new File(directory,nickName);

            FileOutputStream fos = null;
            
            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output; the
                // finally block closes the stream even when compress throws.
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                fos.close();
            }
            // Reached only after the write and close both succeed; otherwise savedImagePath stays
            // null.
            savedImagePath = directory.getAbsolutePath();
        } 
		catch (Exception e) {
                    Log.e("saveToInternalStorage()", e.getMessage()); 
                }
		return savedImagePath;
	}
	
}
