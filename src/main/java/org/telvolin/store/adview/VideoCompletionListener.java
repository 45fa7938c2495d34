/*
 * Runs when the interstitial video plays to the end. It reports the play time and completion to
 * the adapter registered under the send count and removes that adapter. It then stops playback,
 * finishes the activity and hides the mask, close button and video view.
 */
package org.telvolin.store.adview;

import android.media.MediaPlayer;
import android.view.View;

import java.util.HashMap;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.itl.InterstitialManager;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
	private StoreWebView webView;
	
	VideoCompletionListener(StoreWebView webView)
	{
		this.webView = webView;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		InterstitialManager.getInstance();
		HashMap<String, StoreAdapter> map = InterstitialManager.getSendCountMap();
		if (map != null && map.containsKey(webView.sendCount)) {
			// The adapter is removed rather than read, so later lookups for this send count find
			// no adapter.
			StoreAdapter adapter = map.remove(webView.sendCount);
			if (adapter != null) {
				// The duration in milliseconds becomes whole seconds as a string; for example,
				// 15500 ms gives "15".
				adapter.getRation().videoplaytime = (webView.videoView.getDuration()/1000) + "";
				adapter.getRation().videoend = 1;
				adapter.onInterstitialVideoEndSendResult();
				adapter.onInterstitialVideoSendCloseed();
			}
		}
		mp.stop();
		webView.finish();
		webView.setVideo(false);
		webView.maskView.setVisibility(View.GONE);
		if (webView.closeButton != null)
			webView.closeButton.setVisibility(View.GONE);
		webView.videoView.setVisibility(View.GONE);
		webView.setCurrentVideo(null);
	}
}
