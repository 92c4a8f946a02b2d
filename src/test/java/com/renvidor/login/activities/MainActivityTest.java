package com.renvidor.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import com.renvidor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartAsksToRegisterTheDevice() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertNotNull(activity.findViewById(R.id.selectZoneSpinner));
		assertNotNull(((Button) activity.findViewById(R.id.logInButton)).getTypeface());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Register New Device", shadowOf(dialog).getTitle());
		assertNotNull(dialog.findViewById(R.id.deviceNameEditText));
		assertNotNull(dialog.findViewById(R.id.PinCodeEditText));
		assertNotNull(dialog.findViewById(R.id.buttonRegisterDevice));
	}

	private static org.robolectric.shadows.ShadowDialog shadowOf(Dialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}
}
