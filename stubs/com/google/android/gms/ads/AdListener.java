// Stand-in for the ad SDK's AdListener (no registry here serves the ad SDK): only what MainActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** Called when an interstitial is closed. Does nothing unless overridden. */
	public void onAdClosed() {
	}
}
