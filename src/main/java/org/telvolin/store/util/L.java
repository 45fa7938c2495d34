package org.telvolin.store.util;

import android.util.Log;

/**
 * SDK log. Nothing is written while debug is false.
 */
public class L {
	/** Tag of the SDK's own log lines. */
	public static final String TAG = "Store SDK";

	/** Set by the app: display log or not. */
	public static boolean debug = true;

	public static void v(String tag, String msg) {
		// debug starts as true, so an app that never sets it logs everything.
		if (debug) Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (debug) Log.d(tag, msg);
	}

	/** Messages meant for the app's developer while integrating the SDK. */
	public static void d_developer(String tag, String msg) {
		// Uses the same level and the same debug switch as d; there is no separate switch.
		if (debug) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (debug) Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (debug) Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (debug) Log.w(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (debug) Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (debug) Log.e(tag, msg, tr);
	}
}
