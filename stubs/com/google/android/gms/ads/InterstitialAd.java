/*
 * Stand-in for Google Play services' InterstitialAd (ad services are not rebuilt here): loadAd
 * marks an ad as loaded and show uses it up; nothing is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
