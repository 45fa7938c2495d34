/*
 * Hands touches on the video dialog's view to its mAdOnTouchListener when one is set; otherwise it
 * returns false, so the event is not consumed.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
	private VideoDialog videoDialog;
	
	VideoTouchListener(VideoDialog videoDialog) {
		this.videoDialog = videoDialog;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if( videoDialog.mAdOnTouchListener != null ){
			return videoDialog.mAdOnTouchListener.onTouch(v, event);
		}else{
			return false ;
		}
	}
}
