package com.renvidor.viewPackage.commands;

import android.os.AsyncTask;

import com.renvidor.viewPackage.adapters.PageLocationAdapter;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

/**
 * Refreshes the adapter's list from the location controller.
 */
public class UpdatePagingUIThread extends AsyncTask<String, Void, Void>{
	
	private PageLocationAdapter pageLocationAdapter;
	
	public UpdatePagingUIThread(PageLocationAdapter adapter){
		this.pageLocationAdapter=adapter;
		
	}
	
	 @Override
	    protected void onPostExecute(Void result) {
		 
		  SimpleLocationWithPagingController.getControllerInstance();
		  super.onPostExecute(result);	
	 }

	@Override
	protected Void doInBackground(String... arg0) {
		
		// This runs on the background thread, and nothing here notifies the adapter afterwards.
		pageLocationAdapter.updateSimpleLocationWithPagingList(SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList());
		return null;
	}

}
