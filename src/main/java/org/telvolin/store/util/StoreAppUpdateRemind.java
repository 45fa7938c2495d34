package org.telvolin.store.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.telvolin.store.controller.listener.StoreUpdateListener;
import org.telvolin.store.model.obj.UpdateInfo;

/**
 * Checks a remote endpoint for a newer version on a background thread.
 */
public class StoreAppUpdateRemind {

	String updateUrl;
	Activity activity;
	StoreUpdateListener updateListener;
	boolean manualCheck;
	Handler handler = new UpdateHandler(this);
	String prefsName;

	public StoreAppUpdateRemind(Activity activity, String prefsName) {
		this.activity = activity;
		this.prefsName = prefsName;
	}

	public StoreAppUpdateRemind(Activity activity, String prefsName, StoreUpdateListener updateListener) {
		this(activity, prefsName);
		this.updateListener = updateListener;
	}

	/**
	 * Appends the device ID, pads it with "0" to at least 15 characters, then appends the MAC
	 * without colons, or twelve zeros when there is none. Without permission and without a MAC
	 * this gives 27 zeros.
	 */
	private static String getImei(Context context) {
		String imei;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
		StringBuffer sb = new StringBuffer();
		try {
			if (GetUserInfo.isPermission(context, "android.permission.READ_PHONE_STATE")) {
				imei = tm.getDeviceId();
				sb.append(imei);
			}
			while (sb.length() < 15) {
				sb.append("0");
			}
			String mac = GetUserInfo.getIDByMAC(context);
			if (!TextUtils.isEmpty(mac)) {
				mac = mac.replace(":", "");
			} else {
				mac = "000000000000";
			}
			sb.append(mac);
		} catch (Exception e) {
			e.printStackTrace();
			L.w("AdsMOGO SDK", "Failed to take mac as IMEI");
		}
		// A null device ID appends "null", which is padded to "null00000000000"; this replace
		// turns it into 15 zeros. After an exception, whatever was built so far is returned.
		return sb.toString().replace("null", "0000");
	}

	/**
	 * Returns the body only on HTTP 200. It returns null for any other status, a missing entity, a
	 * body of ["empty"] (newlines ignored), or any exception.
	 */
	private static String requestUpdateJson(String url) {

		L.i("AdsMOGO SDK", "update get url:" + url);
		HttpResponse response;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			response = client.execute(get);
			L.d("AdsMOGO SDK", response.getStatusLine().toString());
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				StatusLine status = response.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					L.v("AdsMOGO SDK", "updata StatusCode 200");
					String json = EntityUtils.toString(entity);
					L.i("AdsMOGO SDK", "update Json:" + json);
					if (json.replace("\n", "").equals("[\"empty\"]")) {
						L.e("AdsMOGO SDK", "updata return null");
						json = null;
					}
					return json;
				} else {
					L.e("AdsMOGO SDK", "updata StatusCode not 200");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "httpGet Exception msg is "+e.getMessage());
		}
		return null;
	}

	/**
	 * Anything other than a mobile connection, including no connection at all, reports "wifi".
	 */
	static String getNetworkType(StoreAppUpdateRemind remind, Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				return "2g/3g";
			}
			if (type == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
		}
		return "wifi";
	}

	static String fetchUpdateJson(StoreAppUpdateRemind remind, String url) {
		return requestUpdateJson(url);
	}

	static String buildUpdateUrl(StoreAppUpdateRemind remind) {
		// nextDouble is below 1.0, so the index is in [0, size). With four domains, 0.8 * 4 = 3.2
		// gives 3.
		int index = (int) (new Random().nextDouble() * StoreRequestDomain.getThirdDomains().size());
		return "http://cfg." + StoreRequestDomain.getSecondDomain()
				+ (String) StoreRequestDomain.getThirdDomains().get(index) + StoreRequestDomain.urlUpdate;
	}

	static String readImei(StoreAppUpdateRemind remind, Context context) {
		return getImei(context);
	}

	/**
	 * Returns null for null input, or when pk, vnu, des, url, vna or dt is missing or of the wrong
	 * type. A failure on "ut" or on the app name only leaves that field at its default.
	 */
	final UpdateInfo parseUpdateJson(String jsonString) {
		if (jsonString == null) {
			L.e("AdsMOGO SDK", "StoreAppUpdateRemind jsonString is null");
			return null;
		}
		UpdateInfo updateInfo = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			L.v("AdsMOGO SDK", "parseUpdateJsonString");
			updateInfo = new UpdateInfo();
			updateInfo.packageName = json.getString("pk");
			updateInfo.versionCode = json.getInt("vnu");
			updateInfo.description = json.getString("des");
			updateInfo.download_url = json.getString("url");
			updateInfo.version = json.getString("vna");
			updateInfo.date = json.getString("dt");
			try {
				updateInfo.ut = json.getInt("ut");
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "update err>" + e);
			}
			try {
				// appName is this app's own label, not a value from the server.
				PackageInfo packInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				updateInfo.appName = packInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
			} catch (PackageManager.NameNotFoundException e) {
				L.e("AdsMOGO SDK", "update err>" + e);
			}
		} catch (Exception e) {
			updateInfo = null;
			L.e("AdsMOGO SDK", "Caught JSONException in parseUpdateJsonString()", e);
		}
		return updateInfo;
	}

	/**
	 * Returns 0, as if no check was ever made, when there is no activity or no prefs name.
	 */
	static long getLastUpdateTime(StoreAppUpdateRemind remind) {
		return remind.activity != null && remind.prefsName != null
				? remind.activity.getSharedPreferences(remind.prefsName, 0).getLong("mogo_update_time", 0L) : 0L;
	}

	/**
	 * Stores the current time in milliseconds. Does nothing without an activity or a prefs name.
	 */
	static void saveUpdateTime(StoreAppUpdateRemind remind) {
		if (remind.activity != null && remind.prefsName != null) {
			SharedPreferences.Editor editor = remind.activity.getSharedPreferences(remind.prefsName, 0).edit();
			editor.putLong("mogo_update_time", System.currentTimeMillis());
			editor.commit();
		}
	}

	public void checkUpdate() {
		// Set before the thread starts, so the task sees this call's mode. Overlapping calls share
		// this one field.
		manualCheck = false;
		new Thread(new UpdateCheckTask(this, (byte) 0)).start();
	}

	public void manualCheckUpdate() {
		manualCheck = true;
		new Thread(new UpdateCheckTask(this, (byte) 0)).start();
	}
	
	public void setUpdateListener(StoreUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

}
