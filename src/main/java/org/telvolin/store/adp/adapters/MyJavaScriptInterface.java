/*
 * Receives image load callbacks from the ad page's JavaScript. An image error reports failure at
 * once with the adapter's web view, while a load posts a NotifySuccessTask to the configuration's
 * handler.
 */
package org.telvolin.store.adp.adapters;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import org.telvolin.store.util.L;

public final class MyJavaScriptInterface {

	final PublicCustomAdapter adapter;

	public MyJavaScriptInterface(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@JavascriptInterface
	public final void adsmogoImageOnError() {
		L.e("AdsMOGO SDK", "image err");
		adapter.notifyAdResult(false, adapter.webView);
	}

	@JavascriptInterface
	public final void adsmogoImageOnload() {
		Handler handler = adapter.configInterface.getHandler();
		// With no handler, the load is not reported from here at all.
		if (handler != null) {
			NotifySuccessTask notifySuccessTask = new NotifySuccessTask(
					adapter);
			handler.post(notifySuccessTask);
		}
	}
}
