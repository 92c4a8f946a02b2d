/*
 * Builds one received thread on Tab1. It logs in through AppHarness and waits until the server
 * sees device 1 connected. A PeerDevice then logs in as device 2 and sends one MESSAGING frame
 * addressed to device 1, and setup waits until the action-bar message counter reads 1. The tests
 * open the inbox through the action-bar button and check the thread row. Tapping the row must zero
 * the counter and open MessageActivity; a confirmed long press must empty the list and the thread,
 * message and device-with-zone tables.
 */
package com.renvidor.message_notification.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.AppHarness;
import com.renvidor.PeerDevice;
import com.renvidor.R;
import com.renvidor.messaging.activities.MessageActivity;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.zaldelor.db.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.ReplacementServer;

/** The inbox on Tab1 (nurse1) with threads that Tab2 (doctor1) started. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationActivityTest {

	private viewPagingActivity main;
	private TextView counter;

	@Before
	public void setUp() throws Exception {
		ReplacementServer server = AppHarness.server();
		// The host's part: the phone's default notification sound, which the message sound falls back to.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(500, 0));
		main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		// The peer's frame is sent only after device 1's socket is connected on the server, so the
		// message has a receiver.
		AppHarness.waitFor(() -> server.isConnected(1));
		// thread_id 0 makes this the first message of a new thread, sent from device 2 to device 1
		// in zone 1.
		PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1).send("{\"notificationCode\":\"MESSAGING\",\"messageModel\":"
				+ "{\"messageText\":\"Room 101 please\",\"thread_id\":0,\"senderDevice\":{\"deviceId\":2,\"deviceName\":\"Tab2\","
				+ "\"zoneId\":1},\"deviceWithZone\":[{\"deviceId\":1,\"deviceName\":\"Tab1\",\"zoneId\":1}]}}");
		// The unread counter lives in the action bar's custom view, not in the activity's content
		// view.
		counter = (TextView) main.getActionBar().getCustomView().findViewById(R.id.message_counter);
		AppHarness.waitFor(() -> "1".equals(counter.getText().toString()));
	}

	@Test
	public void inboxListsTheThreadAndReadingItDropsTheUnreadCount() {
		ListView threads = openInbox();
		View row = threads.getChildAt(0);
		assertEquals("Tab2", text(row, R.id.group_name));
		assertEquals("Room 101 please", text(row, R.id.inbox_message_text));
		// The time label is checked only for shape: two digits, a colon, two digits, a space and
		// one more word. Its value depends on the clock and the locale.
		assertTrue(text(row, R.id.inbox_message_timer).matches("\\d\\d:\\d\\d \\S+"));

		row.findViewById(R.id.def_bg_msg_item).performClick();
		// Idling the main looper lets the work posted by the click update the counter before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", counter.getText().toString());
		// The thread screen is started by the inbox activity, which is the list's context.
		Intent thread = shadowOf((MessageNotificationActivity) threads.getContext()).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), thread.getComponent().getClassName());
	}

	@Test
	public void longPressDeletesTheThreadWithItsMessages() {
		ListView threads = openInbox();
		threads.getChildAt(0).findViewById(R.id.def_bg_msg_item).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirmation's work is posted, so the looper is idled before the list, the tables
		// and the counter are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, threads.getAdapter().getCount());
		assertEquals(0, DatabaseManager.getInstance().getAllThreads().size());
		assertEquals(0, DatabaseManager.getInstance().getAllMessages().size());
		assertEquals(0, DatabaseManager.getInstance().getAllDeviceWithZone().size());
		assertEquals("0", counter.getText().toString());
	}

	private ListView openInbox() {
		main.getActionBar().getCustomView().findViewById(R.id.custom_actionbar_btn_message).performClick();
		MessageNotificationActivity inbox = Robolectric.buildActivity(MessageNotificationActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView threads = (ListView) inbox.findViewById(R.id.messageNotificationHolderLayout);
		// populateItems creates the rows so that callers can reach the thread row with
		// getChildAt(0).
		shadowOf(threads).populateItems();
		return threads;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
