/*
 * Receives messages from RecordThread and passes each message's what value, as a decimal string,
 * to the ad web view's loadRecord when that view exists.
 */
package org.telvolin.store.adview;

import android.os.Handler;
import android.os.Message;

final class RecordHandler extends Handler {
	private JsBridge bridge;
	RecordHandler(JsBridge bridge){
		this.bridge = bridge;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (this.bridge.webView.adWebView != null) {
			this.bridge.webView.adWebView.loadRecord(String.valueOf(msg.what));
		}
	}
}
