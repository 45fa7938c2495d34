/*
 * While the video is playing, a touch reports a click to the adapter registered under the current
 * send count. The video is marked clicked only when that adapter accepts the click.
 */
package org.telvolin.store.adview;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.itl.InterstitialManager;

final class VideoTouchListener implements View.OnTouchListener
{
	private StoreWebView webView;
	
	VideoTouchListener(StoreWebView webView)
	{
		this.webView = webView;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (webView.videoView.isPlaying())
		{
			InterstitialManager.getInstance();
			HashMap<String, StoreAdapter> map = InterstitialManager.getSendCountMap();
			if (map != null && map.containsKey(webView.sendCount)) {
				StoreAdapter adapter = map.get(webView.sendCount);
				if (adapter != null) {
					if (adapter.onInterstitialVideoSendClick()) {
						webView.setVideoClicked(true);
					}
				}
			}
		}
		// Returning false leaves the event unconsumed, so the video view still receives the touch.
		return false;
	}
}
