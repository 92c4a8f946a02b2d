/*
 * Fetches the paging icon list from the server off the UI thread and stores it in
 * PagingIconViewModelController. doInBackground builds the request parameters and posts them
 * through HttpAsyncService. It parses the JSON reply with Gson, using ImageDeserializer for Bitmap
 * fields. onPostExecute runs on the UI thread and hands a non-null result to addPagingIconsToMap.
 * A parse failure is logged and gives null, so nothing is stored.
 */
package com.renvidor.paging.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ImageDeserializer;
import com.renvidor.utils.ServerPaths;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.entities.PagingIconViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetPagingIconListTask extends AsyncTask<String, Void, List<PagingIconViewModel>>
{
	private HttpAsyncService httpAsyncService;
	private Context context;
	private List<NameValuePair> nameValuePair;
	/**
	 * Raw reply from the latest run; it is logged after parsing.
	 */
	private String serverResponse;
	private ProgressDialog progressDialog ;

	public GetPagingIconListTask(Context context)
	{
		this.context = context;
		this.httpAsyncService = new HttpAsyncService();
	}

	@Override
	protected void onPostExecute(final List<PagingIconViewModel> result) 
	{
		if(result != null)
		{
			PagingIconViewModelController.getControllerInsatnce().addPagingIconsToMap(result);
		}
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}

	@Override
	protected List<PagingIconViewModel> doInBackground(String... params)
	{

		// The parameters are rebuilt on every run, so the logged-in user is read at request time.
		setRequestParameters();
		
		serverResponse = httpAsyncService.postData(nameValuePair);
		List<PagingIconViewModel> result = getPagingIconViewModelListFromString(serverResponse);
		Log.e("paging icon list is ",serverResponse);
		
		return result;
	}

	/**
	 * Turns a JSON array into view models, with the Bitmap adapter converting image fields;
	 * serializeNulls affects only output, not this parse. Returns null for null input, or when
	 * Gson throws, which the catch logs.
	 */
	public List<PagingIconViewModel> getPagingIconViewModelListFromString(String serverReaponse)
	{
		Gson gson;
		List<PagingIconViewModel> pagingIconViewModelList = null;
	
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.serializeNulls();
		gsonBuilder.registerTypeAdapter(Bitmap.class, new ImageDeserializer());
		gson = gsonBuilder.create();
		
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// PagingIconViewModel objects and not maps.
		Type listType = new  TypeToken<List<PagingIconViewModel>>(){}.getType();

		try
		{
			pagingIconViewModelList = gson.fromJson(serverReaponse,listType);
		}
		catch(Exception exception)
		{
			Log.e("GSON Convert Exception", exception.toString());
		}		
		return pagingIconViewModelList;
	}
	
	public void setRequestParameters()
	{
		nameValuePair = new ArrayList<NameValuePair>();
		
		// PATH carries ServerPaths.PAGING_ICON_GET_LIST. The user parameter is added only when
		// login data exists, so without a login the request carries PATH alone.
		nameValuePair.add(new BasicNameValuePair("PATH",ServerPaths.PAGING_ICON_GET_LIST ));
		ContextBeansCollection contextBeansCollection = ContextBeansCollection.getContextBeansCollectionInstance();
		
		if(contextBeansCollection.getLoginUserData() != null)
		{
			int id = contextBeansCollection.getLoginUserData().getUserID();
			
			// The id is sent as decimal text, so an id of 42 becomes "42".
			nameValuePair.add(new BasicNameValuePair("user",id+""));
		}	
	}
}
