// Stands in for the ad service's listener: a plain stand-in, nothing is fetched or shown.
package com.google.android.gms.ads;

/**
 * Receives the stand-in interstitial's events; each method does nothing unless overridden.
 */
public class AdListener {

	/** Called when a shown ad has been closed. */
	public void onAdClosed() {
	}

	/** Called when an ad has finished loading. */
	public void onAdLoaded() {
	}
}
