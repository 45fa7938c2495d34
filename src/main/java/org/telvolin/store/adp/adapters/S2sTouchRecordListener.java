/*
 * Records where a touch down happened and whether the adapter should show its open button on
 * touch.
 */
package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class S2sTouchRecordListener implements View.OnTouchListener {
	private StoreS2sAdapter adapter;

	S2sTouchRecordListener(StoreS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@SuppressWarnings("all")
	public final boolean onTouch(View v, MotionEvent motionEvent) {
		// Any action other than a touch down returns at once, leaving the stored coordinates
		// unchanged.
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		default:
			return false;
		}

		adapter.lastX = motionEvent.getX();
		adapter.lastY = motionEvent.getY();
		// While the mask is visible, the open button is shown at 0,0 and showOnTouch is cleared.
		// Otherwise showOnTouch is set.
		if ((adapter.maskLayout != null)
				&& (adapter.maskLayout.getVisibility() == View.VISIBLE)) {
			adapter.showOpenButton(0, 0);
			adapter.showOnTouch = false;
			return false;
		}
		adapter.showOnTouch = true;
		return false;
	}
}
