/*
 * Ties video playback to the surface's life. When the surface is created and the player exists but
 * is idle, playback starts on that holder. When the surface is destroyed during playback, the
 * current position goes into mSeek and the player is stopped. Size changes are ignored.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
	private VideoDialog videoDialog;
	
	VideoSurfaceCallback(VideoDialog videoDialog) {
		this.videoDialog = videoDialog;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (videoDialog.mediaPlayer != null && !videoDialog.mediaPlayer.isPlaying()) {
			videoDialog.play(holder);
		}

	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (videoDialog.mediaPlayer != null && videoDialog.mediaPlayer.isPlaying()){
			videoDialog.mSeek = videoDialog.mediaPlayer.getCurrentPosition();
			videoDialog.mediaPlayer.stop();
		}
	}
}
