/*
 * Static pass-throughs that start an activity from another one or finish one, with no logic of
 * their own.
 */
package com.renvidor.helpers;

import android.app.Activity;
import android.content.Intent;

public class ActivityNavigationHelper {

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	public static void finishActivity(Activity activity) {
		activity.finish();
	}

}
