/*
 * Downloads the paging icon list for the current subscriber and writes each icon's bitmap as a PNG
 * into a private app directory. It records the icons and their file locations in the database,
 * then rebuilds the list from the database with images decoded back from those files.
 * doInBackground posts the request and parses the reply, using ImageDeserializer to decode bitmaps
 * from JSON. onPostExecute runs on the main thread and does both the file work and the database
 * work; if the reply failed to parse, it does nothing. The controller receives only icons read
 * back from the database.
 */
package com.renvidor.newServicesNotUsed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.Subscriber;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ImageDeserializer;
import com.renvidor.utils.PageImagePath;
import com.renvidor.utils.ServerPaths;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.entities.PagingIconViewModel;
import com.zaldelor.db.DatabaseManager;
import com.zaldelor.dbModels.PageDb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetPagingIconListTask_ extends AsyncTask<String, Void, List<PagingIconViewModel>> {

	private HttpAsyncService httpAsyncService;
	private String serverResponse;
	private Context context;
	private List<NameValuePair> nameValuePair;
	/**
	 * Pairs each icon id with the directory its PNG was written to, in server-list order, and is
	 * handed to the database together with that list.
	 */
	private List<PageImagePath> paths = new ArrayList<PageImagePath>();
	private List<PagingIconViewModel> pageListView = new ArrayList<PagingIconViewModel>();
	private Bitmap bmp = null;

	public GetPagingIconListTask_(Context context) {
		this.context = context;
		httpAsyncService = new HttpAsyncService();

	}

	@Override
	protected void onPostExecute(List<PagingIconViewModel> pagingIconViewModels) {
		if (pagingIconViewModels != null) {
			for (PagingIconViewModel pagingIconViewModel : pagingIconViewModels) {

				/********File name for the page icon image**********/
				String name = "pageImg" + pagingIconViewModel.getPagingIconModelId() + ".png";

				// The file name comes from the icon id, so id 12 gives pageImg12.png. The value
				// returned is the directory, not the full file path, and it is null if writing
				// failed.
				String path = bitmapToInternalStorage(pagingIconViewModel.getPagingIconImage(), name);
				PageImagePath pageImgPath = new PageImagePath(pagingIconViewModel.getPagingIconModelId(), path);
				paths.add(pageImgPath);
			}
			try {
				DatabaseManager.getInstance().addAllPage(pagingIconViewModels, paths);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Read back after saving, even when addAllPage threw, so icons stored earlier still
			// reach the controller.
			List<PageDb> pageList = DatabaseManager.getInstance().getAllPageIcons();
			Log.e("", "pageListDbSize...." + pageList.size());
			for (PageDb pageDb : pageList) {

				PagingIconViewModel page = new PagingIconViewModel();

				page.setPagingIconModelId(pageDb.getPageIconId());
				page.setPagingIconText(pageDb.getPageIconText());

				/***************** for getting Image from Internal Storage ********************/

				String name = "pageImg" + pageDb.getPageIconId() + ".png";

				// Rebuilds the same pageImg<id>.png name, so the file read is the one written
				// above for that id. bmp is null if the file cannot be opened or decoded.
				bmp = loadImageFromStorage(pageDb.getPageImagePath(), name);
				page.setPagingIconImage(bmp);

				pageListView.add(page);

			}
			PagingIconViewModelController.getControllerInsatnce().addPagingIconsToMap(pageListView);
		}

	}

	/********************************* load image from Internal storage ***********************************/
	private Bitmap loadImageFromStorage(String path, String imgName) {

		Bitmap b = null;
		try {
			// path is the directory and imgName the file inside it, matching what
			// bitmapToInternalStorage returns and the name it was given.
			File f = new File(path, imgName);
			FileInputStream fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis);
			fis.close();

		} catch (IOException e) {

			e.printStackTrace();
		}
		return b;

	}

	/********************************* save bitmap to Internal storage ***********************************/

	private String bitmapToInternalStorage(Bitmap image, String imgName) {

		String path = null;
		try {

			// getDir creates the private directory if it is missing. Every icon goes into this one
			// directory, so writing the file for an id that is already present overwrites it.
			File directory = context.getDir("testDir", Context.MODE_PRIVATE);

			File filePath = new File(directory, imgName);

			FileOutputStream fos = new FileOutputStream(filePath);
			try {
				// Closing in finally releases the file even if compress throws.
				image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} finally {
				fos.close();
			}
			path = directory.getAbsolutePath();

		} catch (Exception e) {
			// Any failure, including a null image, ends here and yields null instead of a path.
			Log.e("saveToInternalStorage()", e.getMessage());
			return null;

		}
		return path;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected List<PagingIconViewModel> doInBackground(String... params) {

		// Runs on every execution, with no check of the context beans before posting.
		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		List<PagingIconViewModel> pagingIconViewModels = this.getPagingIconViewModelListFromString(serverResponse);
		Log.e("paging icon list is ", serverResponse);
		return pagingIconViewModels;
	}

	/*****************************************
	 * for deserializing json to list of entities
	 *********/
	public List<PagingIconViewModel> getPagingIconViewModelListFromString(String serverReaponse) {
		// serializeNulls only affects writing JSON. For parsing, what matters is the Bitmap
		// adapter registered next, which decodes the image fields.
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.serializeNulls();
		gsonBuilder.registerTypeAdapter(Bitmap.class, new ImageDeserializer());

		Gson gson = gsonBuilder.create();
		Type listType = new TypeToken<List<PagingIconViewModel>>() {
		}.getType();

		List<PagingIconViewModel> list;
		try {

			// Any exception, including one thrown by the image adapter, is logged and gives null,
			// which makes onPostExecute skip all work.
			list = gson.fromJson(serverReaponse, listType);

		} catch (Exception e) {
			Log.e("GSON Convert Exception", e.toString());
			list = null;
		}

		return list;
	}

	/******************************************
	 * for setting parameters
	 ***********************/
	public void setRequestParameters() {

		nameValuePair = new ArrayList<NameValuePair>();

		nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.UPD_PAGING_ICON_GET_LIST));

		// The subscriber id is read from the shared Subscriber instance when the request is built
		// and sent as decimal text; for example, 42 becomes "42".
		String subscriberString = Integer.toString(Subscriber.getSubscriberInstance().getSubscriberId());
		nameValuePair.add(new BasicNameValuePair("subscriberId", subscriberString));

	}
}
