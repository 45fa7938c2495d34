/*
 * Passes events from the rich-media web view to the adapter and its core. Start resumes rotation
 * without forcing it, stop pauses it through adwoPuseRotate, and success or failure reports a
 * result with the adapter's web view. The expand, resize and close callbacks return false after
 * logging, and handleRequest only logs.
 */
package org.telvolin.store.adp.adapters;

import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.mriad.view.StoreRMWebView.StoreRmViewListener;
import org.telvolin.store.util.L;

final class S2sRmViewListener implements StoreRmViewListener {
	private StoreS2sAdapter adapter;

	S2sRmViewListener(StoreS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onAdStart() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
		// The core is reached through a weak reference, so if it has been collected the start and
		// stop events are dropped.
		StoreCore core = (StoreCore) this.adapter.adsMogoCoreReference
				.get();
		if (core != null)
			core.startRotate(false);
	}

	@Override
	public final void onAdStop() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
		StoreCore core = (StoreCore) this.adapter.adsMogoCoreReference
				.get();
		if (core != null)
			core.adwoPuseRotate();
	}

	@Override
	public final void onAdSucceed() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
		// The result is reported with the web view itself as the ad view.
		this.adapter.notifyResult(true, this.adapter.webView);
	}

	@Override
	public final void onAdFailure() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
		this.adapter.notifyResult(false, this.adapter.webView);
	}

	@Override
	public final boolean onExpand() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onExpand");
		// Returning false here and in the other boolean callbacks leaves each action unhandled by
		// this listener.
		return false;
	}

	@Override
	public final boolean onDefaultClose() {
		return false;
	}

	@Override
	public final boolean onResize() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onResize");
		return false;
	}

	@Override
	public final boolean onExpandClose() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onExpandClose");
		return false;
	}

	@Override
	public final boolean onResizeClose() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onResizeClose");
		return false;
	}

	@Override
	public final void handleRequest(String url) {
		L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
	}
}
