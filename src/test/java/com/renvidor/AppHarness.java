package com.renvidor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.renvidor.login.activities.MainActivity;
import com.renvidor.soundsWithoutQueue.aggregates.LocalSoundsServiceRenamed;
import com.renvidor.utils.ServerPaths;
import com.renvidor.viewPackage.activities.viewPagingActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/**
 * Test helper: one replacement server per run, reset for each test, with the app pointed at it
 * and its singletons forgotten, as on a fresh start of the app.
 */
public final class AppHarness {

	private static ReplacementServer server;

	private static final String[] SINGLETONS = { "contextbeans.ContextBeansCollection",
			"contextbeans.AppContextObj", "contextbeans.Subscriber",
			"socketcommunication.PagingModelController", "staff.aggregates.StaffModelController",
			"paging.aggregates.PagingIconModelController",
			"viewPackage.aggregates.PagingIconViewModelController",
			"viewPackage.aggregates.SimpleLocationWithPagingController",
			"soundsWithoutQueue.aggregates.SoundController",
			"messaging.aggregates.ThreadModelController", "messaging.aggregates.MessageModelController",
			"messaging.aggregates.ActiveDevicesListController",
			"messaging.aggregates.SelectedStaffWithDevicesController",
			"messaging.aggregates.StaffSelectedMessagingController",
			"messaging.aggregates.SimpleStaffWithColorModelController" };

	private AppHarness() {
	}

	public static ReplacementServer server() throws Exception {
		if (server == null) {
			server = ReplacementServer.start(0, 0);
		} else {
			server.reset();
		}
		ServerPaths.SERVER_URL = server.httpUrl();
		ServerPaths.WEB_SOCKET_PATH = server.socketUrl();
		Field socketPath = Class.forName("com.renvidor.websocket.ServerCommunicationWebSocket")
				.getDeclaredField("WEB_SOCKET_PATH");
		socketPath.setAccessible(true);
		socketPath.set(null, server.socketUrl());
		hostSoundService();
		forget("com.zaldelor.db.DatabaseManager");
		for (String name : SINGLETONS) {
			forget("com.renvidor." + name);
		}
		return server;
	}

	/** The host's part of bindService: it creates the sound service and hands back its binder. */
	public static LocalSoundsServiceRenamed hostSoundService() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSoundsServiceRenamed.class);
		LocalSoundsServiceRenamed service = Robolectric.buildService(LocalSoundsServiceRenamed.class, intent).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				intent.getComponent(), service.onBind(intent));
		return service;
	}

	private static void forget(String className) throws Exception {
		Class<?> type = Class.forName(className);
		for (Field field : type.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	/** A device that registered earlier: what GetDeviceInfo keeps in the preferences. */
	public static void registeredAs(int deviceId, String deviceName) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("DeviceId", Integer.toString(deviceId))
				.putString("DeviceName", deviceName).putString("SubscriberId", "1").commit();
	}

	/**
	 * Logs in from MainActivity as the user does (first zone of the spinner) and opens the main
	 * screen that the login leads to.
	 */
	public static viewPagingActivity logIn(int deviceId, String deviceName, String user,
			String password) throws Exception {
		MainActivity activity = pressLogIn(deviceId, deviceName, user, password);
		Intent next = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(viewPagingActivity.class, next).setup().get();
	}

	/**
	 * MainActivity after the user chose the first zone, typed the credentials and pressed Login, once
	 * the login's answers led on to the next screen or to the logged-in devices.
	 */
	public static MainActivity pressLogIn(int deviceId, String deviceName, String user,
			String password) throws Exception {
		registeredAs(deviceId, deviceName);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner zones = (Spinner) activity.findViewById(R.id.selectZoneSpinner);
		waitFor(() -> zones.getCount() > 0);
		zones.setSelection(0);
		((EditText) activity.findViewById(R.id.LoginUserNameTextField)).setText(user);
		((EditText) activity.findViewById(R.id.loginPasswordTextField)).setText(password);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.logInButton).performClick();
		waitFor(() -> activity.isFinishing() || ShadowDialog.getLatestDialog() != null
				&& "LoggedIn Devices:".equals(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
		return activity;
	}

	/** Runs the main looper until the condition holds, while background tasks and the server work. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
