/*
 * AsyncTask with no background work, used to reach the UI thread, where it gives the adapter the
 * controller's current location-with-paging list.
 */
package com.renvidor.viewPackage.commands;

import android.os.AsyncTask;

import com.renvidor.viewPackage.adapters.PageLocationAdapter;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

public class UpdatePagingUIThread extends AsyncTask<String, Void, Void>{
	
	private PageLocationAdapter pageLocationAdapter;
	
	public UpdatePagingUIThread(PageLocationAdapter adapter){
		this.pageLocationAdapter=adapter;
		
	}
	
	 /**
	  * The list is read when the task finishes rather than when it is created, so the adapter gets
	  * the controller's state at that point.
	  */
	 @Override
	    protected void onPostExecute(Void result) {
		 
		  // On the UI thread, where the adapter may be notified.
		  pageLocationAdapter.updateSimpleLocationWithPagingList(SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList());
		  super.onPostExecute(result);	
	 }

	/**
	 * Returns at once, so onPostExecute follows almost immediately.
	 */
	@Override
	protected Void doInBackground(String... arg0) {
		
		return null;
	}

}
