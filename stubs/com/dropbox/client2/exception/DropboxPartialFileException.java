/* Stand-in for the Dropbox Android SDK's exception (not served here): a transfer cut short. */
package com.dropbox.client2.exception;

public class DropboxPartialFileException extends DropboxException {
	public final long bytesTransferred;

	public DropboxPartialFileException(long bytesTransferred) {
		this.bytesTransferred = bytesTransferred;
	}
}
