/*
 * Touch listener that closes the adapter's video as soon as a finger goes down on the view it is
 * attached to.
 */
package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class CloseVideoTouchListener implements View.OnTouchListener{

	CloseVideoTouchListener(PublicCustomInterstitialAdapter adapter){
		this.adapter = adapter;
	}
	
	private PublicCustomInterstitialAdapter adapter;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.closeVideo();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after the close.
		return false;
	}

}
