/*
 * Robolectric tests of the prompt the main screen shows when the server drops the app's socket.
 * setUp logs in and waits until the server sees the connection. serverClosesTheSocket resets the
 * server and returns the first showing alert that is not a progress dialog. With a network
 * present, the prompt offers to reconnect, and OK empties the paging list and connects again. With
 * no active network, the prompt says so, and OK finishes the main screen and starts the login
 * screen.
 */
package com.renvidor.viewPackage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renvidor.AppHarness;
import com.renvidor.PeerDevice;
import com.renvidor.login.activities.MainActivity;
import com.renvidor.socketcommunication.PagingModelController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DisconnectPromptTest {

	private ReplacementServer server;
	private viewPagingActivity main;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
		main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		// The socket has to be live for the reset to drop it.
		AppHarness.waitFor(() -> server.isConnected(1));
	}

	/** The server drops every socket; returns the prompt the current screen shows. */
	private AlertDialog serverClosesTheSocket() throws Exception {
		server.reset();
		// ProgressDialog extends AlertDialog, so a showing progress dialog would otherwise be
		// returned in place of the prompt.
		AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void okClearsThePagesAndLogsInAgain() throws Exception {
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		tab2.send("{\"notificationCode\":\"PAGING\",\"pagingModel\":{\"notificationCode\":\"DO_PAGING\","
				+ "\"location_id\":1,\"Staff_Id\":2,\"Paging_icon_Id\":0,\"priority\":false,\"Zone_Id\":1}}");
		// One stored page makes the clearing on OK observable.
		AppHarness.waitFor(() -> PagingModelController.getPagingModelControllerInstance().getPagingModelList().size() == 1);

		AlertDialog prompt = serverClosesTheSocket();
		assertEquals("Error Connecting Server...Try Reconnecting ?", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted to the main looper before the list is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PagingModelController.getPagingModelControllerInstance().getPagingModelList().isEmpty());
		// Reconnecting happens off the main thread, so this is waited for, unlike the clearing.
		AppHarness.waitFor(() -> server.isConnected(1));
	}

	@Test
	public void withNoNetworkThePromptLeadsBackToLogin() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app sees no network, which picks the second prompt
		// text.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		AlertDialog prompt = serverClosesTheSocket();
		assertEquals("Not connected to Internet", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK here leaves the main screen instead of reconnecting.
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
