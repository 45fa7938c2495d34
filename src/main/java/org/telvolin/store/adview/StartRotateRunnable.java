/*
 * Creates the layout's StoreCore on first run with the layout and its listener, keeps it on the
 * layout, and then calls startRotate(true); later runs reuse that core.
 */
package org.telvolin.store.adview;

import org.telvolin.store.controller.StoreCore;

public final class StartRotateRunnable implements Runnable {
	private StoreLayout layout;

	public StartRotateRunnable(StoreLayout layoutStartRotate) {
		this.layout = layoutStartRotate;
	}

	@Override
	public final void run() {
		if (this.layout.core == null) {
			this.layout.core = new StoreCore(this.layout, this.layout.listener);
		}
		this.layout.core.startRotate(true);
	}
}
