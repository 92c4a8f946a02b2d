/*
 * Logs Tab1 in through AppHarness, builds viewPagingActivity from the login screen's next started
 * activity and pauses it, then fakes two push messages. Each push goes through
 * GoogleCloudMessaging, and the service its intent resolves to is built and started by hand; each
 * one must add a notification. The second notification must carry its text and a number of 2.
 * Resuming the main screen must then remove every notification and bring the service's static
 * NOTIFICATION_COUNT and NOTIFICATION_ID back to zero.
 */
package com.renvidor.GCMPushNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renvidor.AppHarness;
import com.renvidor.viewPackage.activities.viewPagingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push messages reach Tab1 while it is away from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GCMNotificationIntentServiceTest {

	@Test
	public void pushPostsANotificationAndTheMainScreenClearsThem() throws Exception {
		AppHarness.server();
		ActivityController<viewPagingActivity> main = Robolectric.buildActivity(viewPagingActivity.class,
				shadowOf(AppHarness.pressLogIn(1, "Tab1", "nurse1", "secret1")).getNextStartedActivity()).setup();
		// The pushes are checked while the main screen is not in front; resuming it later is the
		// step that must clear them.
		main.pause();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		push("Room 101 please");
		AppHarness.waitFor(() -> shadowOf(notifications).size() == 1);
		push("Bring the chart");
		AppHarness.waitFor(() -> shadowOf(notifications).size() == 2);
		Notification latest = shadowOf(notifications).getNotification(1);
		assertEquals("Bring the chart", latest.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(2, latest.number);

		main.resume();
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(0, GCMNotificationIntentService.NOTIFICATION_COUNT);
		assertEquals(0, GCMNotificationIntentService.NOTIFICATION_ID);
	}

	/** The push service delivers the message; the host starts the service the intent resolves to. */
	@SuppressWarnings("unchecked")
	private static void push(String message) throws Exception {
		Bundle data = new Bundle();
		data.putString("message", message);
		GoogleCloudMessaging.getInstance(RuntimeEnvironment.getApplication()).deliver(data);
		Intent intent;
		// Other services may have been started before this push, so started-service intents are
		// taken one by one until one carries the receive action.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!GoogleCloudMessaging.RECEIVE_ACTION.equals(intent.getAction()));
		// The class comes from the package manager's resolution, so the test starts whatever
		// service the manifest declares for that intent. startCommand(0, 1) passes no flags and
		// start id 1.
		String service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
		Robolectric.buildService((Class<Service>) Class.forName(service), intent).create().startCommand(0, 1);
	}
}
