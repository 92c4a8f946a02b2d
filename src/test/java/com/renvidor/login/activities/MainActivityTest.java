/*
 * Covers MainActivity before any login. On a first start it shows the register-device dialog, and
 * registering stores the device name, id and subscriber id in preferences. The tests check the
 * registration refusals, push registration, loading the subscriber's two zones into the spinner,
 * and keeping the chosen zone. They also check how the spinner adapter takes a replacement list
 * and how the forgot-password prompt answers. Each test gets a fresh server from AppHarness; tests
 * that should skip registration call AppHarness.registeredAs first.
 */
package com.renvidor.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.renvidor.AppHarness;
import com.renvidor.R;
import com.renvidor.login.adapters.SpinnerAdapter;
import com.renvidor.zones.entities.ZoneModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
	}

	@Test
	public void firstStartAsksToRegisterTheDevice() {
		// With no registeredAs call, this start finds no stored device and opens the registration
		// dialog.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertNotNull(((Button) activity.findViewById(R.id.logInButton)).getTypeface());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Register New Device", shadowOf(dialog).getTitle());
		assertNotNull(dialog.findViewById(R.id.deviceNameEditText));
		assertNotNull(dialog.findViewById(R.id.PinCodeEditText));
	}

	@Test
	public void registeringKeepsTheDeviceAndLoadsTheZones() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Registering as Tab9 with pin 1234 must store device id 4 and subscriber id 1 and close
		// the dialog. It must also fill the spinner with two zones and leave a push token for
		// device 4 on the server.
		register(dialog, "Tab9", "1234");

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("Tab9", preferences.getString("DeviceName", null));
		assertEquals("4", preferences.getString("DeviceId", null));
		assertEquals("1", preferences.getString("SubscriberId", null));
		Spinner zones = (Spinner) activity.findViewById(R.id.selectZoneSpinner);
		AppHarness.waitFor(() -> zones.getCount() == 2);
		assertFalse(dialog.isShowing());
		assertNotNull(server.deviceToken(4));
	}

	@Test
	public void registrationRefusalsEachHaveTheirMessage() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.deviceNameEditText);
		EditText pin = (EditText) dialog.findViewById(R.id.PinCodeEditText);

		// One dialog is reused for every attempt. The first four are local checks shown as field
		// errors: an empty name, a single character, a space, and an empty pin. The last two are
		// server refusals shown as toasts: a wrong pin and a name already taken. After all six,
		// the dialog is still open.
		register(dialog, "", "1234");
		assertEquals("Device name cannot be empty ", name.getError().toString());
		register(dialog, "T", "1234");
		assertEquals("Device name cannot be less than 2 characters", name.getError().toString());
		register(dialog, "Tab 9", "1234");
		assertEquals("Special Charactors are not allowed in device name", name.getError().toString());
		register(dialog, "Tab9", "");
		assertEquals("Pin Code cannot be empty", pin.getError().toString());
		register(dialog, "Tab9", "9999");
		assertEquals("Invalid Subscription Pin", ShadowToast.getTextOfLatestToast());
		register(dialog, "Tab1", "1234");
		assertEquals("Device Name Already Present", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void pushRegistrationThenTheSubscribersZonesAndTheChosenOneIsKept() throws Exception {
		AppHarness.registeredAs(1, "Tab1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner zones = (Spinner) activity.findViewById(R.id.selectZoneSpinner);
		AppHarness.waitFor(() -> zones.getCount() == 2);

		assertNotNull(server.deviceToken(1));
		assertEquals("Ward B", ((ZoneModel) zones.getItemAtPosition(1)).getZoneName());
		zones.setSelection(1);
		// waitFor with an always-true condition sits between the selection and reading
		// preferences, the same pattern register and askForPassword use after each press. Choosing
		// position 1 must store zone id 2 and its name.
		AppHarness.waitFor(() -> true);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("2", preferences.getString("zoneId", null));
		assertEquals("Ward B", preferences.getString("zoneName", null));
	}

	@Test
	public void zonesPassedBackInTheSpinnersOwnListStayShown() throws Exception {
		AppHarness.registeredAs(1, "Tab1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner zones = (Spinner) activity.findViewById(R.id.selectZoneSpinner);
		AppHarness.waitFor(() -> zones.getCount() == 2);
		SpinnerAdapter adapter = (SpinnerAdapter) zones.getAdapter();
		// A new ArrayList holding the adapter's two items is handed to the adapter. The same list
		// object is then shortened and handed in again, and the spinner must show just the zone
		// that was second.
		List<ZoneModel> list = new ArrayList<ZoneModel>(Arrays.asList(adapter.getItem(0), adapter.getItem(1)));
		adapter.setListItems(list);

		list.remove(0);
		adapter.setListItems(list);
		assertEquals(1, zones.getCount());
		assertEquals("Ward B", ((ZoneModel) zones.getItemAtPosition(0)).getZoneName());
	}

	@Test
	public void forgotPasswordConfirmsWithoutShowingThePassword() throws Exception {
		AppHarness.registeredAs(1, "Tab1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// A known user gets the sent confirmation toast and an unknown one gets the server's error
		// toast.
		askForPassword(activity, "nurse1");
		assertEquals("Your password has been sent", ShadowToast.getTextOfLatestToast());
		askForPassword(activity, "nobody");
		assertEquals("Error Message", ShadowToast.getTextOfLatestToast());
	}

	private static void register(Dialog dialog, String name, String pin) throws Exception {
		((EditText) dialog.findViewById(R.id.deviceNameEditText)).setText(name);
		((EditText) dialog.findViewById(R.id.PinCodeEditText)).setText(pin);
		dialog.findViewById(R.id.buttonRegisterDevice).performClick();
		AppHarness.waitFor(() -> true);
	}

	private static void askForPassword(MainActivity activity, String userName) throws Exception {
		activity.findViewById(R.id.ForgetPassButton).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		((AutoCompleteTextView) shadowOf(alert).getView()).setText(userName);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor(() -> true);
	}
}
