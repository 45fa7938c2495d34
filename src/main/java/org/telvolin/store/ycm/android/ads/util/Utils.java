package org.telvolin.store.ycm.android.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;
import org.telvolin.store.ycm.android.ads.base.AdEntity;
import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.common.AdManager;

/**
 * Helpers of the embedded SDK.
 */
public final class Utils {
	private Utils() {
	}

	/** The value of key as text, or "" when it is missing. */
	public static String getJsonValue(JSONObject json, String key) {
		// A missing key gives "", never null, and so does a null json.
		return json == null ? "" : json.optString(key, "");
	}

	/** Decodes an image; a null stream throws NullPointerException, a broken one IOException. */
	public static Bitmap convertStreamToBitmap(InputStream is) throws IOException {
		if (is == null) {
			throw new NullPointerException("no image stream");
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		if (bitmap == null) {
			throw new IOException("not an image");
		}
		return bitmap;
	}

	/** Reads the whole stream as UTF-8 text. */
	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Stops at the end of the stream (-1).
		while ((n = is.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		// Bytes are gathered first and decoded once, so a multi-byte character split across two
		// reads stays whole.
		return out.toString("UTF-8");
	}

	public static void closeStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/** Device pixels as MRAID points, the page's CSS pixels at the web view's scale. */
	public static int devicePixelToMraidPoint(int pixels, float scale) {
		// For example, 720 px at scale 2.0 is 360 points. A scale of 0 or less returns the pixels
		// unchanged.
		return scale > 0 ? (int) (pixels / scale) : pixels;
	}

	public static int dip2px(Context context, float dip) {
		// +0.5 rounds to the nearest pixel: 33 dip at density 1.5 is 49.5, which becomes 50.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The material's markup as the page to load: an MRAID creative gets the MRAID script
	 * (AdManager's init data) in front unless it loads it itself.
	 */
	public static String getMraidCretive(Context context, AdMaterial material, AdEntity entity) {
		String html = material.getcHtmlData();
		// Non-MRAID or null markup passes through as is. Markup that already names mraid.js is
		// left alone so the script is not added twice.
		if (!material.isMraid() || html == null || html.contains("mraid.js")) {
			return html;
		}
		return "<script type=\"text/javascript\" src=\"" + AdManager.getInitData().getmRraidUrl() + "\"></script>" + html;
	}

	/** An image that comes with the SDK (its classpath assets), or null. */
	public static Bitmap loadAssetsBitmap(Context context, String name) {
		InputStream is = Utils.class.getResourceAsStream("/org/telvolin/store/assets/" + name);
		if (is == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			// Closed even when decoding fails.
			closeStream(is);
		}
	}

	/** Whether the user lets the screen rotate with the device. */
	public static boolean isUserAllowOrientation(Context context) {
		// A missing setting counts as 0, which means not allowed.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	/** The external storage folder. */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
