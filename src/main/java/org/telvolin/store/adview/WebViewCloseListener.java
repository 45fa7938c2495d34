/*
 * Handles the close click on an interstitial video and then tears down the video UI. The adapter
 * registered under the web view's sendCount is removed from InterstitialManager's map, so each
 * entry reports at most once. The adapter receives the playback position in whole seconds, the
 * ended flag and the end and close results. Then the web view is finished, unmuted, its mask,
 * close button and video view are hidden, and its ad data is cleared.
 */
package org.telvolin.store.adview;

import android.view.View;

import java.util.HashMap;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.itl.InterstitialManager;

final class WebViewCloseListener implements View.OnClickListener {
	private StoreWebView storeWebView;

	WebViewCloseListener(StoreWebView webViewCloseListener) {
		this.storeWebView = webViewCloseListener;
	}

	@Override
	public final void onClick(View view) {
		InterstitialManager.getInstance();
		HashMap map = InterstitialManager.getSendCountMap();
		if (map != null && map.containsKey(storeWebView.sendCount)) {
			StoreAdapter adapte = (StoreAdapter) map.remove(storeWebView.sendCount);
			if (adapte != null) {
				// The position is converted from milliseconds to whole seconds, as text; 12345 ms
				// becomes "12".
				adapte.getRation().videoplaytime = storeWebView.videoView.getCurrentPosition() / 1000 + "";
				adapte.getRation().videoend = 1;
				adapte.onInterstitialVideoEndSendResult();
				adapte.onInterstitialVideoSendCloseed();
			}
		}
		// The teardown runs even when no adapter was found for sendCount.
		storeWebView.finish();
		storeWebView.mute(false);
		storeWebView.maskView.setVisibility(View.GONE);
		if (storeWebView.closeButton != null) {
			storeWebView.closeButton.setVisibility(View.GONE);
		}
		storeWebView.videoView.setVisibility(View.GONE);
		storeWebView.setInitAdData(null);
	}
}
