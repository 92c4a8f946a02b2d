package com.renvidor.login.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renvidor.AppHarness;
import com.renvidor.R;
import com.renvidor.viewPackage.activities.viewPagingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
	}

	@Test
	public void validLoginReachesTheMainScreen() throws Exception {
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");

		assertEquals("Welcome: Nora Nurse", ((TextView) main.findViewById(R.id.userNameTopBarText)).getText().toString());
		assertEquals("Ward A", ((TextView) main.findViewById(R.id.locationTopBarText)).getText().toString());
	}
}
