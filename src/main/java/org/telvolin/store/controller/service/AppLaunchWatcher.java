/*
 * Polls once a second whether the given package owns the top running task. When it does, it hands
 * the result to the CountService: setStates when useLocal is set, otherwise setController with the
 * stored intent. Each match lowers the service's shared activeCount, which RunningAppWatcher also
 * lowers, and stops the service once the count reaches zero. Polling gives up 30 minutes after
 * startTime.
 */
package org.telvolin.store.controller.service;

import android.app.ActivityManager;
import android.content.Intent;

// 每隔1s查看用户是否启动了该页面
// 30分钟未启动，取消该线程
final class AppLaunchWatcher implements Runnable {

	private String packageName;
	private Intent intent;
	private long startTime;

	private boolean running;
	private CountService service;

	public AppLaunchWatcher(CountService service, Intent intent, String packageName, long startTime) {
		this.service = service;
		this.running = true;
		this.intent = intent;
		this.packageName = packageName;
		this.startTime = startTime;
	}

	@Override
	public final void run() {
		while (running) {
			// getRunningTasks(1) fetches only the frontmost task, and its top activity's package
			// is compared, so any screen of the target app counts as a launch.
			final ActivityManager.RunningTaskInfo runninginfo = this.service.activityManager.getRunningTasks(1).get(0);
			String currentActivityName = runninginfo.topActivity.getPackageName();
			if (currentActivityName.equals(packageName)) {
				running = false;
				if (this.service.useLocal) {
					this.service.setStates();
				} else {
					this.service.setController(intent);
				}
				this.service.activeCount--;
				if (this.service.activeCount == 0) {
					this.service.stopSelf();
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
