/*
 * Timer task that calls notifyPageComplete on its web view when it fires, on the Timer's
 * background thread rather than the UI thread.
 */
package org.telvolin.store.adview;

import java.util.TimerTask;

final class PageCompleteTimerTask extends TimerTask {
	private StoreWebView storeWebView;

	PageCompleteTimerTask(StoreWebView webViewPageComplete) {
		this.storeWebView = webViewPageComplete;
	}

	@Override
	public final void run() {
		this.storeWebView.notifyPageComplete();
	}
}
