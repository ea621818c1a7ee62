/*
 * Base for Robolectric tests that, before each test, takes the application, calls
 * HostProvider.install and sets up storage and the recordings folder. Its helpers write recording
 * files with a chosen size and modification time, insert call log rows and contacts through the
 * content resolver, and poll a condition while running the main looper.
 */
package luminous.callrecorder;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import luminous.callrecorder.utils.Constant;

import static org.junit.Assert.assertTrue;

/** Gives each test an empty recordings folder, mounted storage and the host's providers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;
	protected File dir;

	@Before
	public void setUpHost() {
		app = RuntimeEnvironment.getApplication();
		HostProvider.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dir = new File(Constant.PATH);
		// mkdirs comes first so that listFiles returns an array for the loop that clears files
		// left by earlier tests.
		dir.mkdirs();
		for (File f : dir.listFiles()) {
			f.delete();
		}
	}

	protected File recording(String name, long modified, int bytes) throws IOException {
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[bytes]);
		out.close();
		// Set after the write, which would otherwise change the time; getRecCallList sorts by it.
		f.setLastModified(modified);
		return f;
	}

	protected long addCall(String number, long date, int type, long duration) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DURATION, duration);
		Uri uri = app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
		// The new row's id is the returned URI's last segment, the same id a recording's name can
		// carry after its underscore.
		return Long.parseLong(uri.getLastPathSegment());
	}

	protected Uri addContact(String name, String number) {
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("data1", number);
		v.put("has_phone_number", number == null ? 0 : 1);
		return app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
	}

	/** Runs the main looper until the condition holds, as background work finishes. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Up to 200 rounds, each idling the looper by 10 ms and sleeping 10 ms; the final assert
		// fails the test if the condition still does not hold.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}
}
