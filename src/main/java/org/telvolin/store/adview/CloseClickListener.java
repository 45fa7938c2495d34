/*
 * Handles the interstitial close button: the adapter's close handler runs first, and the dialog is
 * dismissed only when that handler returns false; with no adapter, nothing happens.
 */
package org.telvolin.store.adview;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private InterstitialDialog owner;

	CloseClickListener(InterstitialDialog interstitialDialog) {
		this.owner = interstitialDialog;
	}

	@Override
	public final void onClick(View webView) {
		if (owner.adapter != null) {
			if (!owner.adapter.onClickCloseButton()) {
				owner.dismiss();
			}
		}
	}
}
