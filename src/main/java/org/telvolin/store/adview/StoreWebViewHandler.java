/*
 * Handler that turns message codes into calls on the web view: 0 sets up the bottom bar, 1 loads
 * sensor support and 2 loads SDK info. Codes 1 and 2 are skipped while adWebView is null, and
 * other codes are ignored. Without an explicit looper it runs on the looper of the thread that
 * created it.
 */
package org.telvolin.store.adview;

import android.os.Handler;
import android.os.Message;

final class StoreWebViewHandler extends Handler {
	private StoreWebView storeWebView;

	StoreWebViewHandler(StoreWebView webViewHeadler) {
		this.storeWebView = webViewHeadler;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			storeWebView.setupBottomBar();
		} else if (msg.what == 1) {
			if (storeWebView.adWebView != null) {
				storeWebView.adWebView.loadSupportSensor();
			}
		} else if (msg.what == 2) {
			if (storeWebView.adWebView != null) {
				storeWebView.adWebView.loadSdkInfo();
			}
		}
	}
}
