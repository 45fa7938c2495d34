/*
 * Runs after the ad is shown: starts a background thread that requests any display-count tracking
 * URLs, then reports success with the adapter's WebView.
 */
package org.telvolin.store.adp.adapters;

final class AdSuccessTask implements Runnable {
	private BeiJingMobileApiAdapter adapter;

	AdSuccessTask(BeiJingMobileApiAdapter bJMobileApiAdapter) {
		this.adapter = bJMobileApiAdapter;
	}

	@Override
	public final void run() {
		if ((this.adapter.adData != null)
				&& (this.adapter.adData.getDisplay_count().size() > 0))
			new UrlLoadThread(this.adapter, this.adapter.adData
					.getDisplay_count()).start();
		this.adapter.reportResult(true, this.adapter.webView);
	}
}
