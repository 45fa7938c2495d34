package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the rich-media interstitial is its click: it is counted once.
 */
final class RMWebViewTouchListener implements View.OnTouchListener {
	private StoreItlAdapter adapter;

	RMWebViewTouchListener(StoreItlAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent motionEvent) {
		// Only the press is counted, not move or release. Returning false lets the view still
		// handle the touch.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.sendInterstitialClickCount();
		}
		return false;
	}
}
