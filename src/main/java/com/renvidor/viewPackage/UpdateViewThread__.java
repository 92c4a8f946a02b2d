/*
 * Every 60 seconds, walks every location the controller holds and moves each page's end time
 * forward a minute, or removes the page once its end time's minute field is 9 or more. run loops
 * forever: it sleeps, re-reads the location list and adapter from the controller, and handles up
 * to three pages of each non-null location in order. It then posts one view refresh to the
 * adapter's Activity UI thread. Removals go through PagingModelController, and updates go through
 * the controller's per-page update methods.
 */
package com.renvidor.viewPackage;

import android.app.Activity;

import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.viewPackage.adapters.PageLocationAdapter;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.SimpleLoctaionWithPaging;

import java.sql.Timestamp;
import java.util.List;

public class UpdateViewThread__ implements Runnable {
	
	
	private PageLocationAdapter pageLocationAdapter= null;
	/**
	 * Counts 0, then 1, then 2 and stays there; both branches sleep the same 60000 ms.
	 */
	int i =0;
	
	@Override
	public synchronized void run() {
		try {
			
			while(true){
				// interval to update the view
				if(i ==0){
					Thread.sleep(60000);
					i =1;
				}
				else{
						Thread.sleep(60000);
						i = 2;
				}
				
				// Both are fetched fresh each pass, so the adapter field is overwritten here.
				List<SimpleLoctaionWithPaging> loctaionWithPagings = SimpleLocationWithPagingController
						.getControllerInstance().getSimpleLoctaionWithPagingList();
				pageLocationAdapter =  SimpleLocationWithPagingController
						.getControllerInstance().getPageLocationAdapterInstance();
				for(SimpleLoctaionWithPaging simpleLoctaionWithPaging : loctaionWithPagings){
					if(simpleLoctaionWithPaging!=null){
						PagingModel page1 = simpleLoctaionWithPaging.getPage1();
						PagingModel page2 = simpleLoctaionWithPaging.getPage2();
						PagingModel page3 = simpleLoctaionWithPaging.getPage3();
						// The minute test below uses Timestamp.getMinutes, the minute-of-hour
						// field in the default time zone (0 to 59), not a total length; for
						// example a field of 8 becomes 9 this pass and the page is removed next
						// pass, while a field of 30 is removed at once.
						Timestamp tempTimestamp = null;
						long oneMinuteTobeAdded = 60000;
						//Page1 scenario
						if(page1!=null){
							// getEnd_Time to compare with incremented minutes
							tempTimestamp = page1.getEnd_Time();
							/*
							 * If it reaches nine minutes, remove the page and skip the rest of this location
							 */
							if (tempTimestamp.getMinutes() >= 9) {
								try {
									PagingModelController
											.getPagingModelControllerInstance()
											.removePagingModel(page1);
								} catch (Exception e) {
									e.printStackTrace();
								}
								continue;
							}
							/*
							 * Get Updated mins by adding one minutes to the existing minuteValue.
							 */
							else{
								// Adds one minute and stores the new Timestamp on the model before
								// handing it to the controller.
								long updatedTime = (tempTimestamp
										.getTime() + (oneMinuteTobeAdded));
								page1.setEnd_Time(new Timestamp(
										updatedTime));
								
								// update the temp list of SimpleLoctaionWithPaging 
								SimpleLocationWithPagingController.getControllerInstance().updatePagging1InSimpleLocationWithPaging(page1);
							}
						}
						/*
						 * Page2 Scenario
						 */
						if(page2!=null){
							tempTimestamp = page2.getEnd_Time();
							if (tempTimestamp.getMinutes() >= 9) {
								try {
									PagingModelController.getPagingModelControllerInstance()
											.removePagingModel(page2);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Leaves page3 of this location for a later pass.
								continue;
							}
							else{
								long updatedTime = (tempTimestamp
										.getTime() + (oneMinuteTobeAdded));
								page2.setEnd_Time(new Timestamp(
										updatedTime));
								
								SimpleLocationWithPagingController.getControllerInstance().updatePagging2InSimpleLocationWithPaging(page2);
							}
						}
						/*
						 * Page3 Scenario
						 */
						if(page3!=null){
							tempTimestamp = page3.getEnd_Time();
							long tempTimeInLong = tempTimestamp.getTime();
							/*
							 * If it reaches nine minutes, remove the page.
							 */
							if (tempTimestamp.getMinutes() >= 9) {
								// Page3 is last, so no continue is needed after removing it.
								try {
									PagingModelController.getPagingModelControllerInstance()
											.removePagingModel(page3);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							else{
								/*
								 * Get Updated mins by adding one minutes to the existing minuteValue.
								 */
								long updatedTime = (tempTimestamp
										.getTime() + (oneMinuteTobeAdded));
								page3.setEnd_Time(new Timestamp(
										updatedTime));
								
								// update the temp list of SimpleLoctaionWithPaging 
								SimpleLocationWithPagingController.getControllerInstance().updatePagging3InSimpleLocationWithPaging(page3);
							}
						}
						
					}
					
					
				}
				((Activity) pageLocationAdapter.getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread once per pass, after every location has been
						// handled.
						SimpleLocationWithPagingController.getControllerInstance().updateView();
					}
				});
			}
		} catch (Exception e) {
			// Any exception in a pass, for example from a null end time or adapter, ends the loop
			// and the thread.
			e.printStackTrace();
		}
	}

	public PageLocationAdapter getPageLocationAdapter() {
		return pageLocationAdapter;
	}

	/**
	 * A value set here lasts only until the next pass replaces it from the controller.
	 */
	public void setPageLocationAdapter(PageLocationAdapter pageLocationAdapter) {
		this.pageLocationAdapter = pageLocationAdapter;
	}
}
