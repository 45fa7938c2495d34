/*
 * Runnable that hands prepared HTML to createWebView, so the request task can post WebView
 * creation to a handler.
 */
package org.telvolin.store.adp.adapters;

final class LoadHtmlRunnable implements Runnable {

	private LXmXMXoXbInterstitialAPIAdapter adapter;
	private String html;

	public LoadHtmlRunnable(LXmXMXoXbInterstitialAPIAdapter adapter,String html){
		this.adapter = adapter;
		this.html = html;
	}
	
	@Override
	public void run() {
		adapter.createWebView(html);
	}
}
