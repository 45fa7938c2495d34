package org.telvolin.store.adp.adapters;

/**
 * Posted when the house ad's image has loaded: reports the ad as received on the main thread.
 */
final class NotifySuccessTask implements Runnable {
	private PublicCustomAdapter adapter;

	NotifySuccessTask(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// Reports success with the web view that holds the image.
		adapter.notifyAdResult(true, adapter.webView);
	}
}
