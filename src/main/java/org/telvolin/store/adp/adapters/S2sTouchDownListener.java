/*
 * A touch down reports a click to the adapter. It returns false for every event, so the touch
 * still reaches the view's own handling.
 */
package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class S2sTouchDownListener implements View.OnTouchListener {
	private StoreS2sAdapter adapter;

	S2sTouchDownListener(StoreS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@SuppressWarnings("all")
	public final boolean onTouch(View v, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_DOWN:
			adapter.reportClick();
		}
		return false;
	}
}
