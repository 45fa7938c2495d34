/*
 * Touch listener that hides the dialog's info once a touch ends with ACTION_UP.
 */
package org.telvolin.store.adview;

import android.view.MotionEvent;
import android.view.View;

final class InfoHideTouchListener implements View.OnTouchListener {
	private ShowInfoDialog dialog;
	InfoHideTouchListener(ShowInfoDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.dialog.hideInfo();
		}
		// Not consuming the event lets the view's normal touch handling go on.
		return false;
	}
}
