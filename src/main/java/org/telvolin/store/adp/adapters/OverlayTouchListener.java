package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * The overlay's button on a two-click house ad: follows the ad's link and hides the overlay,
 * bringing the banner's close button back.
 */
final class OverlayTouchListener implements View.OnTouchListener {
	private PublicCustomAdapter adapter;

	OverlayTouchListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the press acts. cc is set to "/1?" before handleClick is called, so this order
			// must be kept.
			adapter.getRation().cc = "/1?";
			adapter.handleClick();
			adapter.overlayLayout.setVisibility(View.GONE);
			adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
		}
		// Returning true consumes every touch, so touches on the overlay do not reach the ad
		// beneath it.
		return true;
	}
}
