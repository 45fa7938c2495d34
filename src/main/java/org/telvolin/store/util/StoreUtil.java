package org.telvolin.store.util;

public class StoreUtil {
	public final static String ADMOGO = "AdsMOGO SDK";
	public final static String VER = "1.4.9";
	public static boolean logEnabled = true;
	public static boolean isAdwoSplashSD = false;
	public static boolean cacheEnabled = true;
	public static String defaultChannel = "0";

	public StoreUtil() {

	}
}
