/*
 * Logs errors only in debug builds; a null message prints as "null".
 */
package luminous.callrecorder.utils;

import android.util.Log;

import net.belvelia.automatic.call.recorder.BuildConfig;

public class Debug {

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, "" + msg);
		}
	}
}
