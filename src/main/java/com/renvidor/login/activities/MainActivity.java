/*
 * Runs the login screen: onCreate copies saved settings from the default SharedPreferences into
 * the shared ContextBeansCollection singleton, then either logs in at once with saved credentials,
 * asks for a device name and pin when no device is stored, or registers GCM for the stored device.
 * A successful GCM registration loads zones into the spinner and wires the login button. A login
 * runs LoginValidationTask, then GetUserDataTask, then deviceLogin, which lists other logged-in
 * devices and moves on to viewPagingActivity. The text watchers and the spinner listener write the
 * "Username", "password", "zoneId" and "zoneName" keys that ButtonPressedListener reads back, so
 * these preferences are the main state the listeners share.
 */
package com.renvidor.login.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.GCMPushNotification.GCMController;
import com.renvidor.R;
import com.renvidor.application.util.NetworkMonitor;
import com.renvidor.contextbeans.AppContextObj;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.contextbeans.Device;
import com.renvidor.device.entities.DeviceWithAck;
import com.renvidor.login.adapters.LoggedInDevicesListAdapter;
import com.renvidor.login.adapters.SpinnerAdapter;
import com.renvidor.login.commands.ForgotPasswordTask;
import com.renvidor.login.commands.GetLoggedInDevicesTask;
import com.renvidor.login.commands.LoggedOutDevicesTask;
import com.renvidor.login.commands.LoginValidationTask;
import com.renvidor.login.viewmodels.LoginCredentials;
import com.renvidor.login.viewmodels.LoginResponse;
import com.renvidor.preferences.commands.GetDeviceInfo;
import com.renvidor.setting.LogoutActivity;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.user.commands.GetUserDataTask;
import com.renvidor.user.entities.UserModel;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.zones.commands.GetZonesListTask;
import com.renvidor.zones.entities.ZoneModel;
import com.zaldelor.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MainActivity extends Activity {

	private Spinner selectZone_spinner = null;
	private Button login_button = null;
	private Button forget_pass_button = null;
	private EditText userName_editText = null;
	private EditText userPassword_editText = null;
	private Context context;
	/**
	 * Stays null in this class; it is passed as the varargs array to each task's execute call.
	 */
	private String[] taskParams = null;
	/**
	 * Copies of the two text fields, kept current by the text watchers and read by the
	 * typed-credentials branch of ButtonPressedListener.
	 */
	public String userName_editText_Edited = "";
	public String userPassword_editText_Edited = "";
	/**
	 * Starts empty; the spinner touch handler treats an empty list as the signal to fetch zones.
	 */
	private List<ZoneModel> zoneModelList = new ArrayList<ZoneModel>();
	private SharedPreferences preferences;
	private String deviceName = null;
	private String pinCode = null;
	public Device device = null;
	private ZoneModel selectedZoneModel = null;
	public UserModel userModel = null;
	private Dialog dialog = null;
	private Button buttonRegisterDevice;
	private EditText EditPinCodeEditTextTextView;
	private EditText EditdeviceNameTextView;
	/**
	 * Non-null only when auto-login loaded them in onCreate; both being set makes onCreate log in
	 * at once.
	 */
	private String sharedUsername = null;
	private String sharedPassword = null;
	/**
	 * Filled in onCreate; the remember-me code uses locals of the same name, so these fields are
	 * not changed there.
	 */
	private String sharedUsernameForTextViews = null;
	private String sharedPasswordForTextViews = null;
	private Toast noNetwork_toast;
	private LoginResponse loginResponse;
	/**
	 * Result of GetLoggedInDevicesTask; null when the task returned no list.
	 */
	private List<Device> loggedInDevices = null;
	private Dialog dialogLogoutDevices;
	private LoggedInDevicesListAdapter loggedInDevicesAdapter;
	ProgressDialog progressDialog;
	/**
	 * Stored device id parsed in onCreate, or 0 when the stored text is not a number.
	 */
	private int mydeviceidIntgr;
	/**
	 * Written on the background thread in registerGCM and read in its onPostExecute on the UI
	 * thread.
	 */
	Boolean isGCMRegistered=false;

	
	/**
	 * Clears the app-wide current activity only when it is this instance, so an activity that has
	 * already registered itself is not wiped when this one pauses or is destroyed.
	 */
	private void clearActivityPrefrence() {

		Activity currActivity = AppContextObj.getAppContextObj().getCurrentActivity();
		if (currActivity != null) {
			if (currActivity.equals(this)) {
				AppContextObj.getAppContextObj().setCurrentActivity(null);
			}
		}

	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		clearActivityPrefrence();

	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		clearActivityPrefrence();
		// Dismisses the "Loading" dialog that navigateToNextPage shows just after calling
		// finish().
		progressDialog.dismiss();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		// Pairs with clearActivityPrefrence in onPause and onDestroy.
		AppContextObj.getAppContextObj().setCurrentActivity(this);
		// Refills the fields from preferences when remember-me is on; setText fires the text
		// watchers, which write the same values back. Clearing sharedUsername and sharedPassword
		// keeps the screen in manual-login mode.
		if (ContextBeansCollection
				.getContextBeansCollectionInstance().isRememberMe()) {
			preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			String sharedUsernameForTextViews = preferences
					.getString("Username", null);
			String sharedPasswordForTextViews = preferences
					.getString("password", null);
			userName_editText
					.setText(sharedUsernameForTextViews);
			userPassword_editText
					.setText(sharedPasswordForTextViews);
			sharedUsername = null;
			sharedPassword = null;
		}

	}

	/**
	 * Replaces the list checked by the spinner touch handler; GetZonesAndShowOnUi wraps whatever
	 * list is current in a new adapter.
	 */
	public void setZoneModelList(List<ZoneModel> zoneModelList) {
		this.zoneModelList = zoneModelList;
	}

	@Override
	public void onBackPressed() {

		// Empties the shared paging model list, if there is one, before closing the screen.
		if (PagingModelController.getPagingModelControllerInstance()
				.getPagingModelList() != null) {
			PagingModelController.getPagingModelControllerInstance()
					.getPagingModelList().clear();
		}

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseManager.init(this);
		
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		setContentView(R.layout.activity_main);
		// Must run before the ProgressDialog is built, because InitializeViewWidgets is where
		// context is assigned.
		InitializeViewWidgets();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("Signing In");

		preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Notification settings go into the singleton; "NotificationCheck" and "SoundCheck"
		// default to true, so a fresh install shows toasts and leaves sounds unmuted.
		ContextBeansCollection.getContextBeansCollectionInstance().setStaffSoundString(preferences.getString("staffPagingSoundName", null));
		ContextBeansCollection.getContextBeansCollectionInstance().setMessageSoundString(preferences.getString("messagingSoundName", null));
		ContextBeansCollection.getContextBeansCollectionInstance().setShowMessageToast(preferences.getBoolean("NotificationCheck",true));
		Log.i("***************SoundCheck :",String.valueOf(preferences.getBoolean("SoundCheck",true)));
		ContextBeansCollection.getContextBeansCollectionInstance().setMuteMessageSounds(!preferences.getBoolean("SoundCheck",true));
		String devicename = preferences.getString("DeviceName", null);
		String deviceid = preferences.getString("DeviceId", null);
				
		sharedUsernameForTextViews = preferences.getString("Username", null);
		sharedPasswordForTextViews = preferences.getString("password", null);
		// Auto-login takes the saved credentials for an immediate login. Otherwise remember-me
		// only fills the text fields and leaves the login to the user.
		if (ContextBeansCollection
				.getContextBeansCollectionInstance().isAutoLogin()) {

			sharedUsername = preferences.getString("Username", null);
			sharedPassword = preferences.getString("password", null);
		} else {
			if (ContextBeansCollection
					.getContextBeansCollectionInstance().isRememberMe()) {
				String sharedUsernameForTextViews = preferences
						.getString("Username", null);
				String sharedPasswordForTextViews = preferences
						.getString("password", null);
				userName_editText
						.setText(sharedUsernameForTextViews);
				userPassword_editText
						.setText(sharedPasswordForTextViews);
				sharedUsername = null;
				sharedPassword = null;
			}
		}
		// With no network only the toast is shown: neither the forgot-password nor the login
		// listener is attached.
		if (NetworkMonitor.isNetworkAvailable(context) == true) {
			forget_pass_button
					.setOnClickListener(new FogotPasswordBtnListener());
			// Auto-login rebuilds the stored device, puts it in the singleton, and calls the login
			// listener directly instead of waiting for a tap. ButtonPressedListener also needs a
			// stored "zoneId" to take the saved-credentials branch.
			if (sharedUsername != null && sharedPassword != null) {
				
				Device savedDevice = new Device(Integer.parseInt(deviceid), devicename, 1);
				DeviceWithAck prefDevice=new DeviceWithAck(true,false,false,false,false,savedDevice);
				ContextBeansCollection.getContextBeansCollectionInstance()
				.setDevice(prefDevice);
				new MainActivity.ButtonPressedListener().onClick(findViewById(R.id.logInButton));
				
			} else {

				
				
				// No stored device name means the device is not registered yet, so a dialog that
				// cannot be dismissed asks for a name and pin.
				if (devicename == null) {
					dialog = new Dialog(context);
					dialog.setContentView(R.layout.test_page);
					dialog.setTitle("Register New Device");
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					buttonRegisterDevice = (Button) dialog
							.findViewById(R.id.buttonRegisterDevice);
					EditdeviceNameTextView = (EditText) dialog
							.findViewById(R.id.deviceNameEditText);
					EditPinCodeEditTextTextView = (EditText) dialog
							.findViewById(R.id.PinCodeEditText);

					buttonRegisterDevice
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									EditPinCodeEditTextTextView
											.setError(null);
									EditdeviceNameTextView
											.setError(null);
									deviceName = EditdeviceNameTextView
											.getText().toString();
									pinCode = EditPinCodeEditTextTextView
											.getText().toString();
									// The first failing check sets the error. For example "a"
									// fails the 2-character minimum and "ab-1" fails the
									// letters-and-digits rule, so a name must be 2 to 50 ASCII
									// letters or digits.
									if (deviceName.length() == 0) {
										EditdeviceNameTextView
												.setError("Device name cannot be empty ");
									} else if (deviceName.length() < 2) {
										EditdeviceNameTextView
												.setError("Device name cannot be less than 2 characters");
									}
									else if (deviceName.length() > 50) {
										EditdeviceNameTextView
												.setError("Device name cannot be more than 50 characters");
									} else if (!deviceName
											.matches("[A-Za-z0-9]+")) {
										EditdeviceNameTextView
												.setError("Special Charactors are not allowed in device name");
									}else if (pinCode.length() == 0) {
										EditPinCodeEditTextTextView
												.setError("Pin Code cannot be empty");
									} else {


											// setValuesToPrefs blocks until GetDeviceInfo answers;
											// only a confirmed registration starts GCM
											// registration, which in turn loads zones and enables
											// login.
											if(setValuesToPrefs(deviceName,
													pinCode)) {
												registerGCM();
											}
											else {
												Log.e("Error", "Device Not Added");
											}
									}
								}
							});
					dialog.show();
				}

				else {
					// Falls back to 0 when the stored id is not a number.
					try {
					mydeviceidIntgr = Integer.parseInt(deviceid);
					} catch (NumberFormatException e) {
						mydeviceidIntgr =0;
						e.printStackTrace();
					}
					Device savedDevice = new Device(Integer.parseInt(deviceid), devicename, 1);
					DeviceWithAck prefDevice=new DeviceWithAck(true,false,false,false,false,savedDevice);
					ContextBeansCollection.getContextBeansCollectionInstance()
							.setDevice(prefDevice);
					
					if(NetworkMonitor.isNetworkAvailable(context)==true) {
						
						registerGCM();
					}
					else {
						noNetwork_toast.show();
					}
					// The login listener is attached here and again in GetZonesAndShowOnUi once
					// zones are loaded.
					login_button.setOnClickListener(new ButtonPressedListener());
				}
			}
		}

		else {
			noNetwork_toast.show();
		}
		// Fetches zones on the first touch while the list is empty. Returning false lets the
		// spinner still handle the touch and open.
		selectZone_spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("ZoneModelList Size", Integer.toString(zoneModelList
						.size()));
				if (zoneModelList.size() == 0) {
					if (NetworkMonitor.isNetworkAvailable(context) == true) {

						GetZonesAndShowOnUi();
					} else {
						noNetwork_toast.show();
					}
				}
				return false;
			}
		});

		
	}

	/**
	 * Saves the chosen zone to preferences and flags the singleton that the zone changed, so
	 * locations and staff are marked as not yet stored in the database.
	 */
	public class SpinerItemListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The adapter items are ZoneModel instances, so the selected item is cast directly.
			selectedZoneModel = (ZoneModel) parent.getSelectedItem();
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("zoneId");
			editor.remove("zoneName");
			editor.commit();
			editor.putString("zoneId",
					Integer.toString(selectedZoneModel.getZoneId()));
			editor.putString("zoneName",
					selectedZoneModel.getZoneName());
			ContextBeansCollection
			.getContextBeansCollectionInstance().setZoneChanged(
					true);
			ContextBeansCollection
			.getContextBeansCollectionInstance().setLoctaionsSetInDb(
					false);
			ContextBeansCollection
			.getContextBeansCollectionInstance().setStaffSetInDb(
					false);
			editor.commit();

		}

		@Override
		 public void onNothingSelected(AdapterView<?> parent) {}}
		
	

	/**
	 * Registers with GCM on a background thread behind a modal progress dialog. On success
	 * onPostExecute loads the zones; on failure it shows a toast and calls registerGCM again, so
	 * retries go on with no limit until one succeeds.
	 */
	private Boolean registerGCM() {
			new AsyncTask<Object, Object, Object>() {
		        ProgressDialog progressDialogThis;
		      
				@Override
		        protected Object doInBackground(Object... params) {
					GCMController gcmController = new GCMController(context);
					isGCMRegistered = gcmController.registerGCM();
					return null;
		        }

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		            progressDialogThis = new ProgressDialog(MainActivity.this);
		            progressDialogThis.setTitle("Registering GCM...");
					progressDialogThis.setMessage("Please wait.");
					progressDialogThis.setCancelable(false); // disable dismiss by tapping outside of the dialog
					progressDialogThis.setIndeterminate(true);
					progressDialogThis.show();
		          
		         
		        }

		        @Override
		        protected void onPostExecute(Object result) {
		                super.onPostExecute(result);
		                progressDialogThis.dismiss();
		                if(isGCMRegistered) {
		                   
		                	GetZonesAndShowOnUi();
		                }
		                else {
		                	Toast.makeText(context, "GCM Registeration failed. Retrying ... ", Toast.LENGTH_LONG).show();
		                	Log.i("MainActivity","GCM Registeration failed. Retrying ...");
		                	registerGCM();
		                }
		               
		        }                       
		   }.execute(null, null, null);
			return isGCMRegistered;
		}


	/**
	 * Wraps the current zone list in a new adapter, attaches it, and passes it to
	 * GetZonesListTask. get() then blocks the calling thread until the task ends. An interruption
	 * or task failure is only printed, and the item and login listeners are attached either way.
	 */
	private void GetZonesAndShowOnUi() {

		Log.e("zoneModelList size before adapter",
				Integer.toString(zoneModelList.size()));
		SpinnerAdapter spinnerAdap = new SpinnerAdapter(this,
				R.id.selectZoneSpinner,zoneModelList);
		selectZone_spinner.setAdapter(spinnerAdap);
		GetZonesListTask httpAsyncTask = new GetZonesListTask(this, spinnerAdap);

		try {
				httpAsyncTask.execute().get();// fetch data
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}

		selectZone_spinner
				.setOnItemSelectedListener(new MainActivity.SpinerItemListener()); // set listener
																	// on
																	// spinner
																	// item
																	// select

		login_button.setOnClickListener(new ButtonPressedListener());

	}

	

	/**
	 * Opens a dialog that asks for a user name. Ok runs ForgotPasswordTask and blocks on its
	 * result; an empty name does nothing.
	 */
	public class FogotPasswordBtnListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {

			 AlertDialog.Builder alert = new AlertDialog.Builder(context);

			 alert.setTitle("Forgot Password");
			 alert.setMessage("Please Enter your UserName");


			 // Set an EditText view to get user input
			 final AutoCompleteTextView input = (AutoCompleteTextView) View.inflate(context,R.layout.suggest_text, null);

			 alert.setView(input);

			 alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int whichButton) {
				 String userName = input.getText().toString();
				 ForgotPasswordTask forgotPasswordTask = new  ForgotPasswordTask(context,userName);
					try {
						if(!userName.isEmpty()) {
							String serverResponse = forgotPasswordTask.execute(taskParams).get();
							// matches with a pattern that has no special characters is a
							// whole-string comparison, so only a null reply or exactly "false"
							// counts as failure.
							if(serverResponse != null && !serverResponse.matches("false")) {
								Toast.makeText(context, "Your password has been sent", Toast.LENGTH_LONG).show();
							}
							else {
								Toast.makeText(context,"Error Message",Toast.LENGTH_LONG).show();
							}
						}
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
			 		}
			 });
			 alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int whichButton) {
				 }
			 });
			 alert.show();
		 }
	}

	/**
	 * Converts pixels to scaled pixels by dividing by the display's scaledDensity; for example, 30
	 * px at scaledDensity 2.0 gives 15 sp.
	 */
	public static float pixelsToSp(Context context, Float px) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return px / scaledDensity;
	}

	/**
	 * Returns false for a null response or when the device is disabled, the login is invalid, or
	 * the device is not registered. Only one toast is shown, checked in that order: a response
	 * both invalid and unregistered shows only the invalid-credentials message.
	 */
	public boolean onPostLogInResponse(
			LoginResponse loginResponse) {

		boolean isValid = true;
		if (loginResponse != null) {
			if (loginResponse.isDisabled()
					|| loginResponse.isLoginValid() == false|| loginResponse.isRegistered() == false) {

				if (loginResponse.isDisabled()) {
					Toast.makeText(
							context,
							"Error! device is disabled. Contact administrator to enable your device",
							Toast.LENGTH_LONG).show();

				} else {
					if (loginResponse.isLoginValid() == false) {
						Toast.makeText(context,
								"Error! Invalid user name or password",
								Toast.LENGTH_LONG).show();
					} else {
						if (loginResponse.isRegistered() == false) {
							Toast.makeText(
									context,
									"Error!first register your device",
									Toast.LENGTH_LONG).show();
						}
					}
				}

				isValid = false;
			}
		} else {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Finds the widgets, applies the bundled bold font to the login button, and sets the checkbox
	 * from the remember-me flag. context is assigned here, so every use of context in onCreate
	 * must come after this call.
	 */
	private void InitializeViewWidgets() {
		
		
		selectZone_spinner = (Spinner) findViewById(R.id.selectZoneSpinner);
		login_button = (Button) findViewById(R.id.logInButton);
		forget_pass_button = (Button) findViewById(R.id.ForgetPassButton);
		Typeface font = Typeface.createFromAsset(this.getAssets(),
				"typefaces/Oswald-Bold.ttf");
		login_button.setTypeface(font);
		userName_editText = (EditText) findViewById(R.id.LoginUserNameTextField);
		userName_editText.addTextChangedListener(new MainActivity.TextWatcherUserName());
		userPassword_editText = (EditText) findViewById(R.id.loginPasswordTextField);
		userPassword_editText.addTextChangedListener(new MainActivity.TextWatcherPassword());
		CheckBox checkBox = (CheckBox) findViewById(R.id.abcdef);
		checkBox.setChecked(ContextBeansCollection
				.getContextBeansCollectionInstance().isRememberMe());
		checkBox.setOnCheckedChangeListener(new OnCheckChanged());
		context = this;
		noNetwork_toast = Toast.makeText(context,
				"No Network available... Please Try Again", Toast.LENGTH_LONG);
		
	}

	/**
	 * Writes the whole user name to preferences on every edit, whatever the remember-me setting,
	 * so "Username" is non-null after any typing.
	 */
	public class TextWatcherUserName implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

			userName_editText_Edited = userName_editText.getText().toString();
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("Username");
			editor.commit();
			editor.putString("Username", userName_editText_Edited);
			editor.commit();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * Removes the stored password on every edit and writes it back only while remember-me is on.
	 * With remember-me off, "password" is therefore null and the login button takes the
	 * typed-credentials branch.
	 */
	public class TextWatcherPassword implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			userPassword_editText_Edited = userPassword_editText.getText()
					.toString();
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("password");
			editor.commit();
			if (ContextBeansCollection.getContextBeansCollectionInstance().isRememberMe()) {
				editor.putString("password", userPassword_editText_Edited);
			}
			editor.commit();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	
	
	/**
	 * Updates only the singleton flag; the stored password changes on the next edit, when the
	 * password watcher checks the flag.
	 */
	public class OnCheckChanged implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			ContextBeansCollection
					.getContextBeansCollectionInstance().setRememberMe(
							isChecked);
		}

	}

	/**
	 * Takes one of two branches. If username, password and zone are all in preferences, it logs in
	 * with them. Otherwise it validates the typed fields and logs in with those. Both branches
	 * chain validation, user data and deviceLogin through nested onPostExecute callbacks.
	 */
	public class ButtonPressedListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			String userName = preferences.getString("Username", null);
			String password = preferences.getString("password", null);
			String zoneId = preferences.getString("zoneId", null);
			progressDialog.show();
			if (userName != null && password != null && zoneId != null) {
				if (NetworkMonitor.isNetworkAvailable(context) == true) {
					preferences.getString("DeviceName",
							null);
					String deviceid = preferences.getString("DeviceId", null);
					LoginCredentials loginCredentials = new LoginCredentials();
					String zoneName = preferences.getString("zoneName", null);
					// Rebuilds the zone from the stored id and name rather than from the spinner
					// selection.
					selectedZoneModel = new ZoneModel(
							Integer.parseInt(zoneId), zoneName);
					loginCredentials.setUsername(userName);
					loginCredentials.setPassword(password);
					loginCredentials.setSelectedZone(selectedZoneModel);
					loginCredentials.setDeviceId(Integer
							.parseInt(deviceid));
					LoginValidationTask loginValidationTask = new LoginValidationTask(
							context, loginCredentials) {

						@Override
						protected void onPostExecute(LoginResponse loginResponse) {
							super.onPostExecute(loginResponse);
							if (onPostLogInResponse(loginResponse) == true) {

								ContextBeansCollection objContext = ContextBeansCollection
										.getContextBeansCollectionInstance();

								objContext.setZoneModel(selectedZoneModel);

								GetUserDataTask getUserDataTask = new GetUserDataTask(
										context, loginCredentials) {

									@Override
									protected void onPostExecute(UserModel userModel) {
										super.onPostExecute(userModel);
										if (userModel != null) {
											// Tags the user with the chosen zone before storing it
											// in the singleton, then registers a LogoutActivity
											// with the paging controller before the devices
											// dialog.
											userModel.setZoneId(selectedZoneModel
													.getZoneId());
											objContext.setLoginUserData(userModel); // set
																					// user
																					// details
																					// to
																					// contextBeansCollection
											// object

											LogoutActivity logoutActivity = new LogoutActivity(
													context);
											SimpleLocationWithPagingController
													.getControllerInstance()
													.setLogoutActivity(logoutActivity);

											deviceLogin();

										}
									}
								};
								getUserDataTask.execute(taskParams);
							}
						}
					};
					loginValidationTask.execute(taskParams);
				} else {
					noNetwork_toast.show();
				}
			}

			else {
				String userName_text = userName_editText_Edited;
				String userPassword_text = userPassword_editText_Edited;
				// Checks run in order and only the first failure is shown; for example, name "bob"
				// with password "abc12" fails the 6-character minimum, and passwords must be 6 to
				// 15 characters.
				if (userName_text.length() == 0) {
					userName_editText.setError("User name is required");
				} else {
					if (userPassword_text.length() == 0) {
						userPassword_editText
								.setError("User password is required");
					} else if (userName_text.length() > 50) {
						userName_editText
								.setError("User name must not exceed 50 character in length");
					} else if (userPassword_text.length() < 6) {
						userPassword_editText
								.setError("Password must be at least 6 character in length");
					} else if (userPassword_text.length() > 15) {
						userPassword_editText
								.setError("Password must not exceed 15 character in length");
					} else {
						if (zoneId == null) {
							userPassword_editText
									.setError("Zone is not selected");
						} else {
							LoginCredentials loginCredentials = new LoginCredentials();
							loginCredentials.setUsername(userName_text);
							loginCredentials.setPassword(userPassword_text);
							loginCredentials.setSelectedZone(selectedZoneModel);
							// The device id comes from the device put in the singleton during
							// onCreate.
							loginCredentials
									.setDeviceId(ContextBeansCollection.getContextBeansCollectionInstance()
													.getDevice().getDeviceObj().getDeviceId());
							LoginValidationTask loginValidationTask = new LoginValidationTask(
									context, loginCredentials) {

								@Override
								protected void onPostExecute(LoginResponse loginResponse) {
									super.onPostExecute(loginResponse);
									if (onPostLogInResponse(loginResponse) == true) {
										ContextBeansCollection.getContextBeansCollectionInstance()
												.setZoneModel(selectedZoneModel);
										GetUserDataTask getUserDataTask = new GetUserDataTask(
												context, loginCredentials) {// fetch
																			// data
																			// from
																			// server

											@Override
											protected void onPostExecute(UserModel userModel) {
												super.onPostExecute(userModel);
												if (userModel != null) {
													userModel.setZoneId(selectedZoneModel
															.getZoneId());
													ContextBeansCollection
															.getContextBeansCollectionInstance()
															.setLoginUserData(userModel); // set
																							// user
																							// details
																							// to
																							// contextBeansCollection
													// object
													LogoutActivity logoutActivity = new LogoutActivity(
															context);
													SimpleLocationWithPagingController
															.getControllerInstance()
															.setLogoutActivity(logoutActivity);

													// Credentials and zone are saved only after user
													// data arrives, so a failed login leaves preferences
													// as the watchers left them.
													SharedPreferences.Editor editor = preferences.edit();

													editor.putString("Username",
															userName_text);
													if (ContextBeansCollection.getContextBeansCollectionInstance().isRememberMe()) {
														editor.putString("password",
																userPassword_text);
													}
													editor.putString("zoneId", Integer
															.toString(selectedZoneModel
																	.getZoneId()));
													editor.putString("zoneName",
															selectedZoneModel.getZoneName());
													editor.commit();
													deviceLogin();
												}
											}
										};
										getUserDataTask.execute(taskParams);
									}
								}
							};
							loginValidationTask.execute(taskParams);
						}
					}

				}
			}
			progressDialog.dismiss();

		}

	}

	/*
	 * Here we create a dialog box for LoggedIn devices to logout
	 */

	@SuppressWarnings("unchecked")
	private void deviceLogin() {

		
		// Builds the logged-in devices dialog, then fetches the list. A non-empty list fills the
		// adapter and shows the dialog; a null or empty list goes straight to the next page.
		dialogLogoutDevices = new Dialog(context);
		dialogLogoutDevices.setContentView(R.layout.logout_device_screen);
		dialogLogoutDevices.setTitle("LoggedIn Devices:");
		dialogLogoutDevices.setCanceledOnTouchOutside(false);
		Button logoutDevicesOkButton = (Button) dialogLogoutDevices
				.findViewById(R.id.logoutDevicesOk);
		Button logoutDevicesCancelButton = (Button) dialogLogoutDevices
				.findViewById(R.id.logoutDevicesCancel);
		ListView logged_in_list = (ListView) dialogLogoutDevices
				.findViewById(R.id.listLoggedInDevices);
		TextView emptyListText = (TextView) dialogLogoutDevices
				.findViewById(R.id.emptyListOfActiveDevices);
		GetLoggedInDevicesTask getLoggedInDevicesTask = new GetLoggedInDevicesTask(
				context,1) {

			@Override
			protected void onPostExecute(List<Device> locList) {
				super.onPostExecute(locList);
				loggedInDevices = locList;
				if (loggedInDevices != null) {
					if (loggedInDevices.size() != 0) {

						loggedInDevicesAdapter = new LoggedInDevicesListAdapter(
								context, R.id.listLoggedInDevices, loggedInDevices);

						logged_in_list.setAdapter(loggedInDevicesAdapter);

					}

				} else {

					emptyListText.setVisibility(View.VISIBLE);
					dialogLogoutDevices.dismiss();
				}

				logoutDevicesOkButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Only reachable after the dialog was shown, which needs a non-empty list.
						if (loggedInDevices.size() != 0) {

							boolean[] isSelectedDevice = loggedInDevicesAdapter
									.getmChecked();

							List<Device> ToLogOutDevicesList = new ArrayList<Device>();

							// The current device is added first, so it is always in the logout
							// list along with any checked devices.
							ToLogOutDevicesList.add(ContextBeansCollection
									.getContextBeansCollectionInstance().getDevice()
									.getDeviceObj());

							if (isSelectedDevice.length != 0) {

								// Index i is the list position, so the adapter's checked array
								// must have an entry for each listed device.
								for (int i = 0; i < loggedInDevices.size(); i++) {

									boolean isSelected = isSelectedDevice[i];

									if (isSelected == true) {

										ToLogOutDevicesList.add(loggedInDevices.get(i));

									}

								}
								try {
									if (ToLogOutDevicesList.size() !=0 ) {

										for (int i = 0; i < ToLogOutDevicesList.size(); i++) {
											Log.e("Selected devices",
													""
															+ ToLogOutDevicesList.get(i)
																	.getDeviceName());
										}
										logOutDevice(ToLogOutDevicesList);
						
										
									}
								} catch (ExecutionException e) {
									e.printStackTrace();
								}
						

							}

						}
						ContextBeansCollection.getContextBeansCollectionInstance()
						.setLogOutDevicesSelectionn(true);
						dialogLogoutDevices.dismiss();
					}

				});

				// Cancel skips logging out any devices and continues to the paging screen.
				logoutDevicesCancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						ContextBeansCollection.getContextBeansCollectionInstance()
								.setLogOutDevicesSelectionn(true);
						dialogLogoutDevices.dismiss();
						navigateToNextPage();

					}

				});

				if (loggedInDevices != null) {
					if (loggedInDevices.size() > 0) {
						dialogLogoutDevices.show();
					} else {
						navigateToNextPage();
					}

				} else {
					navigateToNextPage();
				}
			}
		};
		getLoggedInDevicesTask.execute(taskParams);

	}

	/**
	 * Starts viewPagingActivity and finishes this one, then shows "Loading" on the progress
	 * dialog, which onDestroy dismisses.
	 */
	private void navigateToNextPage() {
		Intent locationIntent = new Intent(MainActivity.this,
				viewPagingActivity.class);
		startActivity(locationIntent);
		finish();
		progressDialog.setMessage("Loading");
		progressDialog.show();
	}

	/**
	 * Starts LoggedOutDevicesTask without waiting for its result; any exception from starting it
	 * is only printed.
	 */
	protected void logOutDevice(List<Device> list) throws ExecutionException {
		LoggedOutDevicesTask loggedOutDevicesTask = new LoggedOutDevicesTask(
				context, list);
		try {
			loggedOutDevicesTask.execute(taskParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the device name with the pin through GetDeviceInfo and blocks until it answers.
	 * The default ack holds no device, so an interrupted or failed call returns false. True needs
	 * a non-null ack that holds a device and reports it as added.
	 */
	public boolean setValuesToPrefs(String devicename, String pincode) {
		boolean result = true;
		Device PrefDevice = new Device(devicename);
		GetDeviceInfo getDeviceInfoTask = new GetDeviceInfo(context,PrefDevice,dialog,pincode);
		DeviceWithAck deviceWithAck=new DeviceWithAck(true,false,false,false,false,null);
		try {
			deviceWithAck=getDeviceInfoTask.execute(new String[] {""}).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		if (deviceWithAck == null || deviceWithAck.getDeviceObj() == null || !deviceWithAck.isDeviceAdded()) {
			result = false;
		}
		return result;
	}

	public static Context getMainActivityContext() {

		MainActivity activity = new MainActivity();
		return activity.context;

	}



}
