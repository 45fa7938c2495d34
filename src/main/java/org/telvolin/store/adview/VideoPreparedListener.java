/*
 * Once the video is prepared, and only when autoClose is set, starts playback, schedules the
 * delayed success report and hides the mask view.
 */
package org.telvolin.store.adview;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	/**
	 * Package-visible so that PreparedDelayRunnable can read the send count through it.
	 */
	final StoreWebView webView;
	
	VideoPreparedListener(StoreWebView webView)
	{
		this.webView = webView;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		if (webView.autoClose)
		{
			webView.startVideo();
			
			new Thread(new PreparedDelayRunnable(this)).start();			
			webView.setShowMaskView(false);
		}
	}
}
