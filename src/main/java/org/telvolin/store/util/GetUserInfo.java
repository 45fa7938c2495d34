package org.telvolin.store.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Device, network and app facts for the ad requests and reports. Every method answers with a
 * plain default instead of throwing when a fact is not available (no permission, no SIM, no
 * network).
 */
public final class GetUserInfo {
	/** Answer for device identifiers that cannot be read. */
	private static final String UNKNOWN_ID = "000000000000000";

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private GetUserInfo() {
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isPermission(Context context, String permission) {
		// A null context counts as not granted instead of throwing.
		return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** IMEI of the phone, or fifteen zeros. */
	public static String getImei(Context context) {
		try {
			// Without READ_PHONE_STATE this throws SecurityException; that case, a null id and an
			// empty id all end in fifteen zeros.
			String imei = telephony(context).getDeviceId();
			if (!TextUtils.isEmpty(imei)) {
				return imei;
			}
		} catch (Exception e) {
		}
		return UNKNOWN_ID;
	}

	/** IMSI of the SIM, or fifteen zeros; its first five digits are the operator. */
	public static String getImsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			// An IMSI shorter than five digits cannot hold the operator, so it is handled as
			// unreadable.
			if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
				return imsi;
			}
		} catch (Exception e) {
		}
		return UNKNOWN_ID;
	}

	/** The device key of the reports: the IMEI, else the Android id, else fifteen zeros. */
	public static String getDeviceID(Context context) {
		String imei = getImei(context);
		// A phone that reports fifteen zeros as its IMEI is handled as if it had none.
		if (!UNKNOWN_ID.equals(imei)) {
			return imei;
		}
		String androidId = getAndroidId(context);
		return TextUtils.isEmpty(androidId) ? UNKNOWN_ID : androidId;
	}

	public static String getAndroidId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Null becomes "" so that callers test only for empty.
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** A stable user id for the LmMob API: the Android id, else the device key. */
	public static String getLmMobUID(Context context) {
		String androidId = getAndroidId(context);
		// getDeviceID prefers the IMEI, so on a phone with a readable Android id the two ids
		// differ.
		return TextUtils.isEmpty(androidId) ? getDeviceID(context) : androidId;
	}

	/** The Wi-Fi MAC address ("aa:bb:..."), or "" when it cannot be read. */
	public static String getIDByMAC(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getApplicationName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
			return String.valueOf(pm.getApplicationLabel(info));
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// 0 and "" stand for a package whose info cannot be read.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** "0" no network, "1" mobile, "2" Wi-Fi. */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// Any connected type other than Wi-Fi, such as Ethernet, counts as mobile.
				return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
			}
		} catch (Exception e) {
		}
		return "0";
	}

	/** The S2S protocol's network field: "wifi", "2g", "3g", "4g" or "unknown". */
	public static String getS2sNetworkType(Context context) {
		String type = getNetworkType(context);
		if ("2".equals(type)) {
			return "wifi";
		}
		if ("0".equals(type)) {
			return "unknown";
		}
		try {
			// Only GPRS, EDGE and CDMA count as "2g" and only LTE as "4g". Every other mobile
			// type, unknown ones included, is "3g".
			switch (telephony(context).getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			default:
				return "3g";
			}
		} catch (Exception e) {
			return "unknown";
		}
	}

	public static String getMccInfo(Context context) {
		String operator = networkOperator(context);
		// The operator is the three-digit MCC followed by the MNC, so "46001" gives MCC "460" and
		// MNC "01".
		return operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	public static String getMncInfo(Context context) {
		String operator = networkOperator(context);
		// An operator of three digits or fewer has no MNC and gives "".
		return operator.length() > 3 ? operator.substring(3) : "";
	}

	private static String networkOperator(Context context) {
		try {
			String operator = telephony(context).getNetworkOperator();
			return operator == null ? "" : operator;
		} catch (Exception e) {
			return "";
		}
	}

	/** The operator code (MCC and MNC), URL-safe; "" without a SIM. */
	public static String getOperators(Context context) {
		return networkOperator(context);
	}

	/** The operator's name, or "" without a SIM. */
	public static String getProvidersName(Context context) {
		try {
			String name = telephony(context).getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLac(Context context) {
		GsmCellLocation location = gsmLocation(context);
		// A non-GSM cell, a missing permission or a failure all give "0".
		return location == null ? "0" : String.valueOf(location.getLac());
	}

	public static String getCell(Context context) {
		GsmCellLocation location = gsmLocation(context);
		return location == null ? "0" : String.valueOf(location.getCid());
	}

	private static GsmCellLocation gsmLocation(Context context) {
		try {
			CellLocation location = telephony(context).getCellLocation();
			return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/** For example "zh_CN". */
	public static String getLanguageCountry() {
		return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
	}

	/** The first IPv4 address of this device that is not a loopback one, or "". */
	public static String getIpAddress() {
		try {
			// A null enumeration (no interfaces) throws here and ends in "".
			for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements();) {
				for (Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses(); addresses.hasMoreElements();) {
					InetAddress address = addresses.nextElement();
					// Four raw bytes means IPv4, so IPv6 addresses are skipped. Which address
					// comes first follows the platform's interface order.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/** "width*height" in pixels, the shorter side first. */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The result does not depend on orientation: 1080x1920 gives "1080*1920" in both
		// orientations.
		return Math.min(dm.widthPixels, dm.heightPixels) + "*" + Math.max(dm.widthPixels, dm.heightPixels);
	}

	/** 0 portrait, 1 landscape. */
	public static int getScreenOrientation(Context context) {
		// Square or undefined orientations report portrait.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
	}

	/** A tablet is a device whose screen is large or bigger. */
	public static boolean isTabletDevice(Context context) {
		// Size classes rise from small through normal and large to xlarge, so xlarge counts as a
		// tablet too.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean IsCanUseSdCard() {
		try {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			return false;
		}
	}

	/** The external storage folder, or "" when none is mounted. */
	public static String getSDcardPath() {
		return IsCanUseSdCard() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
	}

	/** Total memory in kB, from the activity manager. */
	public static String getMemoryInfo(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			// totalMem is in bytes: 4294967296 gives "4194304".
			return String.valueOf(info.totalMem / 1024);
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * The processor's name from /proc/cpuinfo as a further query parameter ("&cpu=..."), or ""
	 * when it cannot be read.
	 */
	public static String GetxCxPxUxIxnxfxox() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				// A colon at position 0 or no colon at all skips the line.
				if (colon > 0 && (line.startsWith("Processor") || line.startsWith("model name")
						|| line.startsWith("Hardware"))) {
					// The first matching line wins. The value is trimmed and URL-encoded, so
					// "ARMv7 Processor rev 1" gives "&cpu=ARMv7+Processor+rev+1".
					return "&cpu=" + URLEncoder.encode(line.substring(colon + 1).trim(), "UTF-8");
				}
			}
		} catch (Exception e) {
		} finally {
			// The reader is closed in finally, so the early return still releases the file.
			try {
				if (reader != null) reader.close();
			} catch (Exception e) {
			}
		}
		return "";
	}
}
