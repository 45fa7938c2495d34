/*
 * Loads configuration for the target StoreLayout through StoreConfigSource. The target is held
 * only through a weak reference, so a pending task does not keep it alive. The first constructor
 * argument is ignored, and if the target has been collected, null is passed to StoreConfigSource.
 */
package org.telvolin.store.adview;

import java.lang.ref.WeakReference;

import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigSource;
import org.telvolin.store.itl.StoreConfigInterface;

final class LoadConfigRunnable implements Runnable {
	private WeakReference layoutRef;

	public LoadConfigRunnable(StoreLayout layoutLoadConfig, StoreLayout targetLoadConfig) {
		this.layoutRef = new WeakReference(targetLoadConfig);
	}

	@Override
	public final void run() {
		new StoreConfigSource((StoreConfigInterface) this.layoutRef.get()).loadConfig();
	}
}
