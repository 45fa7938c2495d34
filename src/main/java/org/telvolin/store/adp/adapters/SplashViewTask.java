package org.telvolin.store.adp.adapters;

import org.telvolin.store.adview.SplashAd;
import org.telvolin.store.splash.StoreSplashCore;

/**
 * Shows the splash house ad stored by the last start in the splash's view (SplashAd reports to
 * the splash core).
 */
final class SplashViewTask implements Runnable {
	private PublicCustomAdapter adapter;

	SplashViewTask(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// The splash core may be unset or already collected. SplashAd then receives null.
		StoreSplashCore core = adapter.adsmogosplashCoreReference != null ? adapter.adsmogosplashCoreReference.get() : null;
		new SplashAd(adapter.configCenter.getView(), adapter.configCenter.getAppid() + PublicCustomAdapter.SPLASH_PREFS_SUFFIX, adapter.activity,
				adapter.adsMogoCoreListener, core);
	}
}
