/*
 * Creates the Dropbox session from the fixed app key pair and puts the saved access token back
 * into it, so a login survives restarts. storeAuth saves the session's token after a login, and
 * clearKeys drops it, so the next buildSession returns a session without a token.
 */
package luminous.callrecorder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;

/**
 * Builds the Dropbox session for the app's key pair and keeps its access token in the default
 * SharedPreferences.
 */
public class DropboxCredential {
	static final String APP_KEY = "CHANGE_ME";
	static final String APP_SECRET = "CHANGE_ME";
	static final String ACCESS_TOKEN = "dropbox_access_token";

	Context context;

	public DropboxCredential(Context c) {
		context = c;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public AndroidAuthSession buildSession() {
		AndroidAuthSession session = new AndroidAuthSession(new AppKeyPair(APP_KEY, APP_SECRET));
		String token = prefs().getString(ACCESS_TOKEN, null);
		if (token != null) {
			session.setOAuth2AccessToken(token);
		}
		return session;
	}

	public void storeAuth(AndroidAuthSession session) {
		String token = session.getOAuth2AccessToken();
		// A session with no token leaves any saved token in place.
		if (token != null) {
			prefs().edit().putString(ACCESS_TOKEN, token).commit();
		}
	}

	public void clearKeys() {
		prefs().edit().remove(ACCESS_TOKEN).commit();
	}
}
