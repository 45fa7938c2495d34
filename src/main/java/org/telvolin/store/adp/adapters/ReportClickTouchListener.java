/*
 * Touch listener that reports a click to the adapter when a finger goes down. Returning false lets
 * the view still handle the touch itself.
 */
package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class ReportClickTouchListener implements View.OnTouchListener {

	private PublicCustomInterstitialAdapter adapter;

	ReportClickTouchListener(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.reportClick();
		}
		return false;
	}
}
