/*
 * Receives messages from the dialog's RecordThread and passes each what value, as a decimal
 * string, to the web view's loadRecord unless the web view is gone.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class ItstRecordHandler extends Handler {
	private ItstDialog itstDialog;
	
	ItstRecordHandler(ItstDialog itstDialog){
		this.itstDialog = itstDialog;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (itstDialog.mWebView != null) {
			itstDialog.mWebView.loadRecord(String.valueOf(msg.what));
		}
	}
}
