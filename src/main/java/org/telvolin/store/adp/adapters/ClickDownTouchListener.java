package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * A press on the house banner follows the ad's link; the touch is consumed so the page itself
 * does not navigate.
 */
final class ClickDownTouchListener implements View.OnTouchListener {
	private PublicCustomAdapter adapter;

	ClickDownTouchListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.handleClick();
		}
		// Every action is consumed, not only the press, so the page also receives no scroll or
		// release events.
		return true;
	}
}
