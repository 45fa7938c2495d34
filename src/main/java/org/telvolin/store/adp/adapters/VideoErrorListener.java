/*
 * On a playback error, reports a failed request, clears the ad view and reports it closed. It then
 * hides whichever of the countdown and video views exist and deletes the local video file on a
 * separate thread.
 */
package org.telvolin.store.adp.adapters;

import android.media.MediaPlayer;
import android.view.View;

import org.telvolin.store.util.L;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

	VideoErrorListener(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Package-visible so DeleteVideoThread can reach the adapter's localVideoPath.
	 */
	final PublicCustomInterstitialAdapter adapter;

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		L.e("AdKit SDK", "Can not play video");
		adapter.sendInterstitialRequestResult(false);
		adapter.adEntity.getView().removeAllViews();
		adapter.sendInterstitialCloseed(false);
		if (adapter.countdownText != null) {
			adapter.countdownText.setVisibility(View.GONE);
		}
		if (adapter.videoView != null) {
			adapter.videoView.setVisibility(View.GONE);
			adapter.adVideo = null;
		}

		new DeleteVideoThread(this).start();
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}
