package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * The first press on a two-click house ad shows the overlay with its button, where the press
 * happened; a second press hides it again.
 */
final class TouchPositionListener implements View.OnTouchListener {
	private PublicCustomAdapter adapter;

	TouchPositionListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.showClickOverlay((int) event.getX(), (int) event.getY());
		}
		// Every touch is consumed. Only the press acts, with its position truncated to whole
		// pixels.
		return true;
	}
}
