/*
 * Once the player is prepared, shows the ad and then clears startPlaying, but only if
 * showOnPrepared was set.
 */
package org.telvolin.store.adp.adapters;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener{

	private PublicCustomInterstitialAdapter adapter;
	
	VideoPreparedListener(PublicCustomInterstitialAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if(adapter.showOnPrepared){
			adapter.showAd();
			adapter.startPlaying = false;
		}
	}

}
