/*
 * Runnable that, when run, hands the captured URL and content-disposition string to the static
 * StoreWebView.downloadFile, so the download can be posted and done later.
 */
package org.telvolin.store.adview;

final class CallbackRunnable implements Runnable {

	private StoreWebView webView;
	private String url;
	private String disposition;
	
	CallbackRunnable(StoreWebView webView,String url,String disposition){
		this.webView = webView;
		this.url = "";
		this.disposition = "";
		this.url = url;
		this.disposition = disposition;
	}
	
	@Override
	public final void run() {
		StoreWebView.downloadFile(this.url, this.disposition);
	}
}
