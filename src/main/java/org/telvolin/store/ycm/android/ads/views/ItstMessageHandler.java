/*
 * Runs the dialog's queued web-view requests: what 0 loads sensor support and what 1 loads SDK
 * info, while other codes are ignored. Each is skipped once dismiss has destroyed the web view.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class ItstMessageHandler extends Handler {
	private ItstDialog itstDialog;
	
	ItstMessageHandler(ItstDialog itstDialog) {
		this.itstDialog = itstDialog;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (itstDialog.mWebView != null) {
				itstDialog.mWebView.loadSupportSensor();
			}
		} else if (msg.what == 1) {
			if (itstDialog.mWebView != null) {
				itstDialog.mWebView.loadSdkInfo();
			}

		}
		super.handleMessage(msg);
	}

}
