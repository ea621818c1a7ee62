/*
 * Stand-in for the Dropbox Android SDK's session (not served here). It is linked while it holds an
 * access token. No sign-in service runs here: startOAuth2Authentication opens nothing and
 * authenticationSuccessful() stays false.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AppKeyPair;

public class AndroidAuthSession {
	private String accessToken;

	/**
	 * Drops the key pair, which the SDK's session keeps.
	 */
	public AndroidAuthSession(AppKeyPair appKeyPair) {
	}

	public void setOAuth2AccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOAuth2AccessToken() {
		return accessToken;
	}

	public boolean isLinked() {
		return accessToken != null;
	}

	public void unlink() {
		accessToken = null;
	}

	public void startOAuth2Authentication(Context context) {
	}

	public boolean authenticationSuccessful() {
		return false;
	}

	public String finishAuthentication() {
		throw new IllegalStateException("No sign-in service runs here");
	}
}
