/* Stand-in for the Dropbox Android SDK (not served here): told how an upload goes. */
package com.dropbox.client2;

public abstract class ProgressListener {

	/** The shortest time in ms between two onProgress calls. */
	public long progressInterval() {
		return 500;
	}

	public abstract void onProgress(long bytes, long total);
}
