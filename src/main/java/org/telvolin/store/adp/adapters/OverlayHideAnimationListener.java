package org.telvolin.store.adp.adapters;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the overlay's button has slid away, hides the overlay and shows the banner's close button.
 */
final class OverlayHideAnimationListener implements Animation.AnimationListener {
	private PublicCustomAdapter adapter;

	OverlayHideAnimationListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Hiding waits for the slide-out to finish, so the button stays visible while it moves.
		// The close button returns at the same moment.
		adapter.overlayLayout.setVisibility(View.GONE);
		adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
