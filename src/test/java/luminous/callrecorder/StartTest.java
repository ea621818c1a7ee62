/*
 * Tests a cold start: the launcher intent builds MainActivity, which starts SplashActivity. With
 * three recordings and an inbox size of 2, the splash deletes the oldest file during setup, runs
 * its shimmer and logo animation, shows progress sent by local broadcast, and finishes itself 3 s
 * after the list reload ends.
 */
package luminous.callrecorder;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import luminous.callrecorder.utils.Constant;
import luminous.callrecorder.utils.Utils;

import net.belvelia.automatic.call.recorder.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, and the README's start command: the launcher opens MainActivity with the splash on top. */
public class StartTest extends AppTest {

	@Test
	public void launcherOpensListAndSplashThatTrimsAndCloses() throws Exception {
		for (int i = 1; i <= 3; i++) {
			recording("555000" + i + ".amr", i * 1000000L, 10);
		}
		// Inbox size 2 with three files: the one at 1000000, 5550001.amr, must be trimmed.
		Utils.setPref(app, Constant.INBOX_SIZE, "2");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

		// Frames run only as the clock moves, so the shimmer is seen while it runs.
		ShadowChoreographer.setPaused(true);
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, next).setup();
		final SplashActivity splash = controller.get();
		// The trim is done during setup, before any frame runs.
		assertEquals(2, dir.list().length);
		assertFalse(new File(dir, "5550001.amr").exists());
		// 100 ms lets the shimmer start, and with frames paused it is still running when read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertNotNull(splash.shimmerAnimator);
		assertNotNull(splash.findViewById(R.id.imageView1).getAnimation());

		// The action and the extra are both named progress.
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("progress").putExtra("progress", "Loading 1/2"));
		ShadowLooper.idleMainLooper();
		TextView progress = (TextView) splash.findViewById(R.id.tvProgress);
		assertEquals("Loading 1/2", progress.getText().toString());
		main.findViewById(R.id.imgReload).performClick();
		// The reload ends with the two remaining rows and the splash's closing text.
		await(() -> main.adapter.getCount() == 2 && progress.getText().toString().equals("Almost done.."));

		// Three more seconds on the clock let the splash finish itself.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
	}
}
