/*
 * Robolectric tests of the notification screen, run against a replacement server that stands in
 * for the paging server. In each test, peer devices log in to that server and send paging frames
 * before the app itself logs in. The tests then wait for the action-bar badge to count the
 * unacknowledged pages and open the notification list through openNotifications. They check which
 * rows are highlighted, what text the rows show, how a long-press acknowledges a page, and the
 * elapsed-minutes label after the test clock is moved. tearDown stops the update thread that every
 * test's app start shares.
 */
package com.renvidor.notification.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.AppHarness;
import com.renvidor.PeerDevice;
import com.renvidor.R;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.ReplacementServer;

/**
 * The wide-tablet qualifiers pick the layout the row ids come from, and instrumenting the view
 * package lets ShadowSystemClock.advanceBy reach the update thread's time reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp", instrumentedPackages = "com.renvidor.viewPackage")
public class NotificationActivityTest {

	/** The update thread lives as long as the app's process; each test is a new start of the app. */
	@After
	public void tearDown() {
		SimpleLocationWithPagingController.getControllerInstance().getUpdateViewThread().interrupt();
	}

	@Test
	public void listsThePagesOtherDevicesSentAndAcknowledgesOneOnALongPress() throws Exception {
		ReplacementServer server = AppHarness.server();
		// The app's own account, id 1, pages location 1 as a peer before the app starts; the
		// checks below expect that page in row 0 with its highlight hidden and not counted on the
		// badge.
		PeerDevice ownTablet = PeerDevice.logIn(server, 1, "nurse1", "secret1", 1, 1);
		page(ownTablet, 1, 2);
		ownTablet.awaitFrame("DO_PAGING");
		// The peer socket for id 1 is closed before the app logs in with that same account.
		ownTablet.closeBlocking();
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		// Location 2 is expected to appear as "Room 102" in row 1.
		page(tab2, 2, 1);
		tab2.awaitFrame("DO_PAGING");
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		TextView badge = (TextView) main.getActionBar().getCustomView().findViewById(R.id.custom_actionBar_txtCity);
		// Only tab2's page counts, so the badge must read "1" before the list is opened.
		AppHarness.waitFor(() -> "1".contentEquals(badge.getText()));
		ListView list = openNotifications(main);

		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.pageContainerInnerBg3).getVisibility());
		View tab2Page = list.getChildAt(1).findViewById(R.id.pageContainerInnerBg3);
		assertEquals(View.VISIBLE, tab2Page.getVisibility());
		assertEquals("Room 102", ((TextView) list.getChildAt(1).findViewById(R.id.notf_loc_TextView3)).getText().toString());
		assertEquals("Dr Adams", ((TextView) list.getChildAt(1).findViewById(R.id.personTextView3)).getText().toString());

		// The long-press goes to the inner container, not to the row view itself; the
		// acknowledgement has to reach the sending peer as an ACKNOWLEDGE_PAGING frame before the
		// row's highlight goes and the badge drops to "0".
		list.getChildAt(1).findViewById(R.id.pageContainerInner3).performLongClick();

		tab2.awaitFrame("ACKNOWLEDGE_PAGING");
		AppHarness.waitFor(() -> list.getChildAt(1).findViewById(R.id.pageContainerInnerBg3).getVisibility() == View.GONE
				&& "0".contentEquals(badge.getText()));
	}

	@Test
	public void aPageShowsTheWholeMinutesSinceItWasSent() throws Exception {
		ReplacementServer server = AppHarness.server();
		// An expiry of 90 minutes for id 1 stays above the 65 minutes the clock is advanced below.
		server.setPageExpiryMinutes(1, 90);
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		page(tab2, 1, 1);
		tab2.awaitFrame("DO_PAGING");
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		TextView badge = (TextView) main.getActionBar().getCustomView().findViewById(R.id.custom_actionBar_txtCity);
		AppHarness.waitFor(() -> "1".contentEquals(badge.getText()));
		ListView list = openNotifications(main);

		// The update thread sees the moved clock and renders whole minutes, so 65 minutes becomes
		// the label "65 min ago".
		ShadowSystemClock.advanceBy(Duration.ofMinutes(65));

		AppHarness.waitFor(() -> "65 min ago".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.timerTextView3)).getText()));
	}

	/** The notification screen, opened from the main screen's action bar. */
	private static ListView openNotifications(viewPagingActivity main) throws InterruptedException {
		main.getActionBar().getCustomView().findViewById(R.id.custom_actionbar_btn).performClick();
		// The click only records the intent, so the notification activity is built from the intent
		// the main screen started, which keeps any extras it carries.
		NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) notifications.findViewById(R.id.notificationHolderLayout);
		// Both tests read rows only after the list has created three child rows, so getChildAt
		// never returns null here.
		AppHarness.waitFor(() -> list.getChildCount() == 3);
		return list;
	}

	private static void page(PeerDevice peer, int locationId, int staffId) {
		// The frame is a PAGING envelope around a DO_PAGING model with the zone fixed at 1; for
		// example, page(tab2, 2, 1) sends location_id 2 and Staff_Id 1.
		peer.send("{\"notificationCode\":\"PAGING\",\"pagingModel\":{\"notificationCode\":\"DO_PAGING\",\"location_id\":"
				+ locationId + ",\"Staff_Id\":" + staffId + ",\"Zone_Id\":1}}");
	}
}
