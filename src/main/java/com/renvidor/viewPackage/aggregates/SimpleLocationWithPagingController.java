/*
 * Keeps one process-wide list of locations, each with three paging slots filled in order, and
 * keeps the paging screen's adapters and count labels in step with it. Locations are loaded or
 * replaced first; pagings then go into the first free slot of their location. When a paging is
 * removed, the later slots shift up so filled slots stay at the front. Most methods take
 * pageLocationAdapter's context as an Activity and post notifyDataSetChanged through
 * runOnUiThread, so that adapter must be set before they are called. The same class also plays
 * ringtones for pagings and messages and shows message toasts and re-login or logged-out dialogs.
 */
package com.renvidor.viewPackage.aggregates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.application.MyApplication;
import com.renvidor.contextbeans.AppContextObj;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.login.activities.MainActivity;
import com.renvidor.message_notification.adapters.MessageNotificationAdapter;
import com.renvidor.utils.DeviceWithZone;
import com.renvidor.notification.adapters.NotificationAdapter;
import com.renvidor.setting.ClearData;
import com.renvidor.setting.LogoutActivity;
import com.renvidor.socketcommunication.MessageModel;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.soundsWithoutQueue.aggregates.LocalSoundsServiceRenamed;
import com.renvidor.soundsWithoutQueue.aggregates.SoundController;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.renvidor.viewPackage.adapters.PageLocationAdapter;
import com.renvidor.viewPackage.commands.RemovePagingUpdateUiTask;
import com.renvidor.viewPackage.entities.SimpleLocation;
import com.renvidor.viewPackage.entities.SimpleLoctaionWithPaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Singleton reached only through getControllerInstance; the private constructor blocks creation
 * from outside.
 */
public class SimpleLocationWithPagingController {

	/**
	 * Created on the first call to getControllerInstance and then reused, so every caller shares
	 * the same location list and UI references.
	 */
	private static SimpleLocationWithPagingController controllerInstance = null;

	/**
	 * Its context is cast to Activity to reach the UI thread, so it must be an Activity-backed
	 * adapter before addLocationInList, removeLocation, updateView, the paging methods or the
	 * toast methods run.
	 */
	public PageLocationAdapter pageLocationAdapter = null;

	/**
	 * Stored and returned as given; nothing in this class starts, joins or interrupts it.
	 */
	private Thread updateViewThread = null;

	public NotificationAdapter notificationAdapter = null;

	public MessageNotificationAdapter messageNotificationAdapter = null;

	/**
	 * Only read back through getTxtNotify1; the refresh blocks update txtNotifyList instead.
	 */
	public TextView txtNotify = null;

	/**
	 * Each view here gets the paging notification count from PagingModelController whenever
	 * updateView, addPagingInLocationList or removePagingModelFromList runs its UI block.
	 */
	public List<TextView> txtNotifyList = new ArrayList<TextView>();

	/**
	 * One wrapper per location; its three slots are filled page1 first, then page2, then page3.
	 */
	private List<SimpleLoctaionWithPaging> simpleLoctaionWithPagingList = new ArrayList<>();

	public LogoutActivity logoutActivity = null;

	private SimpleLocationWithPagingController() {

	}

	public MessageNotificationAdapter getMessageNotificationAdapter() {
		return messageNotificationAdapter;
	}

	public void setMessageNotificationAdapter(
			MessageNotificationAdapter messageNotificationAdapter) {
		this.messageNotificationAdapter = messageNotificationAdapter;
	}

	public TextView getTxtNotify1() {
		return txtNotify;
	}

	public void setTxtNotify(TextView txtNotify) {
		this.txtNotify = txtNotify;
	}

	public List<TextView> getTxtNotifyList() {
		return txtNotifyList;
	}

	public void setTxtNotifyList(List<TextView> txtNotifyList) {
		this.txtNotifyList = txtNotifyList;
	}

	/**
	 * Appends with no duplicate check, so a view added twice is set twice on each refresh.
	 */
	public void addTxtNotify(TextView txtNotify) {
		txtNotifyList.add(txtNotify);
	}

	public NotificationAdapter getNotificationAdapter() {
		return notificationAdapter;
	}

	public void setNotificationAdapter(
			NotificationAdapter notificationAdapterInstance) {
		notificationAdapter = notificationAdapterInstance;
	}

	public PageLocationAdapter getPageLocationAdapterInstance() {
		return pageLocationAdapter;
	}

	public void setPageLocationAdapterInstance(
			PageLocationAdapter pageLocationAdapterInstance) {
		pageLocationAdapter = pageLocationAdapterInstance;
	}

	public List<SimpleLoctaionWithPaging> getSimpleLoctaionWithPagingList() {
		return simpleLoctaionWithPagingList;
	}

	/**
	 * Places a batch of pagings at startup. Each paging goes into the first empty slot of the
	 * entry with its location id. If all three slots are full, the paging is neither stored nor
	 * sounded. When the paging's staff id equals the saved "staffIdForSound" preference, a
	 * ringtone also plays.
	 */
	public void setPagingsOnLocationListFirstTime(List<PagingModel> pagingList) {
		try{
		// wait until the progress dialog has been dismissed
		while (ContextBeansCollection.getContextBeansCollectionInstance().getProgressDialog().isShowing()){
			Thread.sleep(100);
		}
		// A null or empty list leaves every slot as it was.
		if (pagingList != null && pagingList.size() > 0) {
			for (final PagingModel pagingModel : pagingList) {
				for (SimpleLoctaionWithPaging simpleLoctaionWithPaging : simpleLoctaionWithPagingList) {
					if (simpleLoctaionWithPaging.getLocation()
							.getLocationID() == pagingModel.getLocation_id()) {
						if (simpleLoctaionWithPaging.getPage1() == null) {
							simpleLoctaionWithPaging.setPage1(pagingModel);
							// Called on each paging as it takes a slot, the same as
							// addPagingInLocationList does.
							pagingModel.ElapsedTime();
							SharedPreferences sharedPref = PreferenceManager
									.getDefaultSharedPreferences(MyApplication.getAppContext());
							Log.e("StaffSound", "Interval Sound Played"
									+ sharedPref.getString("staffNameForSound", "SelectStaff"));
							Log.e("RINGTONE", "Paging Staff Id = "
									+ pagingModel.getStaff_Id()
									+ "Selected Staff Id"
									+ Integer.parseInt(sharedPref.getString(
											"staffIdForSound", "0")));
							// With no saved preference the default "0" is used, so only staff id 0
							// matches. A non-numeric stored value throws here, and the outer catch
							// then drops the rest of the batch.
							if (pagingModel.getStaff_Id() == Integer
									.parseInt(sharedPref.getString(
											"staffIdForSound", "0"))) {
								Log.e("StaffSound", "Interval Sound Played");
								String staffSound = ContextBeansCollection.getContextBeansCollectionInstance()
										.getStaffSoundString();
								// When message sounds are not muted, the saved staff sound URI
								// plays if one is set; otherwise the system default notification
								// tone plays.
								if (!ContextBeansCollection.getContextBeansCollectionInstance()
										.isMuteMessageSounds()) {
									if (staffSound != null) {
										RingtoneManager
												.getRingtone(
														MyApplication
																.getAppContext(),
														Uri.parse(ContextBeansCollection.getContextBeansCollectionInstance()
																		.getStaffSoundString()))
												.play();
									} else {
										RingtoneManager.getRingtone(
												MyApplication.getAppContext(),
												RingtoneManager
														.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
												.play();
									}
								}
							}
						} else if (simpleLoctaionWithPaging.getPage2() == null) {
							simpleLoctaionWithPaging.setPage2(pagingModel);
							pagingModel.ElapsedTime();
							SharedPreferences sharedPref = PreferenceManager
									.getDefaultSharedPreferences(MyApplication.getAppContext());
							Log.e("StaffSound", "Interval Sound Played"
									+ sharedPref.getString("staffNameForSound", "SelectStaff"));
							Log.e("RINGTONE", "Paging Staff Id = "
									+ pagingModel.getStaff_Id()
									+ "Selected Staff Id"
									+ Integer.parseInt(sharedPref.getString(
											"staffIdForSound", "0")));
							if (pagingModel.getStaff_Id() == Integer
									.parseInt(sharedPref.getString(
											"staffIdForSound", "0"))) {
								Log.e("StaffSound", "Interval Sound Played");
								String staffSound = ContextBeansCollection.getContextBeansCollectionInstance()
										.getStaffSoundString();
								if (!ContextBeansCollection.getContextBeansCollectionInstance()
										.isMuteMessageSounds()) {
									if (staffSound != null) {
										RingtoneManager
												.getRingtone(
														MyApplication
																.getAppContext(),
														Uri.parse(ContextBeansCollection.getContextBeansCollectionInstance()
																		.getStaffSoundString()))
												.play();
									} else {
										RingtoneManager.getRingtone(
												MyApplication.getAppContext(),
												RingtoneManager
														.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
												.play();
									}
								}
							}
						} else if (simpleLoctaionWithPaging.getPage3() == null) {
							simpleLoctaionWithPaging.setPage3(pagingModel);
							pagingModel.ElapsedTime();
							SharedPreferences sharedPref = PreferenceManager
									.getDefaultSharedPreferences(MyApplication.getAppContext());
							Log.e("StaffSound", "Interval Sound Played"
									+ sharedPref.getString("staffNameForSound", "SelectStaff"));
							Log.e("RINGTONE", "Paging Staff Id = "
									+ pagingModel.getStaff_Id()
									+ "Selected Staff Id"
									+ Integer.parseInt(sharedPref.getString(
											"staffIdForSound", "0")));
							if (pagingModel.getStaff_Id() == Integer
									.parseInt(sharedPref.getString(
											"staffIdForSound", "0"))) {
								Log.e("StaffSound", "Interval Sound Played");
								String staffSound = ContextBeansCollection.getContextBeansCollectionInstance()
										.getStaffSoundString();
								if (!ContextBeansCollection.getContextBeansCollectionInstance()
										.isMuteMessageSounds()) {
									if (staffSound != null) {
										RingtoneManager
												.getRingtone(
														MyApplication
																.getAppContext(),
														Uri.parse(ContextBeansCollection.getContextBeansCollectionInstance()
																		.getStaffSoundString()))
												.play();
									} else {
										RingtoneManager.getRingtone(
												MyApplication.getAppContext(),
												RingtoneManager
														.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
												.play();
									}
								}
							}
						}
					}
					// Runs once for every location on every paging, not only on a match. For
					// example, 2 pagings and 5 locations post 10 refreshes, each only when the
					// adapter and the current activity are both non-null.
					updateAdapter();
				}
			}
		}
		}
		catch(Exception ex){
			ex.printStackTrace();
			Log.e("Exception", ex.toString());
		}
	}

	/**
	 * Lazily creates the shared instance on first use and returns the same object on every later
	 * call.
	 */
	public static SimpleLocationWithPagingController getControllerInstance() {
		if (controllerInstance == null) {
			controllerInstance = new SimpleLocationWithPagingController();
		}
		return controllerInstance;
	}

	public void setUpdateViewThreadInstant(Thread newThread) {
		updateViewThread = newThread;
	}

	public Thread getUpdateViewThread() {
		return updateViewThread;
	}

	/**
	 * Replaces every entry with a new wrapper whose slots are empty, so any pagings held before
	 * are dropped. Unlike addLocationInList, it does not check for duplicate location ids.
	 */
	public void setLocationsListInLocationWithPaging(
			List<SimpleLocation> simpleLocationList) {
		if (simpleLocationList != null) {
			simpleLoctaionWithPagingList.clear();
		}
		for (SimpleLocation simpleLocation : simpleLocationList) {

			SimpleLoctaionWithPaging simpleLoctaionWithPaging = new SimpleLoctaionWithPaging(
					simpleLocation);
			simpleLoctaionWithPagingList.add(simpleLoctaionWithPaging);

		}
	}

	/**
	 * Adds a wrapper only if no entry already has this location id. The adapter is then refreshed
	 * on the UI thread in every case, including when simpleLoc is null.
	 */
	public void addLocationInList(SimpleLocation simpleLoc) {
		if (simpleLoc != null) {
			Boolean alreadyPresent = false;
			for (SimpleLoctaionWithPaging simpleLoctaionWithPaging : simpleLoctaionWithPagingList) {
				if (simpleLoctaionWithPaging.getLocation().getLocationID() == simpleLoc
						.getLocationID()) {
					Log.e("Location Already Present", "");
					alreadyPresent = true;
					break;
				}
			}
			if (!alreadyPresent) {
				SimpleLoctaionWithPaging simpleLoctaionWithPaging = new SimpleLoctaionWithPaging(
						simpleLoc);
				simpleLoctaionWithPagingList.add(simpleLoctaionWithPaging);
			}
		}
		((Activity) pageLocationAdapter.getContext())
				.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						pageLocationAdapter.notifyDataSetChanged();
					}
				});

	}

	/**
	 * Removes the entry, posts an adapter refresh, and then calls updateView. updateView posts a
	 * second refresh and also updates the count labels and the notification adapter.
	 */
	public void removeLocation(SimpleLocation simpleLocation) {
		this.removeFromList(simpleLocation);
		((Activity) pageLocationAdapter.getContext())
				.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						pageLocationAdapter.notifyDataSetChanged();
					}
				});
		getControllerInstance().updateView();
	}

	/**
	 * Removes only the first entry whose location id matches, then stops. A null argument or an
	 * unknown id changes nothing.
	 */
	private void removeFromList(SimpleLocation simpleLoc) {
		if (simpleLoc != null) {
			Iterator<SimpleLoctaionWithPaging> itr = simpleLoctaionWithPagingList
					.iterator();
			SimpleLoctaionWithPaging spol = null;
			while (itr.hasNext()) {
				spol = itr.next();
				if (spol.getLocation().getLocationID() == simpleLoc
						.getLocationID()) {
					itr.remove();
					break;
				}
			}
		}
	}

	/**
	 * Linear search that returns the first entry with this location id, or null. Several callers
	 * use the result without a null check, so the location must already be in the list.
	 */
	public SimpleLoctaionWithPaging findSimpleLoctaionWithPaging(int locationId) {
		Iterator<SimpleLoctaionWithPaging> itr = simpleLoctaionWithPagingList
				.iterator();
		SimpleLoctaionWithPaging spol = null;
		while (itr.hasNext()) {
			spol = itr.next();
			if (spol.getLocation().getLocationID() == locationId) {
				return spol;
			}
		}
		return null;
	}

	/**
	 * Renames the existing wrapper's location in place. The id must already be present, because
	 * the lookup result is used directly.
	 */
	public void updateLocation(SimpleLocation simpleLocationNew) {
		if (simpleLocationNew != null) {
			this.findSimpleLoctaionWithPaging(
					simpleLocationNew.getLocationID()).getLocation()
					.setLocationName(simpleLocationNew.getLocationName());
			updateView();
		}
	}

	/**
	 * For pagings from another device, the sound service plays the paging's staff sound. The
	 * ringtone also plays when the staff id equals the stored sound preference and message sounds
	 * are not muted.
	 */
	public void playSoundIntervals(PagingModel paging, final Boolean val) {

		// Pagings sent by this device are skipped, so the sender hears no sound for their own
		// paging.
		if (paging.getSender_Id() != ContextBeansCollection.getContextBeansCollectionInstance()
				.getDevice().getDeviceObj().getDeviceId()) {
			// The sound service plays the staff member's assigned sound.
			LocalSoundsServiceRenamed.getInstance().soundPlay(StaffModelController.getStaffModelControllerInstance().getSoundBySatffId(paging.getStaff_Id()));
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(MyApplication.getAppContext());
			// The ringtone is played only in addition for the staff id saved as the sound
			// preference.
			if (paging.getStaff_Id() == Integer.parseInt(sharedPref.getString("staffIdForSound", "0"))) {
				Log.e("StaffSound", "Interval Sound Played");

				String staffSound = ContextBeansCollection.getContextBeansCollectionInstance()
						.getStaffSoundString();
				if (!ContextBeansCollection.getContextBeansCollectionInstance()
						.isMuteMessageSounds()) {
					if (staffSound != null) {
						RingtoneManager.getRingtone(MyApplication.getAppContext(),
										Uri.parse(ContextBeansCollection.getContextBeansCollectionInstance()
														.getStaffSoundString())).play();
					} else {
						RingtoneManager
								.getRingtone(
										MyApplication.getAppContext(),
										RingtoneManager
												.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
								.play();
					}
				}
			}
		}

	}

	/**
	 * Stores a new paging in the first free slot of its location. It then refreshes the adapter,
	 * the count labels and the notification adapter on the UI thread. The location must already
	 * exist, because the lookup result is dereferenced.
	 */
	public void addPagingInLocationList(PagingModel paging) {

		if (paging != null) {
			paging.ElapsedTime();
			SimpleLoctaionWithPaging simpleLoctaionWithPaging = findSimpleLoctaionWithPaging(paging
					.getLocation_id());
			if (simpleLoctaionWithPaging.getPage1() == null) {
				simpleLoctaionWithPaging.setPage1(paging);
			} else if (simpleLoctaionWithPaging.getPage2() == null) {
				simpleLoctaionWithPaging.setPage2(paging);
			} else if (simpleLoctaionWithPaging.getPage3() == null) {
				simpleLoctaionWithPaging.setPage3(paging);
			} else if (simpleLoctaionWithPaging.getPage1() != null
					&& simpleLoctaionWithPaging.getPage2() != null
					&& simpleLoctaionWithPaging.getPage3() != null) {
				PagingModelController.getPagingModelControllerInstance()
						.removePagingModelPageListOnly(paging);
			}
		}
		// The UI work goes through the adapter's Activity, because the caller may be on another
		// thread.
		final Activity activity = (Activity) pageLocationAdapter.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				pageLocationAdapter.notifyDataSetChanged();
				List<TextView> txtList = SimpleLocationWithPagingController.getControllerInstance()
						.getTxtNotifyList();
				for (TextView text : txtList) {
					text.setText(Integer.toString(PagingModelController
							.getPagingModelControllerInstance()
							.getPagingNotificationCountFromList2()));
					text.invalidate();
				}

				if (notificationAdapter != null) {
					notificationAdapter.notifyDataSetChanged();
				}
			}
		});

		// Volume is the ratio of the current to the maximum music stream level, for example 6 of
		// 15 gives 0.4. It is forced to 0 when sounds are not muted and the sound interval setting
		// is 1.
		AudioManager mgr = (AudioManager) pageLocationAdapter
				.getContext().getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;
		if (!ContextBeansCollection.getContextBeansCollectionInstance()
				.isMuteMessageSounds()) {
			if (ContextBeansCollection.getContextBeansCollectionInstance()
					.getSoundInterval() == 1) {
				volume = 0;
			}
		}

		StaffModelController.getStaffModelControllerInstance()
				.getSoundBySatffId(paging.getStaff_Id());
		// Only logs whether the paging came from another device.
		if (paging.getSender_Id() != ContextBeansCollection.getContextBeansCollectionInstance()
				.getDevice().getDeviceObj().getDeviceId()) {
			Log.e("StaffSound", "Sound Played On Addition To Location");
			String message = ContextBeansCollection.getContextBeansCollectionInstance()
					.getMessageSoundString();
		} else {
			Log.e("", "not played");
		}

	}

	/**
	 * Clears the slot holding this paging id and shifts the later slots up, so the filled slots
	 * stay contiguous from page1. For example, slots A,B,C with A removed become B,C,empty. Slots
	 * B,C with C removed become B,empty.
	 */
	public void removePagingModelFromList(PagingModel paging)
			throws InterruptedException, ExecutionException {
		if (paging != null) {
			SimpleLoctaionWithPaging simpleLoctaionWithPaging = findSimpleLoctaionWithPaging(paging
					.getLocation_id());
			final RemovePagingUpdateUiTask removePagingUpdateUiTask = new RemovePagingUpdateUiTask(
					pageLocationAdapter);
			String locName = simpleLoctaionWithPaging.getLocation()
					.getLocationName();
			// Sets the name to empty and then back to the saved value, so the name ends unchanged.
			simpleLoctaionWithPaging.getLocation().setLocationName("");
			simpleLoctaionWithPaging.getLocation().setLocationName(locName);

			// Slots are checked in order page1, page2, page3, and only the first slot whose paging
			// id matches is cleared. An id held by no slot changes nothing, but the refresh below
			// still runs.
			if (simpleLoctaionWithPaging.getPage1() != null
					&& simpleLoctaionWithPaging.getPage1().getPaging_Id() == paging
							.getPaging_Id()) {
				simpleLoctaionWithPaging.setPage1(null);
				if (simpleLoctaionWithPaging.getPage2() != null) {
					simpleLoctaionWithPaging.setPage1(simpleLoctaionWithPaging
							.getPage2());
					simpleLoctaionWithPaging.setPage2(null);
					if (simpleLoctaionWithPaging.getPage3() != null) {
						simpleLoctaionWithPaging
								.setPage2(simpleLoctaionWithPaging.getPage3());
						simpleLoctaionWithPaging.setPage3(null);
					}
				}
			} else if (simpleLoctaionWithPaging.getPage2() != null
					&& simpleLoctaionWithPaging.getPage2().getPaging_Id() == paging
							.getPaging_Id()) {
				simpleLoctaionWithPaging.setPage2(null);
				if (simpleLoctaionWithPaging.getPage3() != null) {
					simpleLoctaionWithPaging.setPage2(simpleLoctaionWithPaging
							.getPage3());
					simpleLoctaionWithPaging.setPage3(null);
				}
			} else if (simpleLoctaionWithPaging.getPage3() != null
					&& simpleLoctaionWithPaging.getPage3().getPaging_Id() == paging
							.getPaging_Id()) {
				simpleLoctaionWithPaging.setPage3(null);
			}

			final Activity activity = (Activity) pageLocationAdapter
					.getContext();

			// Refreshes the location adapter, every count label and the notification adapter after
			// the slots change.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pageLocationAdapter.notifyDataSetChanged();
					List<TextView> txtList = SimpleLocationWithPagingController
							.getControllerInstance().getTxtNotifyList();
					for (TextView text : txtList) {
						text.setText(Integer.toString(PagingModelController
								.getPagingModelControllerInstance()
								.getPagingNotificationCountFromList2()));
						text.invalidate();
					}
					if (notificationAdapter != null) {
						notificationAdapter.notifyDataSetChanged();
					}

				}
			});

		}

	}

	/**
	 * Puts the new paging object into the slot whose paging id matches, replacing the old one. The
	 * slots are read without null checks, so every slot up to the matching one must be filled.
	 */
	public void changePriorityOfPaging(PagingModel paging) {
		if (paging != null) {
			SimpleLoctaionWithPaging simpleLoctaionWithPaging = findSimpleLoctaionWithPaging(paging
					.getLocation_id());
			if (simpleLoctaionWithPaging.getPage1().getPaging_Id() == paging
					.getPaging_Id()) {
				simpleLoctaionWithPaging.setPage1(paging);
			} else if (simpleLoctaionWithPaging.getPage2().getPaging_Id() == paging
					.getPaging_Id()) {
				simpleLoctaionWithPaging.setPage2(paging);
			} else if (simpleLoctaionWithPaging.getPage3().getPaging_Id() == paging
					.getPaging_Id()) {
				simpleLoctaionWithPaging.setPage3(paging);
			}

			final Activity activity = (Activity) pageLocationAdapter
					.getContext();

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pageLocationAdapter.notifyDataSetChanged();

				}
			});

		}

	}

	/**
	 * Uses the current activity from AppContextObj rather than the adapter's context. It does
	 * nothing if either the adapter or the activity is null.
	 */
	public void updateAdapter() {
		Activity currentActivity = AppContextObj.getAppContextObj()
				.getCurrentActivity();
		if (pageLocationAdapter != null && currentActivity != null) {
			currentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pageLocationAdapter.notifyDataSetChanged();
				}
			});

		}

	}

	/**
	 * Replaces page3 with the given paging whenever the location ids match. An empty page3 or an
	 * unknown location throws inside the try and is silently ignored.
	 */
	public void updatePagging3InSimpleLocationWithPaging(PagingModel paging) {
		try {
			SimpleLoctaionWithPaging temp = this
					.findSimpleLoctaionWithPaging(paging.getLocation_id());
			if (temp != null) {
				if (paging.getLocation_id() == temp.getPage3().getLocation_id())
					temp.setPage3(paging);
			}
		} catch (Exception ex) {

		}

	}

	/**
	 * Same as the page3 variant, for the second slot.
	 */
	public void updatePagging2InSimpleLocationWithPaging(PagingModel paging) {
		try {
			SimpleLoctaionWithPaging temp = this
					.findSimpleLoctaionWithPaging(paging.getLocation_id());
			if (temp != null) {
				if (paging.getLocation_id() == temp.getPage2().getLocation_id())
					temp.setPage2(paging);
			}
		} catch (Exception ex) {

		}

	}

	/**
	 * Same as the page3 variant, for the first slot.
	 */
	public void updatePagging1InSimpleLocationWithPaging(PagingModel paging) {
		try {
			SimpleLoctaionWithPaging temp = this
					.findSimpleLoctaionWithPaging(paging.getLocation_id());
			if (temp != null) {
				if (paging.getLocation_id() == temp.getPage1().getLocation_id())
					temp.setPage1(paging);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Calls notifyDataSetChanged directly on the calling thread, so it must be called on the UI
	 * thread.
	 */
	public void updateViewAdapdter() {
		pageLocationAdapter.notifyDataSetChanged();
	}

	/**
	 * Full refresh: the location adapter, every count label and, when one is set, the notification
	 * adapter, all posted on the adapter's Activity.
	 */
	public void updateView() {
		final Activity activity = (Activity) pageLocationAdapter.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				pageLocationAdapter.notifyDataSetChanged();
				List<TextView> txtList = SimpleLocationWithPagingController.getControllerInstance()
						.getTxtNotifyList();
				for (TextView text : txtList) {
					text.setText(Integer.toString(PagingModelController
							.getPagingModelControllerInstance()
							.getPagingNotificationCountFromList2()));
					text.invalidate();
				}

				if (notificationAdapter != null) {
					notificationAdapter.notifyDataSetChanged();
				}

			}
		});
	}

	/**
	 * Copies only the priority into the paging already held in the matching slot, keeping that
	 * object. changePriorityOfPaging instead swaps in the new object.
	 */
	public void changePriorityPagingModelFromList(PagingModel paging)
			throws InterruptedException, ExecutionException {
		if (paging != null) {
			SimpleLoctaionWithPaging simpleLoctaionWithPaging = findSimpleLoctaionWithPaging(paging
					.getLocation_id());
			String locName = simpleLoctaionWithPaging.getLocation()
					.getLocationName();
			// Sets the name to empty and back, leaving it as it was.
			simpleLoctaionWithPaging.getLocation().setLocationName("");
			simpleLoctaionWithPaging.getLocation().setLocationName(locName);

			if (simpleLoctaionWithPaging.getPage1() != null
					&& simpleLoctaionWithPaging.getPage1().getPaging_Id() == paging
							.getPaging_Id()) {
				simpleLoctaionWithPaging.getPage1().setPriority(
						paging.getPriority());
			} else if (simpleLoctaionWithPaging.getPage2() != null
					&& simpleLoctaionWithPaging.getPage2().getPaging_Id() == paging
							.getPaging_Id()) {
				simpleLoctaionWithPaging.getPage2().setPriority(
						paging.getPriority());
			} else if (simpleLoctaionWithPaging.getPage3() != null
					&& simpleLoctaionWithPaging.getPage3().getPaging_Id() == paging
							.getPaging_Id()) {
				simpleLoctaionWithPaging.getPage3().setPriority(
						paging.getPriority());
			}

			final Activity activity = (Activity) pageLocationAdapter
					.getContext();

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pageLocationAdapter.notifyDataSetChanged();

				}
			});

		}

	}

	public LogoutActivity getLogoutActivity() {
		return logoutActivity;
	}

	public void setLogoutActivity(LogoutActivity logoutActivity) {
		this.logoutActivity = logoutActivity;
	}

	/**
	 * Handles only messages from other devices. Unless sounds are muted, it plays the saved
	 * message sound URI or, if none is set, the default notification tone. When the toast setting
	 * is on, it shows the sender's device name.
	 */
	public void showToastTemporary(MessageModel messageModelIncoming) {
		if (messageModelIncoming.getSenderDevice().getDeviceId() != 
				ContextBeansCollection.getContextBeansCollectionInstance()
				.getDevice().getDeviceObj().getDeviceId()) {
			AudioManager mgr = (AudioManager) pageLocationAdapter
					.getContext().getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if (!ContextBeansCollection.getContextBeansCollectionInstance()
					.isMuteMessageSounds()) {
				float volume = streamVolumeCurrent / streamVolumeMax;
			}
			SoundController.getSoundControllerInstance().getSoundsMap();
			SoundController.getSoundControllerInstance().getSoundPool();

			String message = ContextBeansCollection.getContextBeansCollectionInstance()
					.getMessageSoundString();
			if (!ContextBeansCollection.getContextBeansCollectionInstance()
					.isMuteMessageSounds()) {
				if (message != null) {
					RingtoneManager.getRingtone(MyApplication.getAppContext(),
									Uri.parse(ContextBeansCollection.getContextBeansCollectionInstance()
													.getMessageSoundString())).play();
				} else {
					RingtoneManager.getRingtone(MyApplication.getAppContext(),
									RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
							.play();
				}
			}

			if (ContextBeansCollection.getContextBeansCollectionInstance().isShowMessageToast()) {
				// Copied into a final local so the Runnable can read it.
				final MessageModel messageModelNew = messageModelIncoming;
				((Activity) pageLocationAdapter.getContext())
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								Toast.makeText(
										pageLocationAdapter
												.getContext(),
										"New Message From "
												+ messageModelNew
														.getSenderDevice()
														.getDeviceName(),
										Toast.LENGTH_LONG).show();

							}
						});
			}
		}
	}

	/**
	 * Plays the SoundPool entry stored in the SoundController map under key 19. Both channels use
	 * the same volume, with priority 1, no loop and rate 1. The volume is the music stream ratio,
	 * for example 10 of 15 gives about 0.67, or 0 when message sounds are muted.
	 */
	public void PlayMessageSound() {

		AudioManager mgr = (AudioManager) pageLocationAdapter
				.getContext().getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;
		if (!ContextBeansCollection.getContextBeansCollectionInstance()
				.isMuteMessageSounds()) {
			volume = streamVolumeCurrent / streamVolumeMax;
		} else {
			volume = 0;
		}
		float rate = 1;
		HashMap soundsMap = SoundController.getSoundControllerInstance()
				.getSoundsMap();
		SoundPool soundPool = SoundController
				.getSoundControllerInstance().getSoundPool();
		soundPool.play((Integer) soundsMap
				.get(19), volume, volume,
				1, 0, rate);
	}

	/**
	 * Scans the whole list and keeps the last match, so a repeated id returns the later device's
	 * name. Returns an empty string when no device matches.
	 */
	public String getDeviceNameFromDevices(List<DeviceWithZone> devices, int senderId) {

		String senderName = "";
		for (DeviceWithZone d : devices) {
			if (d.getDeviceId() == senderId)
				senderName = d.getDeviceName();
		}
		return senderName;
	}

	/**
	 * Shows a long "Message Sent!" toast on the adapter's Activity, which is safe to call from a
	 * background thread.
	 */
	public void messageSentToast() {
		((Activity) pageLocationAdapter.getContext())
				.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(
								pageLocationAdapter.getContext(),
								"Message Sent!", Toast.LENGTH_LONG).show();

					}
				});
	}

	/**
	 * Shows a dismissable dialog on the adapter's Activity. Pressing Ok opens MainActivity and
	 * finishes that Activity.
	 */
	public void showAlertTemporaryRelogin(String string) {
		((Activity) pageLocationAdapter.getContext())
				.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final Activity context = (Activity) pageLocationAdapter
								.getContext();
						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								context);
						builder1.setMessage(string);
						builder1.setCancelable(true);
						builder1.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										Intent reLogin = new Intent(context,
												MainActivity.class);

										context.startActivity(reLogin);
										context.finish();

									}
								});

						AlertDialog alert11 = builder1.create();
						alert11.show();

					}
				});

	}

	/**
	 * Uses the current activity and does nothing if there is none. The dialog cannot be cancelled,
	 * so Ok is the only way out.
	 */
	public void showAlertTemporaryLoggedOut(String string) {
		final Activity context = AppContextObj.getAppContextObj()
				.getCurrentActivity();
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				public void run() {

					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							context);
					builder1.setMessage(string);
					builder1.setCancelable(false);
					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Any failure while clearing the lists is ignored. The finally
									// block still runs the logout steps.
									try {
										ClearData clearData = new ClearData();
										clearData.emptyallLists();

									} catch (Exception e) {

									} finally {
										// Auto-login stays on only when remember-me is set.
										if (!ContextBeansCollection.getContextBeansCollectionInstance()
												.isRememberMe())
											ContextBeansCollection.getContextBeansCollectionInstance()
													.setAutoLogin(false);
										ContextBeansCollection
												.getContextBeansCollectionInstance()
												.getServerCommunicationWebSocket()
												.disconnectForcefully(true);

										Intent intent = new Intent(context,
												MainActivity.class);
										viewPagingActivity
												.getViewPagingActivityInstance()
												.finish();
										// CLEAR_TASK together with NEW_TASK starts MainActivity in
										// a fresh task, removing the existing back stack.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);
										context.finish();
									}

								}
							});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			});
		}
	}

	/**
	 * Passes each filled slot's paging of every location to
	 * PagingModelController.removePagingModel. Sound flags are cleared only for page2 and page3.
	 * Each slot is read again just before use, so if removePagingModel changes this entry's slots,
	 * the later checks see the new values.
	 */
	public void removePagingsForSocketDisconnect() {
		for (SimpleLoctaionWithPaging spaging : SimpleLocationWithPagingController
				.getControllerInstance().getSimpleLoctaionWithPagingList()) {
			if (spaging.getPage1() != null) {
				PagingModelController.getPagingModelControllerInstance()
						.removePagingModel(spaging.getPage1());
			}
			if (spaging.getPage2() != null) {
				PagingModelController.getPagingModelControllerInstance()
						.removePagingModel(spaging.getPage2());
				SoundController.getSoundControllerInstance().removeSoundFlagMap(
						spaging.getPage2());
			}
			if (spaging.getPage3() != null) {
				PagingModelController.getPagingModelControllerInstance()
						.removePagingModel(spaging.getPage3());
				SoundController.getSoundControllerInstance().removeSoundFlagMap(
						spaging.getPage3());

			}
		}
	}

}
