/* Stand-in for Google Play Services ads (not served here): no ad ever loads, so no call comes. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
