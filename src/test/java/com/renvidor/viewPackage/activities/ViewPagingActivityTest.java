/*
 * Drives device 1's main paging screen ("Tab1") against the replacement server, often with a
 * second logged-in device, tab2, that sends paging frames and waits for the frames it receives.
 * The tests read rows, slots and the action-bar badge on screen, then the controllers and the
 * server's live-page count. Time-based cases move Robolectric's clock with ShadowSystemClock. The
 * helpers build paging frames, walk the path from plus button to staff grid to popup intent, and
 * wait for slot text. tearDown interrupts the controller's update thread after each test.
 */
package com.renvidor.viewPackage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.AppHarness;
import com.renvidor.PeerDevice;
import com.renvidor.R;
import com.renvidor.login.activities.MainActivity;
import com.renvidor.paging.popup.PagingPopup;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.soundsWithoutQueue.aggregates.LocalSoundsServiceRenamed;
import com.renvidor.soundsWithoutQueue.aggregates.SoundController;
import com.renvidor.staff.activities.StaffActivity;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.zaldelor.db.DatabaseManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** The update thread reads System.currentTimeMillis: instrumenting its package lets a test move that clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp", instrumentedPackages = "com.renvidor.viewPackage")
public class ViewPagingActivityTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
	}

	/** The update thread lives as long as the app's process; each test is a new start of the app. */
	@After
	public void tearDown() {
		SimpleLocationWithPagingController.getControllerInstance().getUpdateViewThread().interrupt();
	}

	@Test
	public void mainScreenShowsLocationsAndTheZonesActivePages() throws Exception {
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		// Asks for staff 1 at location 2 with icon 1. The page exists on the server before Tab1
		// logs in, so it reaches Tab1 in the list of live pages the server replays when Tab1's
		// socket logs in.
		page(tab2, 2, 1, 1);
		// Waiting for tab2's copy of the page makes sure the server has stored it before Tab1
		// connects.
		tab2.awaitFrame("DO_PAGING");

		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		// Location 2 is the second row, index 1; its first slot must show staff 1, Dr Adams.
		ListView list = slotsShown(main, 1, "Dr Adams");
		AppHarness.waitFor(() -> "1".contentEquals(badge(main).getText()));

		assertEquals("Room 101", text(list.getChildAt(0), R.id.locationTextView));
		assertEquals("Room 102", text(list.getChildAt(1), R.id.locationTextView));
		// The page was just created, so its age must show as under a minute.
		assertEquals("<1 min ago", text(list.getChildAt(1), R.id.timerTextView3));
		assertEquals(2, PagingIconViewModelController.getControllerInsatnce().getPagingViewModelList().size());
		assertEquals(2, StaffModelController.getStaffModelControllerInstance().getStaffList().size());
		assertTrue(server.isLoggedIn(1));
	}

	@Test
	public void pagingAStaffMemberToALocationReachesEveryDeviceOfTheZone() throws Exception {
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		ListView list = (ListView) main.findViewById(R.id.locationHolderLayout);
		AppHarness.waitFor(() -> list.getChildCount() == 3 && StaffModelController.getStaffModelControllerInstance().getStaffList().size() == 2);

		// Uses the first row's plus button and the staff member at grid position 0, Dr Adams, then
		// opens the popup with the intent that choice produced.
		PagingPopup popup = Robolectric.buildActivity(PagingPopup.class, staffChosen(main, list, 0)).setup().get();
		ListView icons = (ListView) popup.findViewById(R.id.paging_icon_container_lsitview);
		assertEquals(2, icons.getAdapter().getCount());
		// Priority is ticked before the icon is pressed, so the page sent must carry priority
		// true.
		popup.findViewById(R.id.priority_check_box).performClick();
		icons.getChildAt(0).findViewById(R.id.paging_icon_image_btn).performClick();

		// tab2 must receive the page for location 1, marked as sent by device 1 with priority set.
		String frame = tab2.awaitFrame("\"location_id\":1");
		assertTrue(frame, frame.contains("\"Sender_Id\":1") && frame.contains("\"priority\":true"));
		slotsShown(main, 0, "Dr Adams");
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.pageIconImageView3)).getDrawable());
		assertEquals("<1 min ago", text(list.getChildAt(0), R.id.timerTextView3));

		// Choosing the staff member already paged in this row again must be refused with the
		// "Already Exists" toast.
		staffChosen(main, list, 0);
		assertEquals("Already Exists", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLongPressAcknowledgesThePageOnEveryDevice() throws Exception {
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		// Icon 0 means a page without an icon: Nurse Baker, staff 2, paged to location 1, which is
		// row 0.
		page(tab2, 1, 2, 0);
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		ListView list = slotsShown(main, 0, "Nurse Baker");

		// A long press on the slot acknowledges the page; the acknowledgement must also reach
		// tab2.
		list.getChildAt(0).findViewById(R.id.pageContainerInner3).performLongClick();

		assertTrue(tab2.awaitFrame("ACKNOWLEDGE_PAGING").contains("\"Paging_Id\":1"));
		slotsShown(main, 0, "");
		// After the acknowledgement, the page model list, the sound flag for page 1 and the
		// server's live pages must all be empty.
		assertTrue(PagingModelController.getPagingModelControllerInstance().getPagingModelList().isEmpty());
		assertFalse(SoundController.getSoundControllerInstance().getSoundPlayedFlag().containsKey(1));
		assertEquals(0, server.activePagingCount());
	}

	@Test
	public void aPageOlderThanTheExpiryMinutesOfTheLoginResponseLeavesItsSlot() throws Exception {
		// Set before Tab1 logs in, so the 3 minutes reach the app in the login response rather
		// than as a later update.
		server.setPageExpiryMinutes(1, 3);
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		page(tab2, 3, 1, 0);
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		slotsShown(main, 2, "Dr Adams");
		AppHarness.waitFor(() -> "1".contentEquals(badge(main).getText())); // the update thread has taken the page in

		// Exactly 3 minutes, equal to the expiry: the test expects a page whose age reaches the
		// expiry to leave its slot.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(3));

		slotsShown(main, 2, "");
		assertTrue(PagingModelController.getPagingModelControllerInstance().getPagingModelList().isEmpty());
	}

	@Test
	public void aPagesAgeCountsWholeMinutesAndAnExpiryOfAnHourOrMoreIsKept() throws Exception {
		// 90 minutes is more than an hour; the app must keep the full value.
		server.setPageExpiryMinutes(1, 90);
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		page(tab2, 1, 1, 0);
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		ListView list = slotsShown(main, 0, "Dr Adams");
		AppHarness.waitFor(() -> "1".contentEquals(badge(main).getText()));

		// At 65 minutes the age must print as "65 min ago", and the page must still show because
		// 65 is below 90.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(65));
		AppHarness.waitFor(() -> "65 min ago".equals(text(list.getChildAt(0), R.id.timerTextView3)));

		// 65 + 25 = 90 minutes, which equals the expiry, so the slot must now empty.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(25));
		slotsShown(main, 0, "");
	}

	@Test
	public void leavingTheScreenForAnotherAndClosingItLaterStopsItsSoundServiceAndAlarm() throws Exception {
		LocalSoundsServiceRenamed sounds = AppHarness.hostSoundService();
		MainActivity login = AppHarness.pressLogIn(1, "Tab1", "nurse1", "secret1");
		// Builds the screen from the intent the login screen started, so it gets the extras a real
		// login passes.
		ActivityController<viewPagingActivity> screen = Robolectric.buildActivity(viewPagingActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		slotsShown(screen.get(), 0, "");
		AlarmManager alarms = (AlarmManager) screen.get().getSystemService(Context.ALARM_SERVICE);
		// Exactly one alarm must be scheduled once the screen is up.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

		screen.pause().stop().restart().resume(); // another screen opened, then closed
		screen.pause().stop().destroy();

		// After destroy, the sound service must have stopped itself and no alarm may remain,
		// including any alarm scheduled again on restart.
		assertTrue(shadowOf(sounds).isStoppedBySelf());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void anIconAddedOrDeletedOnTheServerWhileThePopupShowsReachesItsListOnTheUiThread() throws Exception {
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		ListView list = (ListView) main.findViewById(R.id.locationHolderLayout);
		AppHarness.waitFor(() -> list.getChildCount() == 3 && StaffModelController.getStaffModelControllerInstance().getStaffList().size() == 2
				&& PagingIconViewModelController.getControllerInsatnce().getPagingIconById(2) != null);
		PagingPopup popup = Robolectric.buildActivity(PagingPopup.class, staffChosen(main, list, 0)).setup().get();
		ListView icons = (ListView) popup.findViewById(R.id.paging_icon_container_lsitview);

		int icon = server.addPagingIcon(1, "Stat", "0xff0000");
		// Polls up to 500 times at 20 ms each, about 10 seconds, until the socket thread has
		// stored the icon in the local database.
		for (int i = 0; i < 500 && DatabaseManager.getInstance().getAllPageIcons().stream().noneMatch(p -> "Stat".equals(p.getPageIconText())); i++) {
			Thread.sleep(20); // the socket thread has added the icon; the UI thread has not run yet
		}
		// a layout pass of the UI thread at this moment
		icons.layout(icons.getLeft(), icons.getTop(), icons.getRight(), icons.getBottom() + 1);

		// The layout call above adds one pixel to the bottom, so the bounds change and the pass is
		// a real one. Once the UI thread runs, the popup's list must show the new icon as a third
		// entry.
		AppHarness.waitFor(() -> icons.getAdapter().getCount() == 3);
		server.deletePagingIcon(icon); // and the icon list outlives a test
		// Polls, again for up to about 10 seconds, until the controller has dropped the icon; the
		// layout pass below then runs before the UI thread has applied the deletion.
		for (int i = 0; i < 500 && PagingIconViewModelController.getControllerInsatnce().getPagingIconById(icon) != null; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(20); // the socket thread has deleted the icon; the UI thread has not run yet
		// The bottom grows by one more pixel, so this call changes the bounds again.
		icons.layout(icons.getLeft(), icons.getTop(), icons.getRight(), icons.getBottom() + 1);
		// Two icons must remain, as before the test added one.
		AppHarness.waitFor(() -> icons.getAdapter().getCount() == 2);
	}

	@Test
	public void aChangePriorityFromTheServerMarksThePagesSlot() throws Exception {
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		page(tab2, 2, 1, 0);
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		ListView list = slotsShown(main, 1, "Dr Adams");

		// Page 1 is the page tab2 sent above; the server forwards the new priority to that page's
		// zone.
		server.changePriority(1, true);

		// A priority page is expected to show its age text in red.
		AppHarness.waitFor(() -> ((TextView) list.getChildAt(1).findViewById(R.id.timerTextView3)).getCurrentTextColor() == Color.RED);
	}

	/**
	 * Builds the PAGING frame a device sends, with the zone fixed at 1. For example, page(tab2, 2,
	 * 1, 1) asks for staff 1 at location 2 with icon 1.
	 */
	private static void page(PeerDevice peer, int locationId, int staffId, int iconId) {
		peer.send("{\"notificationCode\":\"PAGING\",\"pagingModel\":{\"notificationCode\":\"DO_PAGING\",\"location_id\":"
				+ locationId + ",\"Staff_Id\":" + staffId + ",\"Paging_icon_Id\":" + iconId + ",\"Zone_Id\":1}}");
	}

	/** Plus button of the row, then the staff member at that grid position: the intent that follows. */
	private static Intent staffChosen(viewPagingActivity main, ListView list, int staffPosition) throws Exception {
		// Always uses the first row's plus button; staffPosition only picks the grid cell.
		list.getChildAt(0).findViewById(R.id.plus_button).performClick();
		Intent toStaff = shadowOf(main).getNextStartedActivity();
		StaffActivity staff = Robolectric.buildActivity(StaffActivity.class, toStaff).setup().get();
		GridView grid = (GridView) staff.findViewById(R.id.gridview);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // taps within a second of the clock's start are dropped
		// Passes staffPosition as both the position and the id of the clicked item.
		grid.performItemClick(grid.getChildAt(staffPosition), staffPosition, staffPosition);
		return shadowOf(staff).getNextStartedActivity();
	}

	/** Waits until the first slot of the row shows the staff name ("" for an empty slot). */
	private static ListView slotsShown(viewPagingActivity main, int row, String name) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.locationHolderLayout);
		// getChildCount counts the rows laid out as views, so a count of 3 means all three rows
		// are on screen before the slot is read.
		AppHarness.waitFor(() -> list.getChildCount() == 3 && name.equals(text(list.getChildAt(row), R.id.personTextView3)));
		return list;
	}

	private static TextView badge(viewPagingActivity main) {
		// The badge is a TextView in the action bar's custom view; tests wait for it to read "1"
		// once the page has been taken in.
		return (TextView) main.getActionBar().getCustomView().findViewById(R.id.custom_actionBar_txtCity);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
