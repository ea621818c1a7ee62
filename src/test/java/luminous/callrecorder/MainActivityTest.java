/*
 * Tests the recordings list and the call detail screen on the fixture from openList: one call-log
 * entry with a matching contact and its recording, plus one recording with no call. Each test acts
 * through clicks on rows, popup items and dialog buttons, then checks the started intents, the
 * files in dir, toasts and the adapter count. Changes that do not show at once are waited for with
 * await.
 */
package luminous.callrecorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.belvelia.automatic.call.recorder.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 5: the recordings list, its row actions, the exit prompt and the call detail. */
public class MainActivityTest extends AppTest {
	MainActivity main;
	ListView list;
	File known;

	void openList() throws Exception {
		// A file named <number>_<call id> is matched to this call, so its row shows the contact
		// and the 65 s duration.
		long id = addCall("5551234", 1700000000000L, CallLog.Calls.INCOMING_TYPE, 65);
		addContact("Alice", "5551234");
		// The list is newest first by the second argument, so known, at 2000000, is row 0 and
		// 5559999.amr, at 1000000, is row 1.
		known = recording("5551234_" + id + ".amr", 2000000L, 10);
		recording("5559999.amr", 1000000L, 10);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) main.findViewById(R.id.lvCallList);
		// Both rows must be laid out before the tests read them by child index.
		await(() -> list.getChildCount() == 2);
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEachRecordingReloadsAndOpensDetail() throws Exception {
		openList();
		View row = list.getChildAt(0);
		assertEquals("Alice", text(row, R.id.tvCallName));
		// 65 seconds shows as minutes and seconds, 01:05.
		assertEquals("01:05", text(row, R.id.tvCallDuration));
		// Index 0 is the left compound drawable, which must be set.
		assertNotNull(((TextView) row.findViewById(R.id.tvCallTime)).getCompoundDrawables()[0]);
		// A recording with no call has its number, taken from the file name, as its title.
		assertEquals("5559999", text(list.getChildAt(1), R.id.tvCallName));

		// The refresh icon is checked right after the click, while the reload still runs.
		new File(dir, "5559999.amr").delete();
		main.findViewById(R.id.imgReload).performClick();
		View refresh = main.findViewById(R.id.imgRefresh);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertNotNull(refresh.getAnimation());
		// The reload is over when one row is left and the refresh icon is gone again.
		await(() -> main.adapter.getCount() == 1 && refresh.getVisibility() == View.GONE);

		// Drops an activity started earlier, such as the splash, so the next one read is the one
		// the row click starts.
		shadowOf(main).getNextStartedActivity();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(CallDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The call details travel as one string extra that must include the contact name.
		assertTrue(detail.getStringExtra("call_details").contains("Alice"));
	}

	/**
	 * Opens the menu of row 0 and returns its item at pos; the tests use 0 to delete and 1 to
	 * share.
	 */
	View popupItem(int pos) {
		list.getChildAt(0).findViewById(R.id.imgCallMore).performClick();
		// The latest popup is read from the application's shadow.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return ((ViewGroup) popup.getContentView().findViewById(R.id.tracks)).getChildAt(pos);
	}

	@Test
	public void rowMenuSharesAndDeletesAfterAsking() throws Exception {
		openList();
		popupItem(1).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// Skips activities started earlier until the chooser appears.
		while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
			chooser = shadowOf(main).getNextStartedActivity();
		}
		// The chooser wraps the share intent, whose stream is the file of row 0.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/*", share.getType());
		assertEquals(Uri.fromFile(known), share.getParcelableExtra(Intent.EXTRA_STREAM));

		popupItem(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The file must last until the positive button of the confirm dialog is pressed.
		assertTrue(known.exists());
		dialog.findViewById(R.id.dialog_positive).performClick();
		assertFalse(known.exists());
		assertFalse(dialog.isShowing());
		// Only the row without a call is left.
		assertEquals(1, main.adapter.getCount());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeExit() throws Exception {
		openList();
		// Back only asks; the activity keeps running until the positive button is pressed.
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs work that the click posts before finishing is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void detailShowsTheCallAndPlaysIt() throws Exception {
		openList();
		// Gives the known file a 90000 ms length and no prepare delay, since the shadow player
		// rejects a data source it has no media info for.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(known)), new ShadowMediaPlayer.MediaInfo(90000, 0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Skips earlier starts until the intent that carries call_details.
		while (intent.getStringExtra("call_details") == null) {
			intent = shadowOf(main).getNextStartedActivity();
		}
		// The detail screen is built from that intent, as a real launch would build it.
		CallDetailActivity detail = Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
		View screen = detail.getWindow().getDecorView();
		assertEquals("Alice", text(screen, R.id.tvCallDetName));
		assertEquals("5551234", text(screen, R.id.tvCallDetNumber));
		assertTrue(text(screen, R.id.tvCallDetTime).contains("Nov 2023"));
		assertEquals("01:05", text(screen, R.id.tvCallDetDuration));
		assertEquals(View.VISIBLE, detail.imgController.getVisibility());
		// The seek bar counts whole seconds: 90000 ms gives a max of 90 and the timer shows 01:30
		// before play.
		assertEquals(90, detail.seekBar.getMax());
		assertEquals("01:30", text(screen, R.id.tvCallDetTimer));

		detail.imgPlay.performClick();
		assertTrue(detail.mp.isPlaying());
		// Moving the main looper clock 2 s advances the shadow player and runs the timer updates,
		// giving 00:02 of 01:30.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("00:02/01:30", text(screen, R.id.tvCallDetTimer));
		detail.imgPause.performClick();
		assertFalse(detail.mp.isPlaying());
		// Pausing leaves the bar at the 2 s reached.
		assertEquals(2, detail.seekBar.getProgress());

		// setProgress alone does not seek; the listener is called by hand as when a drag ends, and
		// 30 on the bar becomes 30000 ms.
		detail.seekBar.setProgress(30);
		shadowOf(detail.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(detail.seekBar);
		ShadowLooper.idleMainLooper();
		assertEquals(30000, detail.mp.getCurrentPosition());

		MediaPlayer played = detail.mp;
		detail.imgStop.performClick();
		assertEquals(0, detail.seekBar.getProgress());
		// Stop puts the bar back to 0 and replaces the player with a new one.
		assertTrue(detail.mp != played);
	}
}
