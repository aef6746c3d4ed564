// Stand-in for the Google Mobile Ads interstitial, which no registry reached here serves.
// A load finds no ad, so the listener is never told of one and isLoaded answers false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Does nothing here, unlike the library, where show displays a loaded interstitial.
	 */
	public void show() {
	}
}
