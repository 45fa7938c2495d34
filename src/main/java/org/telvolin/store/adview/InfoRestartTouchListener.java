/*
 * On ACTION_UP, resets the dialog's info and, when the dialog holds a timer, cancels and restarts
 * that timer so its countdown begins afresh.
 */
package org.telvolin.store.adview;

import android.view.MotionEvent;
import android.view.View;

final class InfoRestartTouchListener implements View.OnTouchListener {

	private ShowInfoDialog dialog;
	
	InfoRestartTouchListener(ShowInfoDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ShowInfoDialog.resetInfo(this.dialog);
			if (this.dialog.timer != null) {
				this.dialog.timer.cancel();
				this.dialog.timer.restart();
			}
		}
		// Returning false keeps the view's normal touch processing.
		return false;
	}
}
