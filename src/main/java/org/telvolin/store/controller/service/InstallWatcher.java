/*
 * Polls the installed package list once a second until the given package appears, then sends a GET
 * to the report URL, logs the status code and returns. An exception while listing or reporting
 * sets running to false, so the loop ends after its next sleep and timeout check. Once 30 minutes
 * (1,800,000 ms) have passed since startTime, it stops the whole CountService.
 */
package org.telvolin.store.controller.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

// 每隔1s查看一次应用是否安装成功
final class InstallWatcher implements Runnable {

	private String packageName;
	private String url;
	private long startTime;

	private boolean running;
	private CountService service;

	public InstallWatcher(CountService service, String url, String packageName, long startTime) {
		this.service = service;
		this.running = true;
		this.url = url;
		this.packageName = packageName;
		this.startTime = startTime;
	}

	@Override
	public final void run() {
		while (running) {
			try {
				// GET_PERMISSIONS only adds permission data to each PackageInfo; only packageName
				// is read here.
				for (PackageInfo packageinfo : this.service.packageManager
						.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
					if (packageinfo.packageName.equals(packageName)) {
						int responseCode = new StoreNetWorkHelper().getStatusCodeByGetType(url);
						L.i("AdsMOGO SDK", "iurlSpection ResponseCode is " + responseCode + "    " + packageName);
						running = false;
						return;
					}
				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Install_runnable Exception e:" + e.getMessage());
				running = false;
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			// 超过30分钟，关闭线程结束本service
			if (System.currentTimeMillis() - startTime > 30 * 60 * 1000) {
				running = false;
				this.service.stopSelf();
				break;
			}
		}
	}

}
