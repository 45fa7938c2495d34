/*
 * Reports a click to the interstitial adapter on each finger-down and returns false, so the touch
 * still reaches the view's own handling.
 */
package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class InterstitialTouchListener implements View.OnTouchListener {
	private BeiJingMobileInterstitialApiAdapter adapter;

	InterstitialTouchListener(
			BeiJingMobileInterstitialApiAdapter bjmiApiAdapter) {
		adapter = bjmiApiAdapter;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			adapter.handleClick();
		return false;
	}
}
