package org.telvolin.store.util;

/**
 * Shared flags and constants. Every field except ADMOGO and VER can be changed at run time.
 */
public class StoreUtil {
	public final static String ADMOGO = "AdsMOGO SDK";
	public final static String VER = "1.4.9";
	public static boolean logEnabled = true;
	public static boolean isAdwoSplashSD = false;
	public static boolean cacheEnabled = true;
	public static String defaultChannel = "0";
	/** "0" when UpdateService and CountService are declared in the manifest, else "1". */
	public static String cpaServiceFlag = "1";
	/** Whether the last ROM lookup found a stored config; a splash then waits for the server. */
	public static boolean romConfigLoaded = false;
	/** While true, a splash config from the server replaces the stored one. */
	public static boolean splashWaiting = true;

	public StoreUtil() {

	}
}
