/*
 * A touch down on the view sets the ration's cc value, opens the click URL with the adapter's
 * extra info, hides the mask and shows the close button.
 */
package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class S2sCloseTouchListener implements View.OnTouchListener {
	private StoreS2sAdapter adapter;

	S2sCloseTouchListener(StoreS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@SuppressWarnings("all")
	public final boolean onTouch(View v, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_DOWN:
			adapter.getRation().cc = "/1?";
			adapter.openClickUrl(adapter.extraInfo);
			adapter.maskLayout.setVisibility(View.GONE);
			adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
		}
		// It returns true for every action, so the touch is consumed and nothing beneath this view
		// receives it.
		return true;
	}
}
