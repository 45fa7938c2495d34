/*
 * Handles a video playback error. It logs the error codes and reports a failed send to the adapter
 * under the send count, without removing that adapter. It then hides the video overlay, finishes
 * the activity and deletes the local video file on a background thread.
 */
package org.telvolin.store.adview;

import android.media.MediaPlayer;
import android.view.View;

import java.util.HashMap;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.itl.InterstitialManager;
import org.telvolin.store.util.L;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
	/**
	 * Package-visible so that DeleteVideoThread can read the local video path through it.
	 */
	final StoreWebView webView;
	
	VideoErrorListener(StoreWebView webView)
	{
		this.webView = webView;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int arg1, int arg2)
	{			
		L.e("AdsMOGO SDK", arg1 + "   " + arg2);
		L.e("AdsMOGO SDK", "Can not play video");
		
		InterstitialManager.getInstance();
		HashMap<String, StoreAdapter> map = InterstitialManager.getSendCountMap();
		if (map != null && map.containsKey(webView.sendCount))
		{
			StoreAdapter adapter = map.get(webView.sendCount);
			if (adapter != null) {
				adapter.onInterstitialVideoSendResult(false);
			}
		}
		
		webView.setVideo(false);
		
		if (webView.maskView != null)
			webView.maskView.setVisibility(View.GONE);
		if (webView.closeButton != null)
			webView.closeButton.setVisibility(View.GONE);
		if (webView.videoView != null){
			webView.videoView.setVisibility(View.GONE);
			webView.setCurrentVideo(null);
		}
		
		webView.finish();

		new DeleteVideoThread(this).start();
		// Returning true tells MediaPlayer the error was handled, so its completion listener is
		// not called afterwards.
		return true;
	}
}
