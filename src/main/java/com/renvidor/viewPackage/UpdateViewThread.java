package com.renvidor.viewPackage;

import android.app.Activity;
import android.util.Log;

import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.soundsWithoutQueue.aggregates.SoundController;
import com.renvidor.viewPackage.adapters.PageLocationAdapter;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.SimpleLoctaionWithPaging;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Every 3 seconds this refreshes the time fields of up to three paging models per location,
 * removes expired models, and then asks the UI thread to redraw.
 */
public class UpdateViewThread implements Runnable {
	
	
	private PageLocationAdapter pageLocationAdapter= null;
	
	/**
	 * Paging ids whose start time has already been rebased. An id is dropped again when its model
	 * expires, so a reused id is rebased anew.
	 */
	List<Integer> adjustedTime = new ArrayList<Integer>(); 
	
	int i =0;

	public UpdateViewThread() {
	}
	
	@Override
	public synchronized void run() {
		try {
			
			while(true){
				// interval to update the view
					Thread.sleep(3000);
			 
				// all paging model inside SimpleLocationWithPaging
				List<SimpleLoctaionWithPaging> loctaionWithPagings = SimpleLocationWithPagingController
						.getControllerInstance().getSimpleLoctaionWithPagingList();
				
				pageLocationAdapter =  SimpleLocationWithPagingController
						.getControllerInstance().getPageLocationAdapterInstance();
				
				for(SimpleLoctaionWithPaging simpleLoctaionWithPaging : loctaionWithPagings){
					// Slots 1 to 3 map to getPage1 to getPage3. The same index picks the update
					// method in the second switch, so the two switches must stay in step.
					for(int i = 1; i<=3; i++){
						PagingModel pagingModel = new PagingModel();
						
						// get the pagingModel from SimpleloctaionWithPaging
						switch (i) {
						case 1:
							pagingModel = simpleLoctaionWithPaging.getPage1(); 
							break;
						case 2:
							pagingModel = simpleLoctaionWithPaging.getPage2();
							break;
						case 3:
							pagingModel = simpleLoctaionWithPaging.getPage3();
							break;
						}
						
						// the start time is adjusted only once per paging id
						if(pagingModel!=null){
							if(!isExists(pagingModel.getPaging_Id())){
								adjustedTime.add(new Integer(pagingModel.getPaging_Id()));
								// Moves the start time onto this device's clock and keeps the
								// elapsed span. For example, start 10:00, current 10:05 and now
								// 12:00 give a start of 11:55.
								pagingModel.setStart_Time(adjustStartTime(pagingModel.getStart_Time(),pagingModel.getCurrent_Time()));								
							}
							pagingModel.setCurrent_Time(new Timestamp(systemTimeInMili()));
							
							// get configured expired time
							int expireTime = ContextBeansCollection.getContextBeansCollectionInstance().getPageExpireTime();
							System.out.println("...expireTimeexpireTime..."+expireTime);
							// Compares whole elapsed minutes. An expireTime of 0 or less turns
							// removal off.
							if(getMinutes(getUpdatedTime(pagingModel.getStart_Time()).getTime())>=expireTime && expireTime > 0){
								// delete the paging from pagingModellist
								try {
									PagingModelController.getPagingModelControllerInstance().removePagingModel(pagingModel);
									int index = getIndex(pagingModel.getPaging_Id());
									if(index>-1){
										// index is an int, so this removes by position, not by
										// value.
										adjustedTime.remove(index);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
							else{
								// update the new end_time to paging model
								Timestamp endTime = new Timestamp(getUpdatedTime(pagingModel.getStart_Time()).getTime());
								// The end time holds the elapsed span as a timestamp, not a clock
								// time.
								pagingModel.setEnd_Time(endTime);
								// play the sound in intervals
								playSoundInterval(pagingModel);
								
								// update the paging model inside SimpleloctaionWithPaging list
								switch (i) {
								case 1:
									// update the temp list of SimpleLoctaionWithPaging 
									SimpleLocationWithPagingController.getControllerInstance().updatePagging1InSimpleLocationWithPaging(pagingModel);
									break;
								case 2:
									SimpleLocationWithPagingController.getControllerInstance().updatePagging2InSimpleLocationWithPaging(pagingModel);
									// update the temp list of SimpleLoctaionWithPaging 
									break;
								case 3:
									SimpleLocationWithPagingController.getControllerInstance().updatePagging3InSimpleLocationWithPaging(pagingModel);
									break;
								}
								
							}
						}
					}
				}
				// callback - to call the Activity thread to update the view.
				((Activity) pageLocationAdapter.getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SimpleLocationWithPagingController.getControllerInstance().updateView();
					}
				});
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Play in intervals based on the pagingId in time interval
	 * @param pagingModel
	 */
	private void playSoundInterval(PagingModel pagingModel){
		int soundInterval = ContextBeansCollection.getContextBeansCollectionInstance().getSoundInterval();
		System.out.println("soundIntervalsoundInterval"+soundInterval);
		if(SoundController.getSoundControllerInstance().getSoundPlayedFlag()!=null){
			Boolean isAlreadyPlayed = SoundController
					.getSoundControllerInstance()
					.getSoundPlayedFlag().get(pagingModel.getPaging_Id());
			// A paging id with no flag entry, or a sound interval of 0, never plays here.
			if (isAlreadyPlayed != null && soundInterval > 0) {
				
				Timestamp endTime = pagingModel.getEnd_Time();
				int intervalMinutes = (int) getMinutes(endTime.getTime());
				int intervalSeconds = endTime.getSeconds();
				// Plays once per minute that is a multiple of soundInterval. The flag resets at
				// the next non-multiple minute.
				if (intervalMinutes%soundInterval == 0 && !isAlreadyPlayed) {
					Log.e("", "Play in intervals"
							+ soundInterval);
					SimpleLocationWithPagingController
							.getControllerInstance().playSoundIntervals(pagingModel,true);
					SoundController
							.getSoundControllerInstance()
							.getSoundPlayedFlag()
							.put(pagingModel.getPaging_Id(), true);
				} else if (intervalMinutes%soundInterval != 0) {
					Log.e("", "Interval Change");
					SoundController.getSoundControllerInstance()
							.getSoundPlayedFlag()
							.put(pagingModel.getPaging_Id(), false);
				} else if (soundInterval ==1 && (intervalSeconds > 54 && intervalSeconds <=60)) {
					SoundController.getSoundControllerInstance()
					.getSoundPlayedFlag()
					.put(pagingModel.getPaging_Id(), false);
				}
			}
		}
	}
	private Timestamp getUpdatedTime(Timestamp startTime) {
		long updatedTime = (systemTimeInMili() - startTime.getTime());
		return new Timestamp(updatedTime);
	}
	
	private boolean isExists(int paging_Id) {
		boolean isExists = false;
		for (Integer integer : adjustedTime) {
			 if(integer.intValue() == paging_Id){
				return true;
			}
		}
		return isExists;
	}
	
	/**
	 * Returns the position in adjustedTime, or -1 when the id is absent.
	 */
	private int getIndex(int paging_id){
		int count = 0;
		for (Integer integer : adjustedTime) {
			 if(integer.intValue() == paging_id){
				return count;
			}
			 count=count+1;
		}
		return -1;
	}
	
	private long getMinutes(long msTime){
		// Whole minutes of a span. For example, 3900000 ms is 65 minutes.
		return msTime / (1000 * 60);
	}
	
	private Timestamp adjustStartTime(Timestamp startTime,
			Timestamp currentTime) {
		long diffBetweenCurrentANDStartTime = currentTime.getTime()
				- startTime.getTime();
		long updatedTime = systemTimeInMili() - diffBetweenCurrentANDStartTime;
		return new Timestamp(updatedTime);
	}

	private long systemTimeInMili() {
		return System.currentTimeMillis();
	}

	public PageLocationAdapter getPageLocationAdapter() {
		return pageLocationAdapter;
	}

	public void setPageLocationAdapter(PageLocationAdapter pageLocationAdapter) {
		this.pageLocationAdapter = pageLocationAdapter;
	}
}
