package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * A press on a custom-size HTML house ad follows the ad's link, without consuming the touch.
 */
final class ActionTouchListener implements View.OnTouchListener {
	private PublicCustomAdapter adapter;

	ActionTouchListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.handleClick();
		}
		// Returning false lets the web view still receive the press, so handleClick() runs on each
		// ACTION_DOWN.
		return false;
	}
}
