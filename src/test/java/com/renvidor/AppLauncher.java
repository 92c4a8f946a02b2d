/*
 * Starts the replacement server on the ports given by the http.port and ws.port system properties
 * (8080 and 8081 when unset) and publishes its HTTP and socket URLs as the idocws.server.url and
 * idocws.socket.url properties. It then builds MainActivity from the package's launch intent. Once
 * a dialog exists, it dumps the activity's view tree and then the dialog's, and stops the server.
 */
package com.renvidor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvidor.login.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/**
 * The start command (see README): starts the replacement server, points the app at it and opens
 * MainActivity under Robolectric, the app's host here, as the phone's launcher would; then prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		ReplacementServer server = ReplacementServer.start(Integer.getInteger("http.port", 8080),
				Integer.getInteger("ws.port", 8081));
		System.setProperty("idocws.server.url", server.httpUrl());
		System.setProperty("idocws.socket.url", server.socketUrl());
		AppHarness.hostSoundService();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.renvidor");
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Both dumps below read ShadowDialog.getLatestDialog(), so the dialog dump needs this wait
		// to have a dialog to print instead of a null.
		AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("== dialog: " + org.robolectric.Shadows.shadowOf(dialog).getTitle());
		print(dialog.getWindow().getDecorView(), "");
		server.stop();
	}

	/**
	 * Depth-first walk. An invisible view is skipped along with its whole subtree. Any TextView,
	 * which includes buttons and edit fields, prints its class, its text and its hint when it has
	 * one. Each level of children adds two spaces of indent.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText()
					+ (text.getHint() == null ? "" : " (" + text.getHint() + ")"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
