/*
 * Hands touches to the full-screen dialog's mAdOnTouchListener when one is set; otherwise it
 * returns false, so the event is not consumed and normal handling goes on.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

final class FsTouchListener implements View.OnTouchListener{
	private FsDialog fsDialog;
	
	FsTouchListener(FsDialog fsDialog) {
		this.fsDialog = fsDialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if( fsDialog.mAdOnTouchListener != null ){
			return fsDialog.mAdOnTouchListener.onTouch(v, event);
		}else{
			return false ;
		}
	}
}
