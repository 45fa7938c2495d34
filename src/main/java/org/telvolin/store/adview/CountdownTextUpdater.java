/*
 * Runs on the dialog's handler to show the whole seconds left on the countdown label, or, once
 * less than a second remains, stop counting and close the dialog.
 */
package org.telvolin.store.adview;

public final class CountdownTextUpdater implements Runnable {

	private ShowFullScreenDialog dialog;
	private int remainingMillis;
	public CountdownTextUpdater(ShowFullScreenDialog dialog, int remainingMillis){
		this.dialog = dialog;
		this.remainingMillis = remainingMillis;
	}
	
	@Override
	public final void run() {
		// Integer division: 2500 ms shows 2 seconds, while 999 ms or less gives 0 and closes the
		// dialog.
		if(remainingMillis/1000 > 0){
			this.dialog.countdownView.setText("广告将在"+remainingMillis/1000+"秒以后关闭");
		}else{
			this.dialog.counting = false;
			this.dialog.closeDialog();
		}
	}

}
