/*
 * Drives one incoming call through EventHandleService: a phone-state broadcast makes the app start
 * the service, which records to a file named after the number and posts a notification with the
 * contact's name. The idle state changes that notification to say the call is recorded. A later
 * call-log insert, reaching observers through HostProvider, renames the file with the row id and
 * starts an upload, since auto sync is on.
 */
package luminous.callrecorder.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import luminous.callrecorder.AppTest;
import luminous.callrecorder.utils.Constant;
import luminous.callrecorder.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: a call is recorded to <number>.<type>, renamed after the call log and queued for upload. */
public class CallRecordingTest extends AppTest {

	String notified() {
		// The recording notification uses id 3110, and its text is read from the extras.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3110);
		return n.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void callIsRecordedQueuedAndRenamed() throws Exception {
		// Granted first so the app's permission checks pass.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
		Utils.setPref(app, Constant.AUTO_SYNC, true);
		addContact("Alice", "5551234");
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
		// Idling lets the broadcast be handled and the service start intent be sent.
		ShadowLooper.idleMainLooper();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(EventHandleService.class.getName(), start.getComponent().getClassName());
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The phone is ringing when its broadcast comes.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		// The service is built from the captured intent and given one start command, as the system
		// would do.
		EventHandleService service = Robolectric.buildService(EventHandleService.class, start).create().startCommand(0, 1).get();

		File file = new File(dir, "5551234.amr");
		assertTrue(service.isRecording);
		assertEquals(file.getAbsolutePath(), shadowOf(service.recorder).getOutputPath());
		assertEquals("Alice is recording", notified());
		// The shadow recorder writes no file, so an empty one is made at the output path for the
		// later rename to move.
		new FileOutputStream(file).close();

		// Android gives "" with the idle state (the shadow's setCallState would give null).
		shadowOf(telephony).getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
		assertEquals("Alice is recorded", notified());

		// The insert notifies call-log observers, which starts the rename to <number>_<id>.amr.
		long id = addCall("5551234", 1700000000000L, CallLog.Calls.INCOMING_TYPE, 30);
		// Idling lets that observer's work run before the files are checked.
		ShadowLooper.idleMainLooper();
		assertFalse(file.exists());
		assertTrue(new File(dir, "5551234_" + id + ".amr").exists());
		// The upload is queued under the name that the file keeps.
		Intent queue = shadowOf(app).getNextStartedService();
		assertEquals(DropboxUploadService.class.getName(), queue.getComponent().getClassName());
		assertTrue(queue.getStringExtra("queue_item").contains("5551234_" + id + ".amr"));
	}
}
