/*
 * Loads service configuration through ServiceSource, for the layout found through the layout's
 * adsMogoLayoutReference, and then calls updateAdViewState on the same thread once loadConfig
 * returns.
 */
package org.telvolin.store.adview;

import org.telvolin.store.controller.adsmogoconfigsource.fast.ServiceSource;
import org.telvolin.store.itl.StoreConfigInterface;

final class LoadServiceRunnable implements Runnable {
	private StoreLayout layout;

	LoadServiceRunnable(StoreLayout layoutLoadService) {
		this.layout = layoutLoadService;

	}

	@Override
	public final void run() {
		new ServiceSource((StoreConfigInterface) this.layout.adsMogoLayoutReference.get()).loadConfig();
		this.layout.updateAdViewState();
	}
}
