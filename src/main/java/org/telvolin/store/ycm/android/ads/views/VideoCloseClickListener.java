/*
 * Close-button handler for the video dialog: reports a custom close to the track listener, if one
 * is set, then dismisses the dialog only while it is still showing.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.view.View;

final class VideoCloseClickListener implements View.OnClickListener {
	private VideoDialog videoDialog;
	VideoCloseClickListener(VideoDialog videoDialog) {
		this.videoDialog = videoDialog;
	}

	@Override
	public final void onClick(View v) {
		if(videoDialog.mTrackListener != null){
			videoDialog.mTrackListener.onVideoCustomClose();
		}
		if (videoDialog.isShowing()) {
			videoDialog.dismiss();
		}
	}
}
