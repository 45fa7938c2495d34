package org.telvolin.store.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.telvolin.store.controller.StoreNetWorkHelper;

/**
 * Keeps a "|"-delimited list of package names in private preferences and reports the ones that are
 * now installed.
 */
public class RepeatCheck {

	public static void getInstalledApps(Context context) {
		String prefName = "Q8tFVImbNuvsmBwWwdqsPE6jsRQsSPkQ";
		SharedPreferences pre = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();

		// The stored form is "|a|b|". Splitting gives ["", "a", "b"], and the leading empty entry
		// is skipped.
		String pks = pre.getString("pks", "");
		String[] pksArr = pks.split("[|]");
		List<String> pnames = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pksArr.length; i++) {
			if ("".equals(pksArr[i]))
				continue;
			// Installed packages are reported and dropped from the list. Missing ones are written
			// back, so each package is reported once, when it is first found installed.
			if (isAppInstalled(context, pksArr[i])) {
				pnames.add(pksArr[i]);
			} else {
				// the stored list starts and ends with a separator
				if (sb.length() == 0)
					sb.append("|");
				sb.append(pksArr[i]).append("|");
			}
		}

		// Written even when empty, which clears the list once every package has been found.
		editor.putString("pks", sb.toString());
		editor.commit();
		if (pnames.size() <= 0) {
			L.i("AdsMOGO SDK", "no app info to check");
			return;
		}
		StringBuffer pkCodes = new StringBuffer();
		for (int i = 0; i < pnames.size(); i++) {
			String pkg = pnames.get(i);
			if (TextUtils.isEmpty(pkg))
				continue;
			// Joins the names with commas, e.g. "a,b".
			if (i != 0)
				pkg = "," + pkg;
			pkCodes.append(pkg);

		}
		if (!TextUtils.isEmpty(pkCodes.toString())) {
			L.d("AdsMOGO SDK", "getInstalledApps start");
			Random r = new Random();
			String domain = StoreRequestDomain.getSecondDomain();
			// Picks one third-level domain at random for each call.
			String subDomain = (String) StoreRequestDomain.getThirdDomains().get(Math.abs(r.nextInt()) % StoreRequestDomain.getThirdDomains().size());
			String appInfoUrl = StoreRequestDomain.urlCheckApp;
			String imei = GetUserInfo.getDeviceID(context);
			String url = "http://cfg." + domain + subDomain + appInfoUrl;
			url = String.format(url, imei, pkCodes.toString(), GetUserInfo.getIDByMAC(context));
			// The whole URL is lowercased, query values included.
			url = url.toLowerCase();

			String appInfoKey = "Q8tFVImbNuvsmBwWwdqsPE6jsRQsSPkQ";
			// Built from the same device ID and package list as the query, lowercased, with the
			// key appended before the hex conversion.
			String tempMogostat = (imei + pkCodes.toString()).toLowerCase() + appInfoKey;
			String mogoStat = StoreUtilTool.convertToHex(tempMogostat);
			HashMap<String, String> header = new HashMap<String, String>();
			header.put("mogostat", mogoStat);
			StoreNetWorkHelper swh = new StoreNetWorkHelper();
			int code = swh.getStatusCodeByGetType(url, header);
			L.d("AdsMOGO SDK", "getInstalledApps finish code-->" + code);
		}

	}

	/**
	 * Any lookup failure counts as not installed. GET_UNINSTALLED_PACKAGES also matches packages
	 * that were removed but kept their data.
	 */
	public static boolean isAppInstalled(Context cxt, String packageName) {
		final PackageManager packageManager = cxt.getPackageManager();
		try {
			packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Adds the package to the stored list if it is absent, then reports whether it is installed
	 * now.
	 */
	public static boolean isAppRepeated(Context context, String pkName) {
		String prefName = "Q8tFVImbNuvsmBwWwdqsPE6jsRQsSPkQ";
		SharedPreferences pre = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();

		String pks = pre.getString("pks", "");

		// Matching on "|name|" keeps "a.b" from matching inside "a.bc".
		if (!pks.contains("|"+pkName+"|")) {
			// An empty list first gets its leading "|", giving "|name|".
			if (pks.length() <= 0)
				pks += "|";
			pks += pkName + "|";
		}
		editor.putString("pks", pks);
		editor.commit();
		return isAppInstalled(context, pkName);
	}
}
