/*
 * Robolectric tests of the repeating staff sound for an active page, with the sound pool's
 * playbacks of R.raw.sound1 counted through its shadow. A peer pages location 1 before the app
 * logs in, and one playback is expected on login. After that the test clock is moved one minute at
 * a time through minutesLater. That helper waits for the row's age label, which keeps each check
 * in step with the update thread before playbacks are counted. The sound pool outlives a test, so
 * its played record is cleared where counts must start at zero.
 */
package com.renvidor.soundsWithoutQueue.aggregates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.AppHarness;
import com.renvidor.PeerDevice;
import com.renvidor.R;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.setting.LogoutActivity;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.ReplacementServer;

/** The update thread reads System.currentTimeMillis: instrumenting its package lets the test move that clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp", instrumentedPackages = "com.renvidor.viewPackage")
public class LocalSoundsServiceRenamedTest {

	/** The update thread lives as long as the app's process; the next test class is a new start of the app. */
	@After
	public void tearDown() {
		// Interrupting here stops the thread before another test starts the app again.
		SimpleLocationWithPagingController.getControllerInstance().getUpdateViewThread().interrupt();
	}

	@Test
	public void anActivePagePlaysItsStaffSoundAtEverySoundIntervalAndIsQuietWhenSoundsAreOff() throws Exception {
		ReplacementServer server = AppHarness.server();
		// the tablet's media volume, which the service scales by (it starts at 0 here)
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		// The page is sent for location 1, which is the row minutesLater reads, before the app
		// logs in.
		tab2.send("{\"notificationCode\":\"PAGING\",\"pagingModel\":{\"notificationCode\":\"DO_PAGING\",\"location_id\":1,\"Staff_Id\":1,\"Zone_Id\":1}}");
		tab2.awaitFrame("DO_PAGING");

		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		ShadowSoundPool pool = shadowOf(SoundController.getSoundControllerInstance().getSoundPool());
		// The arrival of the page, or the login that finds it, gives the first playback.
		AppHarness.waitFor(() -> pool.getResourcePlaybacks(R.raw.sound1).size() == 1);
		TextView badge = (TextView) main.getActionBar().getCustomView().findViewById(R.id.custom_actionBar_txtCity);
		AppHarness.waitFor(() -> "1".contentEquals(badge.getText()));

		// The two steps age the page to 2 minutes, and exactly one more playback is expected by
		// then.
		minutesLater(main, 1);
		minutesLater(main, 2);
		AppHarness.waitFor(() -> pool.getResourcePlaybacks(R.raw.sound1).size() == 2);
		// With the media volume set to 10 and sounds on, the repeat plays audibly.
		assertTrue(pool.getResourcePlaybacks(R.raw.sound1).get(1).leftVolume > 0);

		main.getActionBar().getCustomView().findViewById(R.id.custom_actionbar_btn_settings).performClick();
		LogoutActivity settings = Robolectric.buildActivity(LogoutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Clicking the switch turns sounds off; the page keeps replaying on schedule, but at
		// volume 0.
		settings.findViewById(R.id.soundSwitch).performClick();
		minutesLater(main, 3);
		minutesLater(main, 4);
		AppHarness.waitFor(() -> pool.getResourcePlaybacks(R.raw.sound1).size() == 3);
		// A delta of 0 requires the left volume to be exactly zero.
		assertEquals(0f, pool.getResourcePlaybacks(R.raw.sound1).get(2).leftVolume, 0f);
	}

	@Test
	public void aSoundIntervalOfZeroRepeatsNoSoundWhileThePageKeepsAging() throws Exception {
		ReplacementServer server = AppHarness.server();
		PeerDevice tab2 = PeerDevice.logIn(server, 2, "doctor1", "secret2", 2, 1);
		tab2.send("{\"notificationCode\":\"PAGING\",\"pagingModel\":{\"notificationCode\":\"DO_PAGING\",\"location_id\":1,\"Staff_Id\":1,\"Zone_Id\":1}}");
		tab2.awaitFrame("DO_PAGING");
		ShadowSoundPool pool = shadowOf(SoundController.getSoundControllerInstance().getSoundPool());
		pool.clearPlayed(); // the pool outlives a test
		viewPagingActivity main = AppHarness.logIn(1, "Tab1", "nurse1", "secret1");
		AppHarness.waitFor(() -> pool.getResourcePlaybacks(R.raw.sound1).size() == 1);
		TextView badge = (TextView) main.getActionBar().getCustomView().findViewById(R.id.custom_actionBar_txtCity);
		AppHarness.waitFor(() -> "1".contentEquals(badge.getText()));

		// The server pushes an interval of 0, and the test waits until the app holds it, so that
		// no step below runs under the old interval.
		server.setSoundIntervalMinutes(1, 0);
		AppHarness.waitFor(() -> ContextBeansCollection.getContextBeansCollectionInstance().getSoundInterval() == 0);
		minutesLater(main, 1);
		minutesLater(main, 2);
		// The page aged two more minutes, yet the count stays at the arrival playback alone.
		assertEquals(1, pool.getResourcePlaybacks(R.raw.sound1).size());
		// Clearing again leaves the pool empty for whatever test runs next.
		pool.clearPlayed();
	}

	/** Moves the clock on a minute and waits for the update thread to show the page that much older. */
	private static void minutesLater(viewPagingActivity main, int minutes) throws Exception {
		// The clock always moves by one minute, and `minutes` is the total age expected on the
		// label, so the third call in a row waits for "3 min ago".
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		ListView list = (ListView) main.findViewById(R.id.locationHolderLayout);
		// Row 0 of the main screen's location list is the paged location.
		AppHarness.waitFor(() -> (minutes + " min ago").contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.timerTextView3)).getText()));
	}
}
