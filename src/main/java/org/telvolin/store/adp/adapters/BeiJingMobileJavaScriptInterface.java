/*
 * Bridge called from page JavaScript: an image load posts AdSuccessTask to the configuration's
 * handler, and an image error reports failure directly through the adapter.
 */
package org.telvolin.store.adp.adapters;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import org.telvolin.store.util.Logger;

public final class BeiJingMobileJavaScriptInterface {
	final BeiJingMobileApiAdapter adapter;
	
	public BeiJingMobileJavaScriptInterface(BeiJingMobileApiAdapter adapter) {
		this.adapter = adapter;
	}

	@JavascriptInterface
	public final void adsmogoImageOnload() {
		Handler handler = adapter.configInterface.getHandler();
		if (handler != null) {
			handler.post(new AdSuccessTask(adapter));
		}
	}
	
	@JavascriptInterface
	public final void adsmogoImageOnError() {
		Logger.e("AdsMOGO SDK", "image err");
		adapter.reportResult(false, adapter.webView);
	}
}
