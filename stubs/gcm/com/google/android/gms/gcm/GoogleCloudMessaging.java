/*
 * Stand-in for the push service (Google Cloud Messaging), an outside service that is not rebuilt
 * here: its client library can't be had in this build. It hands out a registration id for this
 * install and delivers push messages to the app's own receiving service, as the push service
 * would.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";

	private static final String INSTALL_ID = UUID.randomUUID().toString();
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	/** Registration id for this install and sender. */
	public String register(String... senderIds) {
		return senderIds[0] + ":" + context.getPackageName() + ":" + INSTALL_ID;
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}

	/** Delivers a push message to this app's receiving service, as the push service would. */
	public void deliver(Bundle data) {
		Intent intent = new Intent(RECEIVE_ACTION).setPackage(context.getPackageName());
		context.startService(intent.putExtras(data));
	}

}
