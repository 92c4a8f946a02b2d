/*
 * AsyncTask with no background work, used to reach the UI thread, where it asks the location
 * adapter to remove a paging model. Nothing is removed unless a model was passed to the
 * constructor or set with setPagingModel before the task runs.
 */
package com.renvidor.viewPackage.commands;

import android.os.AsyncTask;

import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.viewPackage.adapters.PageLocationAdapter;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

public class RemovePagingUpdateUiTask extends AsyncTask<String, Void, Void> {
	
    private PageLocationAdapter pageLocationAdapter;
    private PagingModel pagingModel;

	/**
	 * Stores the model to remove; the one-argument form needs setPagingModel before execute.
	 */
	public RemovePagingUpdateUiTask(PageLocationAdapter pageLocationAdapter,PagingModel pagingModel){
		
		this.pageLocationAdapter=pageLocationAdapter;
		this.pagingModel=pagingModel;
		
	}
	
	public RemovePagingUpdateUiTask(PageLocationAdapter pageLocationAdapter){
		this.pageLocationAdapter=pageLocationAdapter;
	
	}
	
	
	  @Override
	    protected void onPostExecute(Void result) {
	    	
		  SimpleLocationWithPagingController.getControllerInstance();
		  super.onPostExecute(result);

	    	// With no model set, the task finishes without touching the adapter.
	    	if(pagingModel != null){
			
	    		pageLocationAdapter.removePagingModelFromLocation(pagingModel);
	    	}
	    	
	    }

	/**
	 * Returns at once, so all the work happens in onPostExecute on the UI thread.
	 */
	@Override
	protected Void doInBackground(String... params) {
		return null;
	}

	public PagingModel getPagingModel() {
		return pagingModel;
	}

	public void setPagingModel(PagingModel pagingModel) {
		this.pagingModel = pagingModel;
	}
	
	
	


}
