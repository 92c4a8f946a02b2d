/*
 * Drives MainActivity's login against the replacement server. It covers the path to
 * viewPagingActivity, the progress dialog shown while the server answers, and what the default
 * shared preferences keep with and without remember-me. It also covers the order of the field
 * checks, the toast for each server refusal, login at start from stored credentials, and the
 * dialog listing other devices where the same user is logged in. Each test gets its server from
 * AppHarness, and PeerDevice plays a second tablet.
 */
package com.renvidor.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvidor.AppHarness;
import com.renvidor.PeerDevice;
import com.renvidor.R;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.viewPackage.activities.viewPagingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Set anew before each test and used to ask whether a given device id is logged in.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
	}

	@Test
	public void validLoginReachesTheMainScreen() throws Exception {
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");

		assertEquals("Welcome: Nora Nurse", ((TextView) main.findViewById(R.id.userNameTopBarText)).getText().toString());
		assertEquals("Ward A", ((TextView) main.findViewById(R.id.locationTopBarText)).getText().toString());
	}

	@Test
	public void loginWaitsForTheServerWithoutHoldingTheScreen() throws Exception {
		AppHarness.registeredAs(1, "Tab1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner zones = (Spinner) activity.findViewById(R.id.selectZoneSpinner);
		// The zone spinner fills asynchronously, so selecting its first entry waits until it has
		// at least one.
		AppHarness.waitFor(() -> zones.getCount() > 0);
		zones.setSelection(0);
		((EditText) activity.findViewById(R.id.LoginUserNameTextField)).setText("nurse1");
		((EditText) activity.findViewById(R.id.loginPasswordTextField)).setText("secret1");
		// Idling the main looper lets work posted by the selection and the text changes run before
		// the click.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.logInButton).performClick();

		// Right after the click the activity is still open and a ProgressDialog shows the
		// logging-in message, so the request does not run on the main thread. The activity
		// finishes only once the server has answered and device 1 counts as logged in.
		assertFalse(activity.isFinishing());
		assertEquals("Logging in...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		AppHarness.waitFor(() -> activity.isFinishing());
		assertTrue(server.isLoggedIn(1));
	}

	@Test
	public void withoutRememberMeThePasswordIsNotKept() throws Exception {
		AppHarness.logIn(1, "Tab1", "nurse1", "secret1");

		// Without remember-me ticked, the user name is still written to preferences while the
		// password key stays absent.
		assertEquals("nurse1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("Username", null));
		assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("password", null));
	}

	@Test
	public void fieldErrorsBeforeAZoneIsChosen() {
		AppHarness.registeredAs(1, "Tab1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText name = (EditText) activity.findViewById(R.id.LoginUserNameTextField);
		EditText password = (EditText) activity.findViewById(R.id.loginPasswordTextField);

		// Each press runs with no zone, so fixing one field at a time shows the order of the
		// checks: name present, password present, password of at least 6 characters, then zone.
		pressLogInWithNoZone(activity);
		assertEquals("User name is required", name.getError().toString());
		name.setText("nurse1");
		pressLogInWithNoZone(activity);
		assertEquals("User password is required", password.getError().toString());
		password.setText("abc");
		pressLogInWithNoZone(activity);
		assertEquals("Password must be at least 6 character in length", password.getError().toString());
		password.setText("secret1");
		pressLogInWithNoZone(activity);
		// The missing-zone error is set on the password field, not on the spinner.
		assertEquals("Zone is not selected", password.getError().toString());
	}

	private static void pressLogInWithNoZone(MainActivity activity) {
		// Removing zoneId before every press keeps the zone unselected even if an earlier step
		// stored one.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("zoneId").commit();
		activity.findViewById(R.id.logInButton).performClick();
	}

	@Test
	public void serverRefusalsEachHaveTheirMessage() throws Exception {
		// Each case is a different refusal: a wrong password on device 1, device 3 (which the
		// server treats as disabled) and device 42 (which the server does not know).
		assertEquals("Error! Invalid user name or password", rememberedLogin(1, "Tab1", "wrong99"));
		assertEquals("Error! device is disabled. Contact administrator to enable your device",
				rememberedLogin(3, "Tab3", "secret1"));
		assertEquals("Error!first register your device", rememberedLogin(42, "Tab42", "secret1"));
	}

	@Test
	public void rememberedLoginLogsInByItselfAtStart() throws Exception {
		rememberedLogin(1, "Tab1", "secret1");

		// No button is pressed here: stored credentials alone make the new MainActivity log in and
		// start the main screen.
		assertEquals(viewPagingActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.isLoggedIn(1));
	}

	@Test
	public void rememberMeFillsTheFieldsNextTime() throws Exception {
		AppHarness.registeredAs(1, "Tab1");
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		((CheckBox) first.findViewById(R.id.abcdef)).setChecked(true);
		AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		// The ContextBeansCollection singleton's auto-login flag is cleared so that the next
		// MainActivity stays on its form, where its remembered fields can be read.
		ContextBeansCollection.getContextBeansCollectionInstance().setAutoLogin(false);

		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((CheckBox) next.findViewById(R.id.abcdef)).isChecked());
		assertEquals("nurse1", ((EditText) next.findViewById(R.id.LoginUserNameTextField)).getText().toString());
		assertEquals("secret1", ((EditText) next.findViewById(R.id.loginPasswordTextField)).getText().toString());
	}

	@Test
	public void tickedDevicesWhereTheUserIsLoggedInAreLoggedOut() throws Exception {
		// Tab2 logs in first as the same user in zone 1, so Tab1's login finds another device and
		// shows the logged-in devices dialog.
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "nurse1", "secret1", 1, 1);
		MainActivity activity = AppHarness.pressLogIn(1, "Tab1", "nurse1", "secret1");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("LoggedIn Devices:", shadowOf(dialog).getTitle());
		ListView devices = (ListView) dialog.findViewById(R.id.listLoggedInDevices);
		// populateItems makes the ListView create its rows so getChildAt returns them.
		shadowOf(devices).populateItems();
		assertEquals("Tab2", ((TextView) devices.getChildAt(0).findViewById(R.id.staff_name)).getText().toString());

		((CheckBox) devices.getChildAt(0).findViewById(R.id.staff_checkBox)).setChecked(true);
		// Only ticked rows are logged out. The server must drop device 2, and Tab2 must receive a
		// LOGOUT frame naming id 2. The dialog then closes.
		dialog.findViewById(R.id.logoutDevicesOk).performClick();
		AppHarness.waitFor(() -> !server.isLoggedIn(2));
		assertTrue(tab2.awaitFrame("LOGOUT").contains("\"idChanged\":2"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelGoesOnToTheMainScreen() throws Exception {
		PeerDevice.logIn(server, 2, "nurse1", "secret1", 1, 1);
		MainActivity activity = AppHarness.pressLogIn(1, "Tab1", "nurse1", "secret1");
		// Cancel logs nothing out: the main screen still starts and device 2 stays logged in.
		ShadowDialog.getLatestDialog().findViewById(R.id.logoutDevicesCancel).performClick();

		assertEquals(viewPagingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.isLoggedIn(2));
	}

	/** Starts the app with a login kept in the preferences from an earlier start; returns the latest toast. */
	private static String rememberedLogin(int deviceId, String deviceName, String password) throws Exception {
		AppHarness.registeredAs(deviceId, deviceName);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("Username", "nurse1").putString("password", password)
				.putString("zoneId", "1").putString("zoneName", "Ward A").commit();
		// Counting toasts before the activity is built lets the wait end on a new toast even when
		// earlier calls already showed some. The wait also ends when the activity finishes after a
		// successful login; in that case, the returned text is whatever toast came last.
		int toasts = ShadowToast.shownToastCount();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHarness.waitFor(() -> activity.isFinishing() || ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}
}
