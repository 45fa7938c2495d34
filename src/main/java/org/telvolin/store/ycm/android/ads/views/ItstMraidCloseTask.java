/*
 * Dismiss action for MRAID interstitials: it asks the web view's MRAID interface to close instead
 * of dismissing the dialog itself.
 */
package org.telvolin.store.ycm.android.ads.views;

final class ItstMraidCloseTask implements Runnable {
	private ItstDialog itstDialog;
	
	ItstMraidCloseTask(ItstDialog itstDialog){
		this.itstDialog = itstDialog;
	}
	
	@Override
	public final void run() {
		itstDialog.mWebView.getMraidInterface().close();

	}
}
