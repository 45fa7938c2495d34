/*
 * Passes each message's what code, as a decimal string, to the full-screen dialog's web view
 * through loadRecord, and skips it when the web view is null.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class FsMessageHandler extends Handler {
	private FsDialog fsDialog;
	
	FsMessageHandler(FsDialog fsDialog) {
		this.fsDialog = fsDialog;
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (fsDialog.mWebView != null) {
			fsDialog.mWebView.loadRecord(String.valueOf(message.what));
		}
	}
}
