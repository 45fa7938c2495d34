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
			ShowFullScreenDialog.stopCountdown(this.dialog, false);
		}
		if(this.dialog.listener != null){
			if(this.dialog.durationMillis != 0 && (this.dialog.durationMillis)/1000-this.dialog.elapsedSeconds == -1){
				this.dialog.listener.sendInterstitialCloseed(true);
			}else{
				this.dialog.listener.sendInterstitialCloseed(false);
			}
		}
		ShowFullScreenDialog.setCloseState(this.dialog, 0);
	}

}
