/*
 * Runnable that calls StoreLayout's static refreshInstalledApps for its layout; ConfigInitRunnable
 * schedules it.
 */
package org.telvolin.store.adview;

final class RefreshRunnable implements Runnable {
	private StoreLayout layout;

	RefreshRunnable(StoreLayout layoutRefresh) {
		this.layout = layoutRefresh;
	}

	@Override
	public final void run() {
		StoreLayout.refreshInstalledApps(this.layout);
	}
}
