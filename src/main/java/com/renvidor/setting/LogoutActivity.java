/*
 * Settings screen where the user picks a staff entry for paging sounds, chooses notification
 * sounds for staff paging and messaging with the system ringtone picker, toggles sounds and
 * message alerts, and logs out. onCreate reads the default SharedPreferences to set up every
 * control and then registers the listeners. Each listener writes its choice straight back to those
 * preferences and, for sounds and alerts, into the shared ContextBeansCollection. The two sound
 * buttons start the picker with request codes 1 and 2, which onActivityResult maps back to the
 * staff or messaging keys. Logout clears the lists held by app-wide controllers, removes stored
 * credentials unless remember-me is set, and restarts at MainActivity in a fresh task.
 */
package com.renvidor.setting;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.renvidor.R;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.helpers.ActivityNavigationHelper;
import com.renvidor.login.activities.MainActivity;
import com.renvidor.messaging.aggregates.ActiveDevicesListController;
import com.renvidor.messaging.aggregates.MessageModelController;
import com.renvidor.messaging.aggregates.ThreadModelController;
import com.renvidor.paging.aggregates.PagingIconModelController;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.staff.entities.StaffModel;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

import java.util.ArrayList;
import java.util.List;

public class LogoutActivity extends Activity {

	private TextView txtActionBar;
	private ImageView imgMenu;
	private ImageView homeButton;
	private TextView messageCounter;

	// setting and message image btns
	private View settings;
	private View message;

	private Spinner selectStaff_Spinner = null;
	/**
	 * Last item picked in the staff spinner, set by SpinerItemListener; null until the first
	 * selection event arrives.
	 */
	private StaffModel selectedStaffModel = null;

	private SharedPreferences preferences;
	/**
	 * Preference values read once in onCreate to set the two switches' starting state; both
	 * default to true when never saved.
	 */
	private boolean soundCheck;
	private boolean notificationCheck;

	// staff list shown in the staff spinner
	private List<StaffModel> staffModelList = new ArrayList<StaffModel>();
	/**
	 * Context used by finishActivity and emptyallLists. The no-argument constructor, which Android
	 * uses to create the activity, points it at this instance, and emptyallLists replaces it with
	 * the context of the LogoutActivity held by SimpleLocationWithPagingController.
	 */
	private Context context;

	public LogoutActivity() {
		super();
		context = this;
	}

	/**
	 * Keeps a caller-supplied context in place of this instance; finishActivity later casts
	 * whatever is stored here to Activity.
	 */
	public LogoutActivity(Context context) {
		super();
		this.context = context;
	}

	private Button staffSoundBtn;
	private Button messageSoundBtn;

	/**
	 * method for initializing action bar
	 */
	private void initActionBar() {
		// Builds the action bar from custom_actionbar and hides every control in it except the
		// home button, which closes this screen.
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.custom_actionbar);

		homeButton = (ImageView) actionBar.getCustomView()
				.findViewById(R.id.home_custom_actionbar_btn);
		imgMenu = (ImageView) actionBar.getCustomView().findViewById(
				R.id.custom_actionbar_btn);

		settings = (ImageView) actionBar.getCustomView().findViewById(
				R.id.custom_actionbar_btn_settings);

		message = (ImageView) actionBar.getCustomView().findViewById(
				R.id.custom_actionbar_btn_message);

		txtActionBar = (TextView) actionBar.getCustomView().findViewById(
				R.id.custom_actionBar_txtCity);

		messageCounter = (TextView) actionBar.getCustomView().findViewById(
				R.id.message_counter);

		messageCounter.setVisibility(View.INVISIBLE);
		txtActionBar.setVisibility(View.INVISIBLE);
		message.setVisibility(View.INVISIBLE);
		settings.setVisibility(View.INVISIBLE);
		imgMenu.setVisibility(View.INVISIBLE);

		// Showing only the custom view drops the default title and home icon, so the custom layout
		// fills the bar.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.show();

		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs finishActivity after the default back handling, so
		// ActivityNavigationHelper.finishActivity also runs for back presses, just as it does for
		// the home button.
		finishActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getting references of preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		soundCheck = preferences.getBoolean("SoundCheck", true);
		notificationCheck = preferences.getBoolean("NotificationCheck", true);

		/**
		 * When Logout Activity is created, clear the active device list
		 * adapter if there is one
		 */
		if (ActiveDevicesListController.getInstance().getActiveDeviceAdapter() != null) {
			// Empties the shared active-device adapter and invalidates it so any list bound to it
			// drops its rows; the adapter may not exist yet, hence the null check.
			ActiveDevicesListController.getInstance().getActiveDeviceAdapter().clear();
			ActiveDevicesListController.getInstance().getActiveDeviceAdapter().notifyDataSetInvalidated();
		}

		// The action bar is set up first, and the views below are looked up only after
		// setContentView has inflated the logout layout.
		initActionBar();
		setContentView(R.layout.logout);

		// getting instances of views
		Button logoutBtn = (Button) findViewById(R.id.button_Logout);

		// finding views by ids

		staffSoundBtn = (Button) findViewById(R.id.button_StaffSound);
		messageSoundBtn = (Button) findViewById(R.id.button_MessagingSound);

		// /////////////// setting sound buttons text ///////////////////

		staffSoundBtn.setText(preferences.getString("staffPagingSoundUriName",
				"Default"));
		// Both buttons show the saved ringtone title, or "Default" when no sound was ever picked;
		// onActivityResult updates these keys.
		messageSoundBtn.setText(preferences
				.getString("messagingSoundUriName", "Default"));

		StaffModelController staffModelController = StaffModelController
				.getStaffModelControllerInstance();

		staffModelList = staffModelController.getStaffList();
		// Copies the controller's staff list so that inserting the "No Staff" entry at index 0
		// leaves the controller's list untouched; the spinner shows that entry first, then the
		// staff in controller order.
		staffModelList = new ArrayList<StaffModel>(staffModelList);
		staffModelList.add(0, new StaffModel(-1, "No Staff")); // adding first
																// value to be
																// displayed to
																// the user
		selectStaff_Spinner = (Spinner) findViewById(R.id.selectStaffSpinner);

		// //////// setting staff spinner adapter ////////////////////

		StaffSpinnerAdapter spinnerAdap = new StaffSpinnerAdapter(this,
				R.id.selectStaffSpinner, staffModelList);
		selectStaff_Spinner.setAdapter(spinnerAdap);

		// ///////////// trying to make staff spinner selected according to
		// preference saved ///////

		Log.e("Staff Sound ID", preferences.getString("staffIdForSound", "-1"));
		Log.e("Staff Sound Name",
				preferences.getString("staffNameForSound", "-1"));

		// The listener is registered before the stored selection is applied, so that selection
		// also reaches SpinerItemListener, which writes the same id and name back to preferences.
		selectStaff_Spinner.setOnItemSelectedListener(new SpinerItemListener());

		// //////////////////////// setting spinner value from preference
		// starts ///////////////////////////////////////////

		Log.e("Staff Sound", preferences.getString("staffIdForSound", "-1"));
		// Restores the saved staff: the stored id string is parsed and located with findIndex.
		// With nothing stored, the default "-1" is looked up, the same id given to the "No Staff"
		// entry; an id not in the list yields -1.
		int position = findIndex(Integer.parseInt(preferences.getString(
				"staffIdForSound", "-1")));
		selectStaff_Spinner.setSelection(position);

		// getting instances of switches
		Switch soundSwitch = (Switch) findViewById(R.id.soundSwitch);
		Switch notificationSwitch = (Switch) findViewById(R.id.notificationSwitch);

		// The switches take the saved values before their listeners are attached, so setting them
		// here triggers no preference writes.
		soundSwitch.setChecked(soundCheck);
		notificationSwitch.setChecked(notificationCheck);

		soundSwitch.setOnCheckedChangeListener(new SoundsOnCheckChanged());

		notificationSwitch
				.setOnCheckedChangeListener(new MessageAlertCheckChanged());

		// Logout turns off auto-login in the shared bean, forcibly disconnects the server web
		// socket, and then clears state and navigates away through emptyallLists.
		logoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set autoLogin false when logout button is clicked
				ContextBeansCollection.getContextBeansCollectionInstance()
						.setAutoLogin(false);

				// disconnect the web socket connection
				ContextBeansCollection.getContextBeansCollectionInstance()
						.getServerCommunicationWebSocket()
						.disconnectForcefully(true);

				emptyallLists();
			}
		});

		/**
		 * registering on click listener for staff sound button this will
		 * trigger system's default sound picker
		 */
		staffSoundBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the system picker for notification sounds with no preselected sound;
				// request code 1 tells onActivityResult the choice is the staff paging sound.
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_NOTIFICATION);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
						"Select Staff Sound");
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
						(Uri) null);
				startActivityForResult(intent, 1);

			}
		});

		/**
		 * Registering on click listener for messaging sound
		 */

		messageSoundBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same picker as the staff button; request code 2 routes the result to the
				// messaging sound keys.
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_NOTIFICATION);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
						"Select Message Sound");
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
						(Uri) null);
				startActivityForResult(intent, 2);

			}
		});

	}

	/**
	 * Linear search for the first spinner entry whose staff id equals id, returning its position
	 * or -1. Example: for entries No Staff (-1), a staff with id 5 and a staff with id 9,
	 * findIndex(9) returns 2 and findIndex(7) returns -1.
	 */
	private int findIndex(int id) {
		for (StaffModel item : staffModelList) {
			Log.e("Staff Id", "= " + item.getStaffId());
			if (item.getStaffId() == id) {
				return staffModelList.indexOf(item);
			}
		}

		return -1;
	}

	private void finishActivity() {
		// Finishes this activity, then passes context, cast to Activity, to
		// ActivityNavigationHelper.finishActivity.
		finish();
		ActivityNavigationHelper.finishActivity((Activity) context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with a non-null picked URI changes anything; a cancelled picker leaves
		// the saved sound as it was. Each sound uses two keys: the ...UriName key holds the
		// ringtone title shown on the button, and the ...SoundName key holds the URI string that
		// is also pushed into ContextBeansCollection. For example, picking a sound titled T saves
		// T under staffPagingSoundUriName and that sound's URI string under staffPagingSoundName.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Uri uri = data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
				// Each key is removed and committed, then written and committed again; commit
				// writes synchronously, so the value read back below is already the new one.
				SharedPreferences.Editor editor = preferences.edit();
				editor.remove("staffPagingSoundUriName");
				editor.commit();
				editor.putString("staffPagingSoundUriName",
						ringtone.getTitle(this));
				editor.commit();

				editor.remove("staffPagingSoundName");
				editor.commit();
				editor.putString("staffPagingSoundName", uri.toString());
				editor.commit();

				Log.e(" Sound Saved", preferences.getString(
						"staffPagingSoundName", "Hello"));

				// The bean receives the URI just read back from preferences, so it always matches
				// what was stored.
				ContextBeansCollection.getContextBeansCollectionInstance()
						.setStaffSoundString(
								preferences.getString(
										"staffPagingSoundName", null));
				staffSoundBtn.setText(ringtone.getTitle(this));

			}
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			Uri uri = data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {

				// Mirrors the staff branch for the messaging keys, the bean's message sound and
				// the messaging button.
				Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
				// saving sound title and uri in shared preferences
				SharedPreferences.Editor editor = preferences.edit();
				editor.remove("messagingSoundUriName");
				editor.commit();
				editor.putString("messagingSoundUriName",
						ringtone.getTitle(this));
				editor.commit();

				editor.remove("messagingSoundName");
				editor.commit();
				editor.putString("messagingSoundName", uri.toString());
				editor.commit();

				Log.e("Messaging Sound Saved", preferences.getString(
						"messagingSoundName", "Hello"));

				ContextBeansCollection
						.getContextBeansCollectionInstance()
						.setMessageSoundString(
								preferences.getString(
										"messagingSoundName", null));
				messageSoundBtn.setText(ringtone.getTitle(this));

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * Empty all lists used by other controllers when user is about to logout
	 */
	private void emptyallLists() {

		ContextBeansCollection.getContextBeansCollectionInstance()
				.setLogOutDevicesSelectionn(false);

		// Fetches the LogoutActivity registered with this controller; its context is adopted below
		// for the preferences and for the final finishActivity call.
		LogoutActivity logoutActivity = SimpleLocationWithPagingController
				.getControllerInstance().getLogoutActivity();
		StaffModelController staffModelController = StaffModelController
				.getStaffModelControllerInstance();
		// The staff list and the paging icon views are cleared without a null check, while each of
		// the other controller lists is cleared only when it exists.
		staffModelController.getStaffList().clear();

		if (PagingModelController.getPagingModelControllerInstance()
				.getPagingModelList() != null)
			PagingModelController.getPagingModelControllerInstance()
					.getPagingModelList().clear();

		PagingIconViewModelController.getControllerInsatnce()
				.removePagingIconsList();

		if (PagingIconModelController.getPagingIconModelControllerInstance()
				.getPagingIconList() != null)
			PagingIconModelController.getPagingIconModelControllerInstance()
					.getPagingIconList().clear();

		if (SimpleLocationWithPagingController.getControllerInstance()
				.getSimpleLoctaionWithPagingList() != null)
			SimpleLocationWithPagingController.getControllerInstance()
					.getSimpleLoctaionWithPagingList().clear();

		if (ThreadModelController.getMessageModelControllerInstance()
				.getMessageModelList() != null)
			ThreadModelController.getMessageModelControllerInstance()
					.getMessageModelList().clear();

		if (MessageModelController.getMessageModelControllerInstance()
				.getMessageModelList() != null)
			MessageModelController.getMessageModelControllerInstance()
					.getMessageModelList().clear();

		if (ActiveDevicesListController.getInstance().getActiveDeviceList() != null)
			ActiveDevicesListController.getInstance().getActiveDeviceList()
					.clear();

		context = logoutActivity.context;

		/*
		 * removing username , password , zone id and zoneName from preferences
		 * if user does not want application to remember him
		 */
		if (ContextBeansCollection.getContextBeansCollectionInstance()
				.isRememberMe() == false) {

			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("Username");
			editor.remove("password");
			editor.remove("zoneId");
			editor.remove("zoneName");
			editor.commit();

		}

		/*
		 * navigating to main activity
		 */
		Intent intent = new Intent(LogoutActivity.this, MainActivity.class);
		// NEW_TASK together with CLEAR_TASK discards the activities already in the task, so
		// MainActivity starts alone and back cannot return to screens from the logged-out session.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finishActivity();

	}

	/**
	 * Setting the value of notificationCheck to preferences,
	 */
	public void setToPrefNotfCheck(boolean value) {
		// Stores the alert switch state that onCreate reads as NotificationCheck; the key is
		// removed and committed before the new value is written and committed.
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("NotificationCheck");
		editor.commit();
		editor.putBoolean("NotificationCheck", value);
		editor.commit();
	}

	/**
	 * Setting the value of soundCheck to preferences
	 */
	public void setToPrefSoundCheck(boolean value) {
		// Stores the sound switch state that onCreate reads as SoundCheck, using the same
		// remove-then-write sequence.
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("SoundCheck");
		editor.commit();
		editor.putBoolean("SoundCheck", value);
		editor.commit();
	}

	/**
	 * OnCheckedChnanged listener for message alert while COMPOUND BUTTON is
	 * being used as a switch
	 * 
	 */
	public class MessageAlertCheckChanged implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Saves the switch state and sets whether message toasts are shown, so the change
			// applies at once and is restored on the next visit.
			setToPrefNotfCheck(isChecked);
			ContextBeansCollection.getContextBeansCollectionInstance()
					.setShowMessageToast(isChecked);
		}
	}

	/**
	 * OnCheckedChnanged listener for sounds while COMPOUND BUTTON is being used
	 * as a switch.
	 * 
	 */
	public class SoundsOnCheckChanged implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			setToPrefSoundCheck(isChecked);
			// the switch enables sounds, so muting is its negation
			ContextBeansCollection.getContextBeansCollectionInstance()
					.setMuteMessageSounds(!isChecked);
		}
	}

	/**
	 * Handling selection of item in spinner
	 * 
	 */
	public class SpinerItemListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Uses the spinner's current item rather than pos, and stores its staff id as a string
			// because onCreate reads it back with getString and Integer.parseInt.
			selectedStaffModel = (StaffModel) parent.getSelectedItem();
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("staffIdForSound");
			editor.remove("staffNameForSound");
			editor.commit();
			editor.putString("staffIdForSound",
					Integer.toString(selectedStaffModel.getStaffId()));
			editor.putString("staffNameForSound",
					selectedStaffModel.getStaffName());
			editor.commit();
			Log.e("Staff name at time of selection",
					preferences.getString("staffNameForSound", "SelectStaff"));

		}

		/**
		 * Leaves the stored staff id and name unchanged when the selection is cleared.
		 */
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

}
