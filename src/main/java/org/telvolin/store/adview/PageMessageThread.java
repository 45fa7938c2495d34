/*
 * Sends empty message 0 to the web view's handler from a separate thread, and skips it when no
 * handler exists.
 */
package org.telvolin.store.adview;

final class PageMessageThread extends Thread
{
	private StoreWebView webView;
	
	PageMessageThread(StoreWebView webView)
	{
		this.webView = webView;
	}
	
	public final void run()
	{
		if (webView.handler != null)
			webView.handler.sendEmptyMessage(0);
	}
}
