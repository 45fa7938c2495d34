/*
 * Hands touches on the interstitial web view to the dialog's mAdOnTouchListener when one is set;
 * otherwise it returns false, leaving the event unconsumed.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

final class ItstTouchListener implements View.OnTouchListener {
	private ItstDialog itstDialog;
	
	ItstTouchListener(ItstDialog itstDialog) {
		this.itstDialog = itstDialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if( itstDialog.mAdOnTouchListener != null ){
			return itstDialog.mAdOnTouchListener.onTouch(v, event);
		}else{
			return false ;
		}
	}
}
