package org.telvolin.store.ycm.android.ads.util;

import android.util.Base64;

/**
 * Encoding of the download-track files that the landing page writes for its downloads.
 */
public final class EncryptUtil {
	private EncryptUtil() {
	}

	/** The bytes as Base64 text (no line breaks). */
	public static byte[] encrypt(byte[] data) {
		// NO_WRAP keeps the output on one line, with no trailing newline.
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
