/*
 * Handler that, when a message arrives after the bar reached 100, hides the bar and resets its
 * progress to 0; below 100 the message changes nothing.
 */
package org.telvolin.store.adview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {

	private WebViewProgressBar view;
	
	ProgressHandler(WebViewProgressBar view){
		this.view = view;
	}
	
	public final void handleMessage(Message msg) {
		if (this.view.progress == 100){
			this.view.setVisibility(View.GONE);
			this.view.progress = 0;
		}
		super.handleMessage(msg);
	}
	
}
