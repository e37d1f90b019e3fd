// Stands in for the ad service's interstitial: a plain stand-in, nothing is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loading marks the ad loaded at once; showing it closes it at once.
 */
public class InterstitialAd {

	private AdListener adListener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	/** The stand-in serves no ads, so the unit id is not kept. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Marks the ad loaded and tells the listener. */
	public void loadAd(AdRequest request) {
		loaded = true;
		adListener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** The ad counts as shown and closed at once, so the listener hears it closed. */
	public void show() {
		loaded = false;
		adListener.onAdClosed();
	}
}
