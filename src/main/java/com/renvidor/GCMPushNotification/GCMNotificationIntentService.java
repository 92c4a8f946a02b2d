/*
 * Turns incoming push intents into status-bar notifications. onHandleIntent runs on the
 * IntentService worker thread, keeps only ordinary data messages and passes their text to
 * sendNotification, which builds and posts one notification per message. The two public static
 * counters are shared with other screens: one is the badge number, the other gives each
 * notification its own id.
 */
package com.renvidor.GCMPushNotification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renvidor.R;
import com.renvidor.login.activities.MainActivity;
import com.renvidor.utils.ServerPaths;

/**
 * Posts a notification for each push message; viewPagingActivity cancels ids 0 to NOTIFICATION_ID
 * and resets both counters.
 */
public class GCMNotificationIntentService extends IntentService {

	public static int NOTIFICATION_COUNT = 0;
	public static int NOTIFICATION_ID = 0;
	private static final String CHANNEL_ID = "messages";

	public GCMNotificationIntentService() {
		super("GCMNotificationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
		// Other message types, such as send errors or deleted-message notices, and intents without
		// extras are dropped silently.
		if (extras != null && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			sendNotification(extras.getString(ServerPaths.MESSAGE_KEY));
		}
	}

	private void sendNotification(String message) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		// From Android 8.0 a notification needs a channel; creating a channel that already exists
		// does nothing, so this can run for every message.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					"Messages", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		}
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MainActivity.class), 0);
		// Incremented before the build, so the first message shows the number 1.
		NOTIFICATION_COUNT++;
		builder.setSmallIcon(R.drawable.single_chat_ico).setContentTitle("New Message")
				.setContentText(message).setNumber(NOTIFICATION_COUNT)
				.setContentIntent(contentIntent).setAutoCancel(true);
		// Post-increment: the first notification gets id 0 and the next id 1, so earlier
		// notifications are not replaced.
		notificationManager.notify(NOTIFICATION_ID++, builder.build());
	}

}
