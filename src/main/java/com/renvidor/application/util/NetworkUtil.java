/*
 * Turns the NetworkMonitor check into a readable status message.
 */
package com.renvidor.application.util;

import android.content.Context;

public class NetworkUtil {

	public static String getConnectivityStatusString(Context context) {
		if (NetworkMonitor.isNetworkAvailable(context)) {
			return "Connected to Internet";
		}
		return "Not connected to Internet";
	}

}
