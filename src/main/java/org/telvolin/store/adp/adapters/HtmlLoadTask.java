/*
 * Runnable that passes a prepared HTML string to the interstitial adapter's loadWebView, so the
 * WebView work runs on whatever thread the task is posted to.
 */
package org.telvolin.store.adp.adapters;

final class HtmlLoadTask implements Runnable {
	private BeiJingMobileInterstitialApiAdapter adapter;
	private String html;

	public HtmlLoadTask(BeiJingMobileInterstitialApiAdapter bjmApiAdapter,
			String html) {
		this.adapter = bjmApiAdapter;
		this.html = html;
	}

	@Override
	public final void run() {
		this.adapter.loadWebView(this.html);
	}
}
