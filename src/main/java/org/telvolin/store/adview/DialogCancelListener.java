/*
 * When the interstitial dialog is cancelled, stops orientation tracking and the countdown, tells
 * the adapter whether the countdown had run out, and resets closeCount for the next showing.
 */
package org.telvolin.store.adview;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	private ShowFullScreenDialog dialog;
	DialogCancelListener(ShowFullScreenDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		if(this.dialog.orientationListener != null){
			this.dialog.orientationListener.disable();
		}
		
		if(this.dialog.counting){
			this.dialog.counting = false;
		}
		if(this.dialog.adapter != null){
			// Counts as run out only when closeCount is one past closeDelay in seconds: for 5000
			// ms the thread posts 5000 down to 0 with counts 0 to 5, which leaves closeCount at 6.
			if(this.dialog.closeDelay != 0 && (this.dialog.closeDelay)/1000-this.dialog.closeCount == -1){
				this.dialog.adapter.sendInterstitialCloseed(true);
			}else{
				this.dialog.adapter.sendInterstitialCloseed(false);
			}
		}
		this.dialog.closeCount = 0;
	}

}
