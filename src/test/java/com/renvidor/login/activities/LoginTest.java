package com.renvidor.login.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvidor.AppHarness;
import com.renvidor.R;
import com.renvidor.viewPackage.activities.viewPagingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
		AppHarness.registeredAs(1, "Tab1");
	}

	@Test
	public void validLoginReachesTheMainScreen() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner zones = (Spinner) activity.findViewById(R.id.selectZoneSpinner);
		AppHarness.waitFor(() -> zones.getCount() == 2);
		zones.setSelection(0);
		((EditText) activity.findViewById(R.id.LoginUserNameTextField)).setText("nurse1");
		((EditText) activity.findViewById(R.id.loginPasswordTextField)).setText("secret1");
		AppHarness.waitFor(() -> true);
		((Button) activity.findViewById(R.id.logInButton)).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(viewPagingActivity.class.getName(), next.getComponent().getClassName());
		viewPagingActivity main = Robolectric.buildActivity(viewPagingActivity.class, next).setup().get();
		assertEquals("Welcome: Nora Nurse", ((TextView) main.findViewById(R.id.userNameTopBarText)).getText().toString());
		assertEquals("Ward A", ((TextView) main.findViewById(R.id.locationTopBarText)).getText().toString());
	}
}
