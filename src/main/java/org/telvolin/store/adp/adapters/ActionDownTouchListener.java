package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * A press on a rich-media house ad counts a click; the page handles the touch itself.
 */
final class ActionDownTouchListener implements View.OnTouchListener {
	private PublicCustomAdapter adapter;

	ActionDownTouchListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.reportClick();
		}
		// Returning false lets the web view receive the same touch.
		return false;
	}
}
