/*
 * Touch listener that hides the ShowInfoDialog's info when a touch is released.
 */
package org.telvolin.store.adview;

import android.view.MotionEvent;
import android.view.View;

final class InfoCloseTouchListener implements View.OnTouchListener {
	private ShowInfoDialog dialog;
	InfoCloseTouchListener(ShowInfoDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.dialog.hideInfo();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
