/*
 * AsyncTask with no background work, used only to reach onPostExecute on the UI thread, where it
 * notifies the location adapter. The notify happens only when a paging model was set with
 * setPagingModel before the task runs.
 */
package com.renvidor.viewPackage.commands;

import android.os.AsyncTask;

import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.viewPackage.adapters.PageLocationAdapter;
import com.renvidor.viewPackage.entities.SimpleLoctaionWithPaging;

public class AddPagingUpdateUiTask extends AsyncTask<String, Void, Void> {
	
    private PageLocationAdapter pageLocationAdapter;
    private PagingModel pagingModel;
    
	

	/**
	 * The second argument is not stored; this builds the same task as the one-argument
	 * constructor.
	 */
	public AddPagingUpdateUiTask(PageLocationAdapter pageLocationAdapter,SimpleLoctaionWithPaging simpleLoctaionWithPaging){
		
		this.pageLocationAdapter=pageLocationAdapter;
		
	}
	
	public AddPagingUpdateUiTask(PageLocationAdapter pageLocationAdapter){
		this.pageLocationAdapter=pageLocationAdapter;
	
	}
	
	
	
	  @Override
	    protected void onPostExecute(Void result) {
	    	super.onPostExecute(result);

	    	// The model is only tested for null here; without setPagingModel no notify is sent.
	    	if(pagingModel != null){
	    	    pageLocationAdapter.notifyDataSetChanged();
	    	}
	     
 	    
	    }
	  
	
	


	/**
	 * Returns at once, so onPostExecute follows almost immediately.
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
