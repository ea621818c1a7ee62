/* Stand-in for the Dropbox Android SDK's base exception (not served here). */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException() {
	}

	public DropboxException(Throwable cause) {
		super(cause);
	}
}
