/*
 * Dismiss action that getOptions picks for non-MRAID interstitials; it simply dismisses the
 * dialog.
 */
package org.telvolin.store.ycm.android.ads.views;

final class ItstDismissTask implements Runnable{
	private ItstDialog itstDialog;
	
	ItstDismissTask(ItstDialog itstDialog){
		this.itstDialog = itstDialog;
	}
	
	@Override
	public final void run() {
		itstDialog.dismiss();
	}
}
