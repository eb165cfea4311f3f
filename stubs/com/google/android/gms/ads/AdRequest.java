/*
 * Stand-in for Google Play services' AdRequest (ad services are not rebuilt here): a request
 * that carries nothing, built by its Builder.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
