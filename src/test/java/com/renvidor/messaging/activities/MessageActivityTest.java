/*
 * Exercises both ends of messaging. Tab1 is the app logged in through AppHarness; Tab2 is a
 * PeerDevice logged in as device 2 before each test, sending MESSAGING frames by hand and keeping
 * what the server forwards to it. Setup registers the default notification sound with
 * ShadowMediaPlayer, raises the ring volume to 5 and records the shadow of every player created,
 * so tests can tell whether a sound was made and started. Tests reach the inbox, staff list,
 * device popup and conversation screens by building each next started activity with Robolectric.
 * They check forwarded frames, stored threads in DatabaseManager and the side each bubble is drawn
 * on. slowServer holds the server back while a screen opens.
 */
package com.renvidor.messaging.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.AppHarness;
import com.renvidor.PeerDevice;
import com.renvidor.R;
import com.renvidor.message_notification.activities.MessageNotificationActivity;
import com.renvidor.messaging.aggregates.SelectedStaffWithDevicesController;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.zaldelor.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.ReplacementServer;

/** Messaging between Tab1 (this app, nurse1) and Tab2 (a peer tablet, doctor1), both in Ward A. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	private ReplacementServer server;
	private PeerDevice tab2;
	private viewPagingActivity main;
	/**
	 * Filled by the create listener in setUp, in creation order, so index 0 is the first player
	 * the app makes.
	 */
	private final List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
		// The host's part: the phone's default notification sound, which the message sound falls
		// back to, and its ringer volume turned up.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(500, 0));
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Every MediaPlayer created from here on is recorded, so an empty list means no player was
		// made at all.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		// Tab2 logs in before Tab1 in every test, as doctor1 with user id 2 in zone 1.
		tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
	}

	@Test
	public void composeSendsTheTextToTheTickedStaffMembersDevice() throws Exception {
		logIn();
		ListView staffList = openStaffList();
		StaffListInMessaging staff = (StaffListInMessaging) staffList.getContext();
		// Staff rows come in a fixed order, and each row's background colour is compared against a
		// fixed ARGB value.
		assertEquals("Dr Adams", text(staffList.getChildAt(0), R.id.staff_name));
		assertEquals(0xFFE53935, colour(staffList.getChildAt(0)));
		assertEquals("Nurse Baker", text(staffList.getChildAt(1), R.id.staff_name));
		assertEquals(0xFF1E88E5, colour(staffList.getChildAt(1)));

		((CheckBox) staffList.getChildAt(1).findViewById(R.id.staff_checkBox)).setChecked(true);
		// Ticking a staff row starts DeviceSelectionPopup for a result. Its intent is kept so the
		// popup can be built from it and its answer fed back.
		Intent toPopup = shadowOf(staff).getNextStartedActivityForResult().intent;
		DeviceSelectionPopup popup = Robolectric.buildActivity(DeviceSelectionPopup.class, toPopup).setup().get();
		ListView devices = (ListView) popup.findViewById(R.id.messaging_active_devices_listview);
		AppHarness.waitFor(() -> devices.getAdapter() != null);
		shadowOf(devices).populateItems();
		// Only Tab2, the one device logged in for that staff member, is offered.
		assertEquals(1, devices.getChildCount());
		assertEquals("Tab2", text(devices.getChildAt(0), R.id.staff_name));
		popup.findViewById(R.id.done_devices_listview).performClick();
		// The popup's result is not returned on its own, so receiveResult hands its code and
		// intent back to the staff screen.
		shadowOf(staff).receiveResult(toPopup, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		// A bare ACTION_DOWN at 0,0 is what the select-all image gets; the compose screen is the
		// next activity the staff screen starts after it.
		staff.findViewById(R.id.selectAllImageView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		MessageActivity compose = Robolectric.buildActivity(MessageActivity.class,
				shadowOf(staff).getNextStartedActivity()).setup().get();

		compose.findViewById(R.id.sendMessageButton).performClick();
		// Empty text raises an alert instead of sending a frame.
		assertEquals("Please enter some text...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) compose.findViewById(R.id.editTextMessage)).setText("Hello Baker");
		compose.findViewById(R.id.sendMessageButton).performClick();

		String frame = tab2.awaitFrame("Hello Baker");
		// The frame must address device 2 with zoneDeviceId 0, and Tab2 must see exactly one
		// MESSAGING frame, which shows the empty attempt sent nothing.
		assertTrue(frame, frame.contains("\"deviceWithZone\":[{\"zoneDeviceId\":0,\"deviceId\":2,\"deviceName\":\"Tab2\""));
		assertEquals(1, tab2.frames.stream().filter(f -> f.contains("\"MESSAGING\"")).count());
	}

	@Test
	public void receivedMessageIsAnnouncedStoredAndShownInTheInboxAndTheOpenConversation() throws Exception {
		logIn();
		// The inbox is already open when the message arrives, so its list must refresh by itself.
		MessageNotificationActivity inbox = openInbox();
		tab2Says(0, "Room 101 please");
		AppHarness.waitFor(() -> "New Message From Tab2".equals(ShadowToast.getTextOfLatestToast()));
		// sounds.get(0) is the player created for the arrival, and it must have been started.
		assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
		ListView threads = (ListView) inbox.findViewById(R.id.messageNotificationHolderLayout);
		AppHarness.waitFor(() -> DatabaseManager.getInstance().getAllMessages().size() == 1);
		assertEquals(1, threads.getAdapter().getCount());

		// The first message's thread is stored with id 1, so tab2Says(1, ...) adds to the
		// conversation while it is open.
		ListView chat = openThread(inbox);
		tab2Says(1, "Thanks");
		AppHarness.waitFor(() -> chat.getAdapter().getCount() == 2);
		// Both lines are on the left because both came from Tab2.
		assertEquals(List.of("< Room 101 please", "< Thanks"), lines(chat));
		assertEquals(2, DatabaseManager.getInstance().getThreadWithId(1).getItems().size());
	}

	@Test
	public void replyGoesToTheThreadsDeviceAndArrivesInTheSameThread() throws Exception {
		logIn();
		tab2Says(0, "Room 101 please");
		AppHarness.waitFor(() -> DatabaseManager.getInstance().getAllMessages().size() == 1);
		MessageNotificationActivity inbox = openInbox();
		ListView chat = openThread(inbox);
		assertEquals(List.of("< Room 101 please"), lines(chat));

		MessageActivity thread = (MessageActivity) chat.getContext();
		// The conversation's top bar shows the other device's name in the location field.
		assertEquals("Tab2", text(thread.getWindow().getDecorView(), R.id.locationTopBarText));
		((EditText) thread.findViewById(R.id.editTextMessage)).setText("On my way");
		thread.findViewById(R.id.sendMessageButton).performClick();

		String frame = tab2.awaitFrame("On my way");
		// The reply carries thread_id 1 and is addressed to device 2. Its own bubble is drawn on
		// the right, and the thread now holds two items.
		assertTrue(frame, frame.contains("\"thread_id\":1,\"deviceWithZone\":[{\"zoneDeviceId\":0,\"deviceId\":2,"));
		AppHarness.waitFor(() -> chat.getAdapter().getCount() == 2);
		assertEquals(List.of("< Room 101 please", "> On my way"), lines(chat));
		assertEquals(2, DatabaseManager.getInstance().getThreadWithId(1).getItems().size());
	}

	@Test
	public void mutedMessageSoundsStillAnnounceButPlayNothing() throws Exception {
		// SoundCheck false turns message sounds off. The arrival toast still shows, but no
		// MediaPlayer is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("SoundCheck", false).commit();
		logIn();
		tab2Says(0, "Room 101 please");
		AppHarness.waitFor(() -> "New Message From Tab2".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, sounds.size());
	}

	@Test
	public void staffListAndDevicePopupOpenWhileTheServerIsSlowAndFillWhenItAnswers() throws Exception {
		logIn();
		MessageNotificationActivity inbox = openInbox();
		inbox.findViewById(R.id.compose_message).performClick();
		// The server is held before the staff screen is built, so the list has no adapter yet.
		// Releasing the latch lets the answer through, and the list fills with three staff.
		CountDownLatch answer = slowServer();
		StaffListInMessaging staff = Robolectric.buildActivity(StaffListInMessaging.class,
				shadowOf(inbox).getNextStartedActivity()).setup().get();
		ListView staffList = (ListView) staff.findViewById(R.id.messaging_staff_listview);
		assertNull(staffList.getAdapter());
		answer.countDown();
		AppHarness.waitFor(() -> staffList.getAdapter() != null && staffList.getAdapter().getCount() == 3);

		shadowOf(staffList).populateItems();
		((CheckBox) staffList.getChildAt(1).findViewById(R.id.staff_checkBox)).setChecked(true);
		// The same hold is repeated for the device popup, which must also open with no adapter and
		// then fill with one device.
		answer = slowServer();
		DeviceSelectionPopup popup = Robolectric.buildActivity(DeviceSelectionPopup.class,
				shadowOf(staff).getNextStartedActivityForResult().intent).setup().get();
		ListView devices = (ListView) popup.findViewById(R.id.messaging_active_devices_listview);
		assertNull(devices.getAdapter());
		answer.countDown();
		AppHarness.waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 1);
	}

	@Test
	public void devicePopupWithTheNetworkDownShowsNoDevicesAndCloses() throws Exception {
		logIn();
		ListView staffList = openStaffList();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the popup still sets an adapter, but with no rows. It shows the
		// empty-list view and finishes when done is pressed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		((CheckBox) staffList.getChildAt(1).findViewById(R.id.staff_checkBox)).setChecked(true);
		StaffListInMessaging staff = (StaffListInMessaging) staffList.getContext();
		DeviceSelectionPopup popup = Robolectric.buildActivity(DeviceSelectionPopup.class,
				shadowOf(staff).getNextStartedActivityForResult().intent).setup().get();
		ListView devices = (ListView) popup.findViewById(R.id.messaging_active_devices_listview);
		AppHarness.waitFor(() -> devices.getAdapter() != null);
		assertEquals(0, devices.getAdapter().getCount());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.emptyListOfActiveDevices).getVisibility());
		popup.findViewById(R.id.done_devices_listview).performClick();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void recycledStaffRowDoesNotDropTheDevicesPickedForItsFormerStaffMember() throws Exception {
		logIn();
		ListView staffList = openStaffList();
		StaffListInMessaging staff = (StaffListInMessaging) staffList.getContext();
		((CheckBox) staffList.getChildAt(1).findViewById(R.id.staff_checkBox)).setChecked(true);
		Intent toPopup = shadowOf(staff).getNextStartedActivityForResult().intent;
		DeviceSelectionPopup popup = Robolectric.buildActivity(DeviceSelectionPopup.class, toPopup).setup().get();
		ListView devices = (ListView) popup.findViewById(R.id.messaging_active_devices_listview);
		AppHarness.waitFor(() -> devices.getAdapter() != null);
		popup.findViewById(R.id.done_devices_listview).performClick();
		// The popup's empty answer is fed back before the rows are rebuilt, so the staff member
		// picked in row 1 keeps the device chosen earlier.
		shadowOf(staff).receiveResult(toPopup, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		shadowOf(staffList).populateItems();

		// Nurse Baker's ticked row is reused for Dr Adams, who is not picked.
		View row = staffList.getChildAt(1);
		// Calling getView for position 0 with the ticked row as its convertView imitates row
		// recycling. The reused row must show unticked, while the controller singleton still holds
		// staff 2 and its one device.
		staffList.getAdapter().getView(0, row, staffList);
		assertEquals("Dr Adams", text(row, R.id.staff_name));
		assertFalse(((CheckBox) row.findViewById(R.id.staff_checkBox)).isChecked());
		assertTrue(SelectedStaffWithDevicesController.getInstance().searchStaff(2));
		assertEquals(1, SelectedStaffWithDevicesController.getInstance().getAllActiveDevicesList().size());
	}

	@Test
	public void threadPausedAndResumedStillShowsArrivingMessagesAndGoesBack() throws Exception {
		logIn();
		tab2Says(0, "Room 101 please");
		AppHarness.waitFor(() -> DatabaseManager.getInstance().getAllMessages().size() == 1);
		MessageNotificationActivity inbox = openInbox();
		ListView threads = (ListView) inbox.findViewById(R.id.messageNotificationHolderLayout);
		shadowOf(threads).populateItems();
		threads.getChildAt(0).findViewById(R.id.def_bg_msg_item).performClick();
		MessageActivity thread = Robolectric.buildActivity(MessageActivity.class,
				shadowOf(inbox).getNextStartedActivity()).setup().pause().resume().get();
		ListView chat = (ListView) thread.findViewById(R.id.listView1);

		tab2Says(1, "Thanks");
		AppHarness.waitFor(() -> DatabaseManager.getInstance().getAllMessages().size() == 2);
		assertEquals(List.of("< Room 101 please", "< Thanks"), lines(chat));
		thread.onBackPressed();
		// Back must finish the conversation screen.
		assertTrue(thread.isFinishing());
	}

	/** Holds the server's replies until the returned latch is counted down (at most five seconds). */
	private CountDownLatch slowServer() throws InterruptedException {
		// held signals that the thread owns the server's monitor. answer releases it, or the
		// five-second await runs out, so a latch never counted down blocks the server for at most
		// five seconds.
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch answer = new CountDownLatch(1);
		new Thread(() -> {
			// While this block runs, any code synchronizing on the same server object waits.
			synchronized (server) {
				held.countDown();
				try {
					answer.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		}).start();
		// Returning only after the monitor is taken means the request from the screen built next
		// finds the server already held.
		held.await();
		return answer;
	}

	/** The compose screen's staff list, loaded. */
	private ListView openStaffList() throws Exception {
		MessageNotificationActivity inbox = openInbox();
		inbox.findViewById(R.id.compose_message).performClick();
		StaffListInMessaging staff = Robolectric.buildActivity(StaffListInMessaging.class,
				shadowOf(inbox).getNextStartedActivity()).setup().get();
		ListView staffList = (ListView) staff.findViewById(R.id.messaging_staff_listview);
		// The adapter is only set once the staff arrive, so its presence marks the list as loaded.
		AppHarness.waitFor(() -> staffList.getAdapter() != null);
		shadowOf(staffList).populateItems();
		return staffList;
	}

	private void logIn() throws Exception {
		main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		AppHarness.waitFor(() -> server.isConnected(1));
	}

	/**
	 * The text is spliced in without escaping, so it must not contain quotes. The sender is Tab2
	 * and the addressee is device 1 in zone 1. threadId 0 starts a new thread, and 1 continues the
	 * first stored one.
	 */
	private void tab2Says(int threadId, String text) {
		tab2.send("{\"notificationCode\":\"MESSAGING\",\"messageModel\":{\"messageText\":\"" + text + "\",\"thread_id\":"
				+ threadId + ",\"senderDevice\":{\"deviceId\":2,\"deviceName\":\"Tab2\",\"zoneId\":1},"
				+ "\"deviceWithZone\":[{\"deviceId\":1,\"deviceName\":\"Tab1\",\"zoneId\":1}]}}");
	}

	private MessageNotificationActivity openInbox() {
		main.getActionBar().getCustomView().findViewById(R.id.custom_actionbar_btn_message).performClick();
		return Robolectric.buildActivity(MessageNotificationActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	/** Opens the inbox's first thread; returns the conversation list. */
	private static ListView openThread(MessageNotificationActivity inbox) {
		ListView threads = (ListView) inbox.findViewById(R.id.messageNotificationHolderLayout);
		shadowOf(threads).populateItems();
		threads.getChildAt(0).findViewById(R.id.def_bg_msg_item).performClick();
		MessageActivity thread = Robolectric.buildActivity(MessageActivity.class,
				shadowOf(inbox).getNextStartedActivity()).setup().get();
		return (ListView) thread.findViewById(R.id.listView1);
	}

	/** The conversation as drawn: "<" for a bubble on the left (others), ">" on the right (own). */
	private static List<String> lines(ListView chat) {
		shadowOf(chat).populateItems();
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < chat.getChildCount(); i++) {
			View row = chat.getChildAt(i);
			// Only the horizontal bits of the wrapper's gravity are compared. LEFT marks another
			// device's bubble, and any other value is written as own.
			int side = ((LinearLayout) row.findViewById(R.id.wrapper)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
			boolean left = side == Gravity.LEFT;
			lines.add((left ? "< " : "> ") + text(row, R.id.comment));
		}
		return lines;
	}

	private static int colour(View row) {
		// The staff row's background is a GradientDrawable, and the colour compared is the default
		// colour of its colour state list.
		return ((GradientDrawable) row.findViewById(R.id.def_bg_staff).getBackground()).getColor().getDefaultColor();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
