/*
 * Robolectric tests of the settings screen, LogoutActivity, run against a fresh replacement server
 * for each test. openSettings waits until the zone's two staff are loaded and then builds the
 * settings activity from the intent the main screen's settings button started. The first test
 * changes the staff spinner, both sound pickers and both switches, then checks the default
 * SharedPreferences and the shared flag holder. It checks that the choices come back on a new
 * settings screen and again after a new start of the app through MainActivity. Other tests check
 * how the spinner's adapter takes a list back, and that logout disconnects, empties both
 * controllers and drops the stored login.
 */
package com.renvidor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

import com.renvidor.AppHarness;
import com.renvidor.R;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.login.activities.MainActivity;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.staff.entities.StaffModel;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

	/**
	 * Replaced in setUp, so each test talks to the server of its own app start.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
	}

	/** Waits for the zone's staff and opens settings from the main screen's action bar. */
	private static LogoutActivity openSettings(viewPagingActivity main) throws Exception {
		// The spinner is filled from this staff list, so opening settings before both staff arrive
		// would leave it short.
		AppHarness.waitFor(() -> StaffModelController.getStaffModelControllerInstance().getStaffList().size() == 2);
		main.getActionBar().getCustomView().findViewById(R.id.custom_actionbar_btn_settings).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// This checks that the button aimed at LogoutActivity before the activity is built from
		// that same intent.
		assertEquals(LogoutActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LogoutActivity.class, next).setup().get();
	}

	@Test
	public void settingsKeepSoundsSwitchesAndStaffForTheNextStart() throws Exception {
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		LogoutActivity settings = openSettings(main);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);

		Spinner staff = (Spinner) settings.findViewById(R.id.selectStaffSpinner);
		// Three entries are a "No Staff" entry at position 0 plus the two staff loaded above.
		assertEquals(3, staff.getCount());
		assertEquals("No Staff", ((StaffModel) staff.getItemAtPosition(0)).getStaffName());
		assertEquals("Nurse Baker", ((StaffModel) staff.getItemAtPosition(2)).getStaffName());
		staff.setSelection(2);
		// Spinner selection callbacks are posted to the main looper, so they only run and write
		// the preference after idling it.
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing position 2 stores the string "2" under staffIdForSound.
		assertEquals("2", preferences.getString("staffIdForSound", null));

		Uri tone = Uri.parse("android.resource://com.renvidor/raw/sound3");
		// The host's part: the media player needs to know the picked sound to open it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(settings, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Both pickers follow the same path: the click starts the ringtone picker for a result,
		// the test returns RESULT_OK with the picked URI, and the button label becomes the URI's
		// last segment, so ".../raw/sound3" shows as "sound3".
		for (int button : new int[] { R.id.button_StaffSound, R.id.button_MessagingSound }) {
			settings.findViewById(button).performClick();
			Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
			assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
			shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
					new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
			assertEquals("sound3", ((Button) settings.findViewById(button)).getText().toString());
		}
		// Each sound is kept under two keys: the ...UriName key holds the short label and the
		// ...SoundName key holds the whole URI string.
		assertEquals("sound3", preferences.getString("staffPagingSoundUriName", null));
		assertEquals("sound3", preferences.getString("messagingSoundUriName", null));
		assertEquals(tone.toString(), preferences.getString("staffPagingSoundName", null));
		assertEquals(tone.toString(), preferences.getString("messagingSoundName", null));

		((Switch) settings.findViewById(R.id.soundSwitch)).setChecked(false);
		// Turning the sound switch off sets the mute flag in the shared holder at once and writes
		// SoundCheck as false.
		assertTrue(ContextBeansCollection.getContextBeansCollectionInstance().isMuteMessageSounds());
		assertFalse(preferences.getBoolean("SoundCheck", true));
		((Switch) settings.findViewById(R.id.notificationSwitch)).setChecked(false);
		assertFalse(ContextBeansCollection.getContextBeansCollectionInstance().isShowMessageToast());

		// A new settings screen started with no intent has to read everything back from the
		// preferences written above.
		LogoutActivity again = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		assertFalse(((Switch) again.findViewById(R.id.soundSwitch)).isChecked());
		assertFalse(((Switch) again.findViewById(R.id.notificationSwitch)).isChecked());
		assertEquals(2, ((Spinner) again.findViewById(R.id.selectStaffSpinner)).getSelectedItemPosition());
		assertEquals("sound3", ((Button) again.findViewById(R.id.button_MessagingSound)).getText().toString());

		AppHarness.server(); // the next start of the app
		// Setting up MainActivity after the new start reloads the flags and both sound URIs from
		// preferences into the shared holder.
		Robolectric.buildActivity(MainActivity.class).setup();
		ContextBeansCollection beans = ContextBeansCollection.getContextBeansCollectionInstance();
		assertTrue(beans.isMuteMessageSounds());
		assertFalse(beans.isShowMessageToast());
		assertEquals(tone.toString(), beans.getStaffSoundString());
		assertEquals(tone.toString(), beans.getMessageSoundString());
	}

	@Test
	public void staffPassedBackInTheSpinnersOwnListStayShown() throws Exception {
		LogoutActivity settings = openSettings(AppHarness.logIn(1, "Tab1", "nurse1", "secret1"));
		Spinner staff = (Spinner) settings.findViewById(R.id.selectStaffSpinner);
		StaffSpinnerAdapter adapter = (StaffSpinnerAdapter) staff.getAdapter();
		// The list is copied from the adapter's own items, so the first setListItems call passes
		// back exactly what it already shows.
		List<StaffModel> list = new ArrayList<StaffModel>();
		for (int i = 0; i < adapter.getCount(); i++) {
			list.add(adapter.getItem(i));
		}
		adapter.setListItems(list);

		// The same list object is then shortened and passed again, and the count must follow it: 3
		// entries become 2, and "Nurse Baker" moves from position 2 to 1.
		list.remove(0);
		adapter.setListItems(list);
		assertEquals(2, staff.getCount());
		assertEquals("Nurse Baker", ((StaffModel) staff.getItemAtPosition(1)).getStaffName());
	}

	@Test
	public void logoutClosesTheSocketEmptiesTheListsAndForgetsTheLogin() throws Exception {
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		// Waiting for the connection and all three locations first means the emptiness checked
		// after logout comes from the logout itself.
		AppHarness.waitFor(() -> server.isConnected(1)
				&& SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList().size() == 3);
		LogoutActivity settings = openSettings(main);

		settings.findViewById(R.id.button_Logout).performClick();
		// Logout has to both start the login screen and finish settings.
		assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
		// The server sees id 1 logged out only after the app's socket work is done, so this waits,
		// while the list and preference checks that follow run at once.
		AppHarness.waitFor(() -> !server.isLoggedIn(1));
		assertTrue(StaffModelController.getStaffModelControllerInstance().getStaffList().isEmpty());
		assertTrue(SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList().isEmpty());
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
		assertNull(preferences.getString("Username", null));
		assertNull(preferences.getString("password", null));
	}
}
