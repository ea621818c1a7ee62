/*
 * Stand-in for the Dropbox Android SDK's client (not served here, and Dropbox's servers cannot be
 * reached). The account is a local folder: system property "dropbox.dir", by default "dropbox"
 * under java.io.tmpdir. An upload really copies the bytes there, at the given path.
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<SESS extends AndroidAuthSession> {
	private final SESS session;

	public DropboxAPI(SESS session) {
		this.session = session;
	}

	public SESS getSession() {
		return session;
	}

	public UploadRequest putFileOverwriteRequest(String path, InputStream is, long length,
			ProgressListener listener) {
		return new UploadRequest(path, is, length, listener);
	}

	public class UploadRequest {
		private final String path;
		private final InputStream in;
		private final long length;
		private final ProgressListener listener;
		private volatile boolean aborted;

		UploadRequest(String path, InputStream in, long length, ProgressListener listener) {
			this.path = path;
			this.in = in;
			this.length = length;
			this.listener = listener;
		}

		public void abort() {
			aborted = true;
		}

		/** Copies the stream to the account folder, replacing the file at that path. */
		public void upload() throws DropboxException {
			// Returns nothing here, unlike the SDK's upload, which returns the stored file's
			// entry.
			if (!session.isLinked()) {
				throw new DropboxUnlinkedException();
			}
			File root = new File(System.getProperty("dropbox.dir",
					new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
			File target = new File(root, path);
			File part = new File(target.getPath() + ".part");
			long sent = 0;
			long last = 0;
			boolean done = false;
			try {
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(part);
				try {
					byte[] buf = new byte[8192];
					int n;
					while (!aborted && (n = in.read(buf)) >= 0) {
						out.write(buf, 0, n);
						sent += n;
						long now = System.currentTimeMillis();
						if (listener != null && now - last >= listener.progressInterval()) {
							listener.onProgress(sent, length);
							last = now;
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (aborted) {
					throw new DropboxPartialFileException(sent);
				}
				if (!part.renameTo(target)) {
					throw new IOException("cannot write " + target);
				}
				done = true;
			} catch (IOException e) {
				throw new DropboxIOException(e);
			} finally {
				if (!done) {
					part.delete();
				}
			}
		}
	}
}
