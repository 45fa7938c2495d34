/*
 * Stand-in for Google Mobile Ads' AdRequest (ad service SDK, not served by any registry).
 * A request carries nothing; the stand-in ad service decides its answer from settings
 * (see AdView).
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
