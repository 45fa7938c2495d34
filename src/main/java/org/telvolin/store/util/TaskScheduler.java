package org.telvolin.store.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The class TaskScheduler.
 */
public final class TaskScheduler {

	/**
	 * Instantiates a new task scheduler.
	 */
	public TaskScheduler() {
		// One worker thread, so tasks never overlap and a long task delays all later ones.
		scheduler = Executors.newScheduledThreadPool(1);
	}

	// 定时任务调度器
	/** The scheduler. */
	private ScheduledExecutorService scheduler = null;

	/**
	 * Method Description: scheduler run
	 * @param command
	 * @return boolean
	 */
	public final boolean execute(Runnable command) {
		try {
			if (scheduler != null && !scheduler.isShutdown()) {
				scheduler.execute(command);
				// Returns false when the task was accepted; every rejected path falls through to
				// return true.
				return false;
			}
		} catch (Exception exception) {
			// Covers a shutdown that lands after the isShutdown check; the log below also runs.
			L.e("StoreLog", "StoreScheduledExecutorService err:"
					+ exception);
		}
		L.e("StoreLog", "scheduler is null or isShutdown");
		return true;
	}

	/**
	 * Method Description: scheduler task
	 * @param command
	 * @param delay
	 * @param unit
	 * @return boolean
	 */
	public final boolean scheduleTask(Runnable command, long delay, TimeUnit unit) {
		try {
			if (scheduler != null && !scheduler.isShutdown()) {
				scheduler.schedule(command, delay, unit);
				return false;
			}
		} catch (Exception exception) {
			L.e("StoreLog", "StoreScheduledExecutorService err:"
					+ exception);
		}
		L.e("StoreLog", "scheduler is null or isShutdown");
		return true;
	}

	/**
	 * Method Description: scheduler shutdown
	 */
	public final void shutdown() {
		try {
			if (scheduler != null) {
				// Queued and already delayed tasks still run; new submissions are rejected.
				scheduler.shutdown();
			}
		} catch (Exception exception) {
			L.e("StoreLog", "StoreScheduledExecutorService err:"
					+ exception);
		}
	}

	/**
	 * Method Description: scheduler shutdown immediately
	 */
	public final void shutdownNow() {
		try {
			if (scheduler != null) {
				// Drops queued tasks and interrupts the running one.
				scheduler.shutdownNow();
			}
		} catch (Exception exception) {
			L.e("StoreLog", "StoreScheduledExecutorService err:"
					+ exception);
		}
	}
}
