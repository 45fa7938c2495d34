/*
 * When the animation ends, hides the adapter's mask layout and makes the close button visible. The
 * repeat and start callbacks do nothing.
 */
package org.telvolin.store.adp.adapters;

import android.view.View;
import android.view.animation.Animation;

final class S2sCloseAnimationListener implements
		Animation.AnimationListener {
	private StoreS2sAdapter adapter;

	S2sCloseAnimationListener(StoreS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		adapter.maskLayout.setVisibility(View.GONE);
		adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
