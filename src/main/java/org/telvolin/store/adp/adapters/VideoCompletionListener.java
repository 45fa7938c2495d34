/*
 * When the video finishes, stops the player and clears the ad container. It then reports the
 * interstitial closed, hides the countdown and video views, drops adVideo, and last calls
 * onVideoComplete.
 */
package org.telvolin.store.adp.adapters;

import android.media.MediaPlayer;
import android.view.View;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private PublicCustomInterstitialAdapter adapter;
	
	VideoCompletionListener(PublicCustomInterstitialAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		adapter.adEntity.getView().removeAllViews();
		adapter.sendInterstitialCloseed(false);
		adapter.countdownText.setVisibility(View.GONE);
		adapter.videoView.setVisibility(View.GONE);
		adapter.adVideo = null;
		adapter.onVideoComplete();
	}

}
