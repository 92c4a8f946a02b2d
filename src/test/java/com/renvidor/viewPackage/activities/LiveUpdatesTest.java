/*
 * Checks that changes made on the replacement server while device 1 is logged in as "Tab1" reach
 * the running app. Each test edits server data or ends the session through the server, then waits
 * with AppHarness.waitFor until the screen, the in-memory controllers or the local database show
 * the result. setUp logs in afresh and waits for a fully loaded screen. Tests that end the session
 * call setUp again to start another round, which reassigns main so the helpers read the newest
 * screen.
 */
package com.renvidor.viewPackage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.renvidor.AppHarness;
import com.renvidor.R;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.login.activities.MainActivity;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.SimpleLoctaionWithPaging;
import com.zaldelor.db.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LiveUpdatesTest {

	private ReplacementServer server;
	private viewPagingActivity main;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
		// a fresh start: no login kept from an earlier round of the same test
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		// Waits for the first load to finish so that later waits measure only the server's change:
		// the socket is open, at least one row is shown, both staff members of the zone are loaded
		// and paging icon 2 is loaded.
		AppHarness.waitFor(() -> server.isConnected(1) && rows().length() > 0
				&& StaffModelController.getStaffModelControllerInstance().getStaffList().size() == 2
				&& PagingIconViewModelController.getControllerInsatnce().getPagingIconById(2) != null);
	}

	/** The location rows the main screen shows, by name. */
	private String rows() {
		ListView list = (ListView) main.findViewById(R.id.locationHolderLayout);
		// Each name ends with ';', so three rows give "Room 101;Room 102;Room 103;" and an empty
		// list gives "". The tests compare these strings whole.
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((SimpleLoctaionWithPaging) list.getAdapter().getItem(i)).getLocation().getLocationName()).append(';');
		}
		return names.toString();
	}

	/** The location's name in the local DB, null when it has no row. */
	private static String savedLocationName(int id) {
		// Any exception from the lookup becomes an AssertionError, so the helper declares no
		// checked exception and a database failure fails the test.
		try {
			return DatabaseManager.getInstance().getLocationById(id) == null ? null : DatabaseManager.getInstance().getLocationById(id).getLocationName();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String staffName(int id) {
		// Reads the in-memory staff controller, not the local database; the result is null once
		// the staff member is gone there.
		return StaffModelController.getStaffModelControllerInstance().getStaffById(id) == null ? null
				: StaffModelController.getStaffModelControllerInstance().getStaffById(id).getStaffName();
	}

	private static String iconText(int id) {
		// The icon text as the icon controller holds it; null once the controller no longer has
		// the icon.
		return PagingIconViewModelController.getControllerInsatnce().getPagingIconById(id) == null ? null
				: PagingIconViewModelController.getControllerInsatnce().getPagingIconById(id).getPagingIconText();
	}

	@Test
	public void staffLocationsAndIconsChangedOnTheServerShowOnTheScreenAndInTheLocalDb() throws Exception {
		DatabaseManager db = DatabaseManager.getInstance();
		int room = server.addLocation(1, "Room 104");
		// Room 104 becomes the fourth row of zone 1 only after the screen reloads; the database
		// check makes sure the row was saved too.
		AppHarness.waitFor(() -> rows().equals("Room 101;Room 102;Room 103;Room 104;") && savedLocationName(room) != null);
		server.editLocation(room, "Lobby");
		server.deleteLocation(2);
		// The edit keeps the added row in place and deleting location 2 drops Room 102, so the
		// list must read Room 101, Room 103, Lobby.
		AppHarness.waitFor(() -> rows().equals("Room 101;Room 103;Lobby;"));
		AppHarness.waitFor(() -> "Lobby".equals(savedLocationName(room)));
		server.deleteLocation(room);
		// The deleted location must leave both the screen and the local database.
		AppHarness.waitFor(() -> rows().equals("Room 101;Room 103;") && savedLocationName(room) == null);

		// Adds staff to zone 1 with colour 1; the waits that follow check the controller and the
		// local database separately.
		int staff = server.addStaff("Orla Orderly", "sound5", 1, 1);
		AppHarness.waitFor(() -> "Orla Orderly".equals(staffName(staff)) && db.getStaffById(staff) != null);
		server.editStaff(staff, "Orla Porter", 2);
		server.deleteStaff(1);
		// The edit must rename the new member, while deleting staff 1 must remove that member from
		// the controller.
		AppHarness.waitFor(() -> "Orla Porter".equals(staffName(staff)) && staffName(1) == null);
		AppHarness.waitFor(() -> "Orla Porter".equals(db.getStaffById(staff).getStaffName()));

		int icon = server.addPagingIcon(1, "Stat", "0xff0000");
		AppHarness.waitFor(() -> "Stat".equals(iconText(icon)) && db.getAllPageIcons().stream().anyMatch(i -> "Stat".equals(i.getPageIconText())));
		server.editPagingIcon(icon, "Code");
		server.deletePagingIcon(1);
		AppHarness.waitFor(() -> "Code".equals(iconText(icon)) && iconText(1) == null);
		AppHarness.waitFor(() -> "Code".equals(db.getAllPageIcons().get(0).getPageIconText()));

		// The server sends the new expiry in an UPDATE frame; the app's page expiry must then read
		// 5.
		server.setPageExpiryMinutes(1, 5);
		AppHarness.waitFor(() -> ContextBeansCollection.getContextBeansCollectionInstance().getPageExpireTime() == 5);
	}

	@Test
	public void aNewStaffMembersZoneIsKeptWithItsNameInTheLocalDb() throws Exception {
		DatabaseManager db = DatabaseManager.getInstance();
		int staff = server.addStaff("Orla Orderly", "sound5", 1, 1);
		AppHarness.waitFor(() -> db.getStaffById(staff) != null && !db.getStaffById(staff).getZone().isEmpty());
		// The staff member was added to zone 1 only, so the one zone kept must carry that zone's
		// name, which the test expects to be Ward A.
		assertEquals("Ward A", db.getStaffById(staff).getZone().get(0).getZoneName());
	}

	/** The login screen the app went back to, from anywhere in the app. */
	private static Intent nextStarted() {
		// Robolectric removes the intent it returns, so each call yields the next activity started
		// since the last call, or null when there is none.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void loggingOutDisablingOrDeletingThisDeviceReturnsToLogin() throws Exception {
		// Every change ends the session, so each round after the first logs in again through
		// setUp, which also points main at the new screen.
		for (String change : new String[] { "logout", "disable", "delete" }) {
			if (!change.equals("logout")) {
				setUp();
			}
			if (change.equals("logout")) server.logoutDevice(1);
			if (change.equals("disable")) server.disableDevice(1);
			if (change.equals("delete")) server.deleteDevice(1);
			// Only deleting the device is expected to clear the saved device name; logout and
			// disable keep "Tab1".
			backAtLogin(change.equals("delete") ? null : "Tab1");
		}
	}

	/** The main screen closed for the login screen, its lists emptied; the saved device name. */
	private void backAtLogin(String deviceNameKept) throws Exception {
		// The session end arrives over the socket, so finishing is waited for; the checks after it
		// then run at once.
		AppHarness.waitFor(() -> main.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(StaffModelController.getStaffModelControllerInstance().getStaffList().isEmpty());
		// A null here means the app removed the DeviceName preference.
		assertEquals(deviceNameKept, PreferenceManager.getDefaultSharedPreferences(main).getString("DeviceName", null));
	}

	@Test
	public void aDeletedSubscriberReturnsToLoginAndForgetsTheRegistration() throws Exception {
		server.deleteSubscriber(1);
		// Deleting the subscriber is expected to forget the device name, as deleting the device
		// does.
		backAtLogin(null);
	}

	@Test
	public void aSuspendedSubscriberReturnsToLoginAndKeepsTheRegistration() throws Exception {
		server.suspendSubscriber(1);
		backAtLogin("Tab1");
	}

	@Test
	public void aNewSoundIntervalFromTheServerReachesTheApp() throws Exception {
		server.setSoundIntervalMinutes(1, 3);
		AppHarness.waitFor(() -> ContextBeansCollection.getContextBeansCollectionInstance().getSoundInterval() == 3);
	}

	@Test
	public void deletedUserOrLogoutFromAnotherStationAlertsThenLogsOut() throws Exception {
		// Each entry is the dialog message expected for its round. The first round deletes user 1;
		// the second logs in again and has another station log the device out.
		for (String change : new String[] { "Log Out ...", "Device Logged out From other station..." }) {
			if (change.startsWith("Device")) {
				setUp();
				server.logoutFromOtherStation(1);
			} else {
				server.deleteUser(1);
			}
			// Matching the message, not only checking that a dialog exists, keeps the second round
			// from accepting the dialog left over from the first.
			AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& change.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The click posts work to the main looper; idling runs that work so the screen has
			// finished before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(main.isFinishing());
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
			// This checks the controller's location list, where backAtLogin checks the staff list.
			assertTrue(SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList().isEmpty());
		}
	}
}
