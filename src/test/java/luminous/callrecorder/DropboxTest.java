/*
 * Runs the settings screen and DropboxUploadService against a temporary folder used as the
 * account's storage. link saves a token as a finished login would. syncIntent taps Sync and
 * captures the service intent, and sync starts the service with it. completed waits for the
 * summary notification and returns its text.
 */
package luminous.callrecorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import luminous.callrecorder.services.DropboxUploadService;
import luminous.callrecorder.utils.DropboxCredential;

import net.belvelia.automatic.call.recorder.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 10: the Dropbox account, the sync of every recording and the upload's cancel. */
public class DropboxTest extends AppTest {
	/**
	 * A new folder per test, so uploads from one test never show in another.
	 */
	@Rule
	public TemporaryFolder account = new TemporaryFolder();

	@Before
	public void useLocalAccount() {
		// The rule has created the folder by the time this runs.
		System.setProperty("dropbox.dir", account.getRoot().getPath());
	}

	void link() {
		// The same key pair as DropboxCredential, with a token that storeAuth then saves to
		// preferences.
		AndroidAuthSession session = new AndroidAuthSession(new AppKeyPair("CHANGE_ME", "CHANGE_ME"));
		session.setOAuth2AccessToken("stored-token");
		new DropboxCredential(app).storeAuth(session);
	}

	String loginKey(SettingActivity settings) {
		return ((TextView) settings.findViewById(R.id.tvSettDropLoginKey)).getText().toString();
	}

	Notification upload() {
		// The upload service posts both its progress and its summary under id 1.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	/** Taps Sync on a new settings screen and gives the intent that it starts the upload service with. */
	Intent syncIntent() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.onClickDropboxSync(null);
		Intent intent = shadowOf(settings).getNextStartedService();
		assertEquals(DropboxUploadService.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps Sync and starts the upload service that it asks for. */
	Service sync() {
		// Flags 0 and start id 1; later commands here use start id 2.
		return Robolectric.buildService(DropboxUploadService.class, syncIntent()).create().startCommand(0, 1).get();
	}

	/** The summary's text, once the uploads are done. */
	String completed() throws Exception {
		// Waits on the title, as the text changes during the uploads, e.g. "1/1" while the first
		// of one is under way.
		await(() -> "Upload completed".equals(upload().extras.getString(Notification.EXTRA_TITLE)));
		return upload().extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void loginIsRefusedWithoutKey() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("Login", loginKey(settings));
		((android.view.View) settings.findViewById(R.id.tvSettDropLoginKey).getParent()).performClick();
		// With no real app key, the login click only shows a toast and the session stays unlinked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You must apply for an app key"));
		assertFalse(settings.dropboxUtil.mApi.getSession().isLinked());
	}

	@Test
	public void syncUploadsEveryRecordingOnlyWhenLinked() throws Exception {
		File first = recording("5551111.amr", 1000000L, 30000);
		File second = recording("5552222.amr", 2000000L, 20);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// No token is stored yet, so the tap only shows a toast and starts no service.
		settings.onClickDropboxSync(null);
		assertEquals("You need to login first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedService());

		link();
		sync();
		assertEquals("2 uploaded successfully", completed());
		for (File f : new File[]{first, second}) {
			// Each upload lands in the account's "Call Recorder" folder under its file name.
			File landed = new File(account.getRoot(), "Call Recorder/" + f.getName());
			assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(landed.toPath()));
		}
	}

	@Test
	public void oneUploadIsSummedUpAsSuch() throws Exception {
		link();
		recording("5551111.amr", 1000000L, 10);
		sync();
		assertEquals("Uploaded successfully", completed());
	}

	@Test
	public void aRecordingGoneBeforeItsUploadCountsAsFailed() throws Exception {
		link();
		recording("5551111.amr", 1000000L, 10);
		File gone = recording("5552222.amr", 2000000L, 20);
		// The delete comes after the Sync tap but before the service starts, so one of the two
		// files is missing when its upload comes.
		Intent intent = syncIntent();
		gone.delete();
		Robolectric.buildService(DropboxUploadService.class, intent).create().startCommand(0, 1);
		assertEquals("1 uploaded successfully and 1 failed to upload", completed());
	}

	@Test
	public void aRecordingQueuedDuringAnUploadJoinsTheQueue() throws Exception {
		link();
		recording("5551111.amr", 1000000L, 10);
		recording("5552222.amr", 2000000L, 20);
		ArrayList<Runnable> pending = new ArrayList<Runnable>();
		// Upload tasks are held in pending instead of run, so the first upload is still under way
		// when the next command arrives.
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
		Service service = sync();
		ShadowLooper.idleMainLooper();
		// A call's recording is queued, as auto sync does, while the first upload is under way.
		ArrayList<File> queued = new ArrayList<File>();
		queued.add(recording("5553333.amr", 3000000L, 30));
		service.onStartCommand(new Intent(app, DropboxUploadService.class).putExtra("queue_item",
				new Gson().toJson(queued, new TypeToken<ArrayList<File>>() {}.getType())), 0, 2);
		// From here tasks run at once; the held ones then run, and the queued file makes the third
		// upload.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		pending.forEach(Runnable::run);
		assertEquals("3 uploaded successfully", completed());
	}

	@Test
	public void cancelBeforeAnyUploadStartsStopsTheService() throws Exception {
		link();
		recording("5551111.amr", 1000000L, 10);
		// The service is created without a start, so the sync and cancel commands are delivered by
		// hand, back to back.
		Service service = Robolectric.buildService(DropboxUploadService.class).create().get();
		service.onStartCommand(syncIntent(), 0, 1);
		service.onStartCommand(new Intent(app, DropboxUploadService.class).putExtra("cancel", "cancel"), 0, 2);
		ShadowLooper.idleMainLooper();
		assertEquals("Cancelled", upload().extras.getString(Notification.EXTRA_TITLE));
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertFalse(new File(account.getRoot(), "Call Recorder/5551111.amr").exists());
	}

	@Test
	public void cancelFromTheUploadNotificationStopsTheUpload() throws Exception {
		link();
		recording("5551111.amr", 1000000L, 10);
		// The upload waits in its executor, so the cancel comes while it is under way.
		ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
		Service service = sync();
		ShadowLooper.idleMainLooper();
		// The progress text counts uploads: here the first of one.
		assertEquals("1/1", upload().extras.getString(Notification.EXTRA_TEXT));

		Intent open = shadowOf(upload().contentIntent).getSavedIntent();
		UploadCancelActivity cancel = Robolectric.buildActivity(UploadCancelActivity.class, open).setup().get();
		cancel.findViewById(R.id.dialog_positive).performClick();
		assertTrue(cancel.isFinishing());
		// The cancel screen hands its request to the service, delivered as start id 2.
		service.onStartCommand(shadowOf(cancel).getNextStartedService(), 0, 2);
		await(() -> "Cancelled".equals(upload().extras.getString(Notification.EXTRA_TITLE)));
		assertEquals("Uploading cancelled", upload().extras.getString(Notification.EXTRA_TEXT));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
