package org.telvolin.store.util;

/**
 * The log calls of the API adapters; they go to L, so L.debug switches them too.
 */
public final class Logger {
	/**
	 * Each call is dropped while L.debug is false, whatever AdManager.setLogMode has set.
	 */
	private Logger() {
	}

	public static void d(String tag, String msg) {
		L.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		L.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		L.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		L.w(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		L.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		L.e(tag, msg, tr);
	}
}
