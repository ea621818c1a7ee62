/*
 * Builds a Dropbox API client on a session from DropboxCredential. mApi stays null until init
 * runs, so init must come before logOut. logOut unlinks that session, then calls clearKeys on the
 * credential.
 */
package luminous.callrecorder.utils;

import android.content.Context;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

public class DropboxUtil {
	Context context;
	public DropboxAPI<AndroidAuthSession> mApi;
	DropboxCredential dropboxCredential;

	public DropboxUtil(
			Context c
	) {
		context = c;
		dropboxCredential=new DropboxCredential(context);
	}

	public void init() {
		final AndroidAuthSession session = dropboxCredential.buildSession();
		mApi = new DropboxAPI<AndroidAuthSession>(session);
	}

	public void logOut() {
		mApi.getSession().unlink();
		dropboxCredential.clearKeys();
	}

	public DropboxCredential getDropboxCredential()
	{
		return dropboxCredential;
	}

}
