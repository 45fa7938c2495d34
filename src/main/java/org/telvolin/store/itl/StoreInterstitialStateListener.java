/*
 * Callback reporting video playback: true when playing starts, false when it stops.
 */
package org.telvolin.store.itl;

public interface StoreInterstitialStateListener {

	/**
	 * 视频开始播放和停止播放
	 * @param isVideoPlaying
	 */
	public void onInterstitialStateChange(boolean isVideoPlaying);
	
}
