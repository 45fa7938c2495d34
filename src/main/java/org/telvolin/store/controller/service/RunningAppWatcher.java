/*
 * Polls the foreground task once a second until the given package is on top. It then sends a GET
 * to the report URL, logs the response code, and lowers the CountService's shared activeCount,
 * stopping the service when the count reaches zero. The 30-minute limit from startTime stops the
 * service outright, whatever the count.
 */
package org.telvolin.store.controller.service;

import android.app.ActivityManager;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

// 每隔1s查看应用是否启动，启动后上报
final class RunningAppWatcher implements Runnable {

	private String packageName;
	private String url;
	private long startTime;

	private boolean running;
	private CountService service;

	public RunningAppWatcher(CountService service, String url, String packageName, long startTime) {
		this.service = service;
		this.running = true;
		this.startTime = startTime;
		this.packageName = packageName;
		this.url = url;
	}

	@Override
	public final void run() {
		while (running) {
			// Only the frontmost task is fetched. Matching its top activity's package means any
			// screen of the app counts as a launch.
			final ActivityManager.RunningTaskInfo runninginfo = this.service.activityManager.getRunningTasks(1).get(0);
			String currentActivityName = runninginfo.topActivity.getPackageName();
			if (currentActivityName.equals(packageName)) {
				running = false;
				int responseCode = new StoreNetWorkHelper().getStatusCodeByGetType(url);
				L.i("AdsMOGO SDK", "rurlSpection ResponseCode is " + responseCode + "    " + packageName);
				if (!running) {
					this.service.activeCount--;
					if (this.service.activeCount == 0) {
						this.service.stopSelf();
					}
				}
				break;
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
