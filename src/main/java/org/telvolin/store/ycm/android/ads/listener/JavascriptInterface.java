package org.telvolin.store.ycm.android.ads.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;

import org.json.JSONObject;
import org.telvolin.store.ycm.android.ads.util.EnumUtil;
import org.telvolin.store.ycm.android.ads.util.HttpUtil;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

/**
 * The MRAID creative's JavaScript object "mraidbridge" of an AdWebView. Its requests are handed
 * to the web view's message handler (see AdMessageHandler for the message codes), which carries
 * them out on the main thread; the expand properties stay here for the dialogs.
 */
public final class JavascriptInterface {
	/** Message codes for the handler. */
	public static final int MSG_CLOSE = 1001;
	public static final int MSG_EXPAND = 1002;
	public static final int MSG_OPEN = 1003;
	public static final int MSG_PLAY_VIDEO = 1004;
	public static final int MSG_CALENDAR = 1005;
	public static final int MSG_ORIENTATION = 1006;
	/** storePicture's result: Boolean "storePicture". */
	public static final int MSG_PICTURE_STORED = 1009;
	/** An error for the page: "error.Message" and "error.Action". */
	public static final int MSG_ERROR = 1010;

	final Context context;
	final Handler mHandler;
	/**
	 * Kept as text and merged across calls: a later setExpandProperties overwrites only the keys
	 * its JSON holds, so earlier keys stay.
	 */
	private final Bundle expandProperties = new Bundle();

	public JavascriptInterface(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
	}

	/**
	 * Each payload is one string under key. AdMessageHandler reads it back by the same key, so the
	 * names here and there must match.
	 */
	private void send(int what, String key, String value) {
		Message message = mHandler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString(key, value);
		message.setData(data);
		mHandler.sendMessage(message);
	}

	@android.webkit.JavascriptInterface
	public void close() {
		// No data is sent; the handler's close needs none.
		mHandler.sendEmptyMessage(MSG_CLOSE);
	}

	/** Opens url in the landing page. */
	@android.webkit.JavascriptInterface
	public void open(String url) {
		send(MSG_OPEN, "url", url);
	}

	/** Expands the ad; url is a second creative to show expanded, or empty for this one. */
	@android.webkit.JavascriptInterface
	public void expand(String url) {
		send(MSG_EXPAND, "url", url);
	}

	@android.webkit.JavascriptInterface
	public void playVideo(String url) {
		send(MSG_PLAY_VIDEO, "url", url);
	}

	/** Saves the picture of the JSON's "url" to the gallery. */
	@android.webkit.JavascriptInterface
	public void storePicture(String json) {
		// Fetching the picture is network work, so it runs off the bridge's thread. The result
		// comes back as MSG_PICTURE_STORED.
		new StorePictureThread(this, json).start();
	}

	/** Adds the event of the JSON (description, location, start, end) to the calendar. */
	@android.webkit.JavascriptInterface
	public void createCalendarEvent(String json) {
		send(MSG_CALENDAR, "event", json);
	}

	/** The JSON's width, height and useCustomClose for an expand. */
	@android.webkit.JavascriptInterface
	public void setExpandProperties(String json) {
		// Malformed JSON is logged and ignored, and properties set earlier stay.
		try {
			JSONObject properties = new JSONObject(json);
			for (EnumUtil.EXPAND_PROPERTIES p : EnumUtil.EXPAND_PROPERTIES.values()) {
				String name = MraidInterface.get_expandProperties_name(p);
				if (properties.has(name)) {
					expandProperties.putString(name, properties.getString(name));
				}
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("setExpandProperties: " + e);
		}
	}

	@android.webkit.JavascriptInterface
	public void useCustomClose(boolean custom) {
		// Stored as "true" or "false" text, like the JSON values, so expand reads every property
		// the same way.
		expandProperties.putString(MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.useCustomClose),
				String.valueOf(custom));
	}

	/** The JSON's allowOrientationChange and forceOrientation. */
	@android.webkit.JavascriptInterface
	public void setOrientationProperties(String json) {
		// The handler parses this on the main thread. Bad JSON there resets the forced orientation
		// to none.
		send(MSG_ORIENTATION, "properties", json);
	}

	/** The expand properties the creative has set, for the interstitial's dialog. */
	public Bundle getItstBundler() {
		return expandProperties;
	}

	/** The picture at url, or null when it cannot be fetched. */
	InputStream getPicture(String url) {
		try {
			return HttpUtil.requestGet(url);
		} catch (Exception e) {
			LogUtil.addErrorLog("getPicture: " + e);
			// null tells the caller the fetch failed. HttpUtil throws on no answer and on any
			// status but 200.
			return null;
		}
	}
}
