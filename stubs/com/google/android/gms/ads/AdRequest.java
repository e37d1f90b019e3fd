// Stands in for the ad service's request: a plain stand-in, nothing is fetched or shown.
package com.google.android.gms.ads;

/**
 * A request for an ad; it carries nothing.
 */
public class AdRequest {

	private AdRequest() {
	}

	/** Builds an empty request. */
	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
