/* Stand-in for the Dropbox Android SDK's exception (not served here): an I/O failure. */
package com.dropbox.client2.exception;

import java.io.IOException;

public class DropboxIOException extends DropboxException {

	public DropboxIOException(IOException cause) {
		super(cause);
	}
}
