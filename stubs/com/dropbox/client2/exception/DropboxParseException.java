/* Stand-in for the Dropbox Android SDK's exception (not served here). */
package com.dropbox.client2.exception;

public class DropboxParseException extends DropboxException {
}
