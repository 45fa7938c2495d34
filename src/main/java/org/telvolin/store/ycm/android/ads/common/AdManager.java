package org.telvolin.store.ycm.android.ads.common;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import org.telvolin.store.ycm.android.ads.base.AdInitData;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

/**
 * The embedded SDK's settings, global to the app: the servers it asks (its AdInitData) and the
 * switches an app or an adapter sets. The first ad controller starts the server config job.
 */
public final class AdManager {
	/** The server config of the speed test (see ConfigLoader). */
	static final String SERVER_CONFIG_URL = "http://ad.ycm.example/config";

	private static AdInitData initData = new AdInitData("http://ad.ycm.example/ad",
			"http://track.ycm.example/track", "", "1", "http://ad.ycm.example/mraid.js");
	private static boolean animation = true;
	private static LocationManager locationManager;
	private static boolean debugMode = false;
	private static boolean relateScreenRotate = false;
	private static boolean started = false;

	private AdManager() {
	}

	public static AdInitData getInitData() {
		return initData;
	}

	/** Whether a new banner ad fades in. */
	public static void setAnimation(boolean enable) {
		animation = enable;
	}

	public static boolean isAnimation() {
		return animation;
	}

	/** A location manager lets the ad requests carry the last known location. */
	public static void setLocationManager(LocationManager manager) {
		locationManager = manager;
	}

	public static LocationManager getLocationManager() {
		return locationManager;
	}

	/** In debug mode the servers answer with test ads. */
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	/**
	 * This switches LogUtil only; L and Logger keep their own L.debug switch.
	 */
	public static void setLogMode(boolean log) {
		LogUtil.setEnabled(log);
	}

	/** With relate, ads are requested for the screen's current orientation. */
	public static void setRelateScreenRotate(Activity activity, boolean relate) {
		relateScreenRotate = relate;
	}

	public static boolean isRelateScreenRotate() {
		return relateScreenRotate;
	}

	/** Starts the SDK once per process: loads the server config and runs its speed test. */
	public static synchronized void start(Context context) {
		// Synchronized with this flag, so controllers built on several threads start the config
		// job only once. A failed load is not retried in this process.
		if (!started) {
			started = true;
			// The application context keeps the background job from holding an activity alive.
			Context app = context.getApplicationContext();
			AdAsyncWorker.doAsyncJob(new ServerConfigJob(app), new ServerConfigListener(app));
		}
	}
}
