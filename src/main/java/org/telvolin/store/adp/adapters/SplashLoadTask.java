package org.telvolin.store.adp.adapters;

/**
 * Downloads the image of the splash house ad just fetched, for the next start: it is stored
 * under the name of the preferences that hold the ad, where SplashAd reads it.
 */
final class SplashLoadTask implements Runnable {
	private PublicCustomAdapter adapter;

	SplashLoadTask(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// The file name is the app id plus SPLASH_PREFS_SUFFIX, the same name SplashViewTask
		// passes to SplashAd.
		adapter.downloadImage(adapter.customAd.imageLink, adapter.configCenter.getAppid() + PublicCustomAdapter.SPLASH_PREFS_SUFFIX);
	}
}
