package org.telvolin.store.controller.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;

/**
 * Tracks an advertised app after its click or download, for at most 30 minutes.
 * <ul>
 * <li>With iurl, rurl and pkg (from UpdateService): reports iurl once pkg is installed
 * (InstallWatcher) and rurl once it runs (RunningAppWatcher).</li>
 * <li>With package_name: waits until that app is started (AppLaunchWatcher). A house ad's start
 * (extras appid, cid, uuid, country, adtype, type, actype, secondDomain) is reported to the
 * server's action URL; an isAXdXuXu start (uuid, reqid, adid) is recorded on the device.</li>
 * </ul>
 */
public class CountService extends Service {
	private static final String Tag = L.TAG;
	/** Preferences file of the launches recorded on the device. */
	static final String STATES_PREFS = "store_launch_states";

	ActivityManager activityManager;
	PackageManager packageManager;
	/** True when the watched launch is recorded on the device instead of reported. */
	boolean useLocal = false;
	/** Launch watchers still running. */
	int activeCount = 0;
	private Intent localIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = getPackageManager();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries nothing to watch.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// Time counts from package_time when the caller passed it, else from now, so a late start
		// shortens the watch.
		long startTime = intent.getLongExtra("package_time", System.currentTimeMillis());
		String pkg = intent.getStringExtra("pkg");
		String packageName = intent.getStringExtra("package_name");
		// pkg wins: if both pkg and package_name are set, only the install and run watchers start.
		if (!TextUtils.isEmpty(pkg)) {
			String iurl = intent.getStringExtra("iurl");
			String rurl = intent.getStringExtra("rurl");
			if (!TextUtils.isEmpty(iurl)) {
				new Thread(new InstallWatcher(this, iurl, pkg, startTime)).start();
			}
			if (!TextUtils.isEmpty(rurl)) {
				activeCount++;
				new Thread(new RunningAppWatcher(this, rurl, pkg, startTime)).start();
			}
		} else if (!TextUtils.isEmpty(packageName)) {
			// Every package_name start overwrites useLocal. localIntent changes only on an
			// isAXdXuXu start, so setStates records the latest of those.
			useLocal = intent.getBooleanExtra("isAXdXuXu", false);
			if (useLocal) {
				localIntent = intent;
			}
			activeCount++;
			new Thread(new AppLaunchWatcher(this, intent, packageName, startTime)).start();
		} else {
			L.w(Tag, "CountService: nothing to track");
		}
		// Not sticky: watchers killed with the process are not restarted.
		return START_NOT_STICKY;
	}

	/**
	 * Records the launch of the app the last isAXdXuXu start tracks: its request and ad ids under
	 * the package name.
	 */
	void setStates() {
		if (localIntent == null) {
			return;
		}
		// Stored as "reqid,adid" under the package name, so a later launch of the same package
		// overwrites the entry. commit() writes synchronously.
		SharedPreferences prefs = getSharedPreferences(STATES_PREFS, Context.MODE_PRIVATE);
		prefs.edit().putString(localIntent.getStringExtra("package_name"),
				localIntent.getStringExtra("reqid") + "," + localIntent.getStringExtra("adid")).commit();
		L.d(Tag, "CountService recorded the launch of " + localIntent.getStringExtra("package_name"));
	}

	/**
	 * Reports the launch of a house ad's app: GET
	 * clk./act/323/{appid}/{cid}/{country}/{adtype}/{type}/{actype}/{package}?uuid={uuid}.
	 */
	void setController(Intent intent) {
		String path = String.format(StoreRequestDomain.urlAction, intent.getStringExtra("appid"),
				intent.getStringExtra("cid"), intent.getStringExtra("country"), intent.getStringExtra("adtype"),
				intent.getStringExtra("type"), intent.getStringExtra("actype"),
				intent.getStringExtra("package_name"), intent.getStringExtra("uuid"));
		// A start may carry its own second domain; otherwise the current one is used.
		String secondDomain = intent.getStringExtra("secondDomain");
		if (TextUtils.isEmpty(secondDomain)) {
			secondDomain = StoreRequestDomain.getSecondDomain();
		}
		String url = StoreRequestDomain.firstClkDomain + secondDomain + StoreRequestDomain.getThirdDomain() + path;
		// Blocking GET; the status is only logged.
		int statusCode = new StoreNetWorkHelper().getStatusCodeByGetType(url);
		L.i(Tag, "CountService action report:" + path + " StatusCode:" + statusCode);
	}
}
