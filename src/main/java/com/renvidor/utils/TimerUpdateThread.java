/*
 * Moves one paging model's end time forward a minute each minute, counting whole minutes, until
 * the count reaches 9, then removes the model from the controller's list. run calls ElapsedTime,
 * reads the end time once to seed the counter, then loops: each pass posts a job to the UI thread
 * of the adapter's Activity and sleeps one minute. The job either advances the end time and
 * counter and refreshes the adapter, or removes the model and sets stop, which ends the loop.
 */
package com.renvidor.utils;

import android.app.Activity;
import android.util.Log;

import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.viewPackage.adapters.PageLocationAdapter;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

import java.sql.Timestamp;
import java.util.concurrent.ExecutionException;

public class TimerUpdateThread implements Runnable {

	private long diffMinutes;
	private long currentMilliSeconds = 0;
	private PagingModel pagingModel;
	private boolean stop = false;
	/**
	 * Used both as the sleep between passes and as the step added to the end time.
	 */
	private long oneMinuteTobeAdded = 60000;
	private Timestamp tempTimestamp = null;
	private PageLocationAdapter pageLocationAdapter;

	public TimerUpdateThread(PagingModel pagingModel,
			PageLocationAdapter pageLocationAdapter) {
		super();
		this.pagingModel = pagingModel;
		this.pageLocationAdapter = pageLocationAdapter;

	}

	@Override
	public void run() {
		if (pagingModel != null) {
			pagingModel.ElapsedTime();
			currentMilliSeconds = pagingModel.getEnd_Time().getTime();
			// Whole minutes of the end time. For example, 125000 ms gives 2, and seven more
			// passes take it to 9.
			diffMinutes = (currentMilliSeconds / (1000 * 60));

			while (!stop) {
				((Activity) pageLocationAdapter.getContext())
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A start value above 9 also removes the model.
								if (diffMinutes >= 9) {
									try {
										SimpleLocationWithPagingController
												.getControllerInstance()
												.removePagingModelFromList(
														pagingModel);
									} catch (InterruptedException e) {
										e.printStackTrace();
									} catch (ExecutionException e) {
										e.printStackTrace();
									}

									stop = true;
								} else {
									Log.e("diffInMinutesValue", "" + diffMinutes);
									tempTimestamp = pagingModel.getEnd_Time();
									long updatedTime = (tempTimestamp
											.getTime() + (oneMinuteTobeAdded));
									pagingModel.setEnd_Time(new Timestamp(
											updatedTime));
									diffMinutes = diffMinutes + 1;
									pageLocationAdapter.notifyDataSetChanged();
								}
							}
						});

				try {
					// stop is read only after this sleep, so the loop exits one minute after the
					// removal job is posted; an interrupt is printed and the loop goes on.
					Thread.sleep(oneMinuteTobeAdded);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}

	}
}
