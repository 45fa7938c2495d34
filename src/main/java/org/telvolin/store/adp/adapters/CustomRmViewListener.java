/*
 * Turns rich-media web view callbacks into calls on the house-banner adapter and its core. Start
 * and stop drive the core's rotation, and success and failure end the request with the adapter's
 * web view. Expand, resize and close requests are all answered false, and URL requests are not
 * acted on.
 */
package org.telvolin.store.adp.adapters;

import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.mriad.view.StoreRMWebView.StoreRmViewListener;
import org.telvolin.store.util.L;

/**
 * Relays a rich-media house banner's events to its adapter and to the banner's core, as
 * S2sRmViewListener does for the S2S banner.
 */
final class CustomRmViewListener implements StoreRmViewListener {
	private PublicCustomAdapter adapter;

	CustomRmViewListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onAdStart() {
		// The core is held by reference and may be gone; in that case the rotation is left as it
		// is.
		StoreCore core = adapter.adsMogoCoreReference != null ? adapter.adsMogoCoreReference.get() : null;
		if (core != null)
			core.startRotate(false);
	}

	@Override
	public final void onAdStop() {
		StoreCore core = adapter.adsMogoCoreReference != null ? adapter.adsMogoCoreReference.get() : null;
		if (core != null)
			core.adwoPuseRotate();
	}

	@Override
	public final void onAdSucceed() {
		// Both results pass the adapter's web view, so the core receives the view that rendered
		// the ad.
		adapter.notifyAdResult(true, adapter.webView);
	}

	@Override
	public final void onAdFailure() {
		adapter.notifyAdResult(false, adapter.webView);
	}

	@Override
	public final boolean onExpand() {
		return false;
	}

	@Override
	public final boolean onExpandClose() {
		return false;
	}

	@Override
	public final boolean onResize() {
		return false;
	}

	@Override
	public final boolean onResizeClose() {
		return false;
	}

	@Override
	public final boolean onDefaultClose() {
		return false;
	}

	@Override
	public final void handleRequest(String url) {
		L.d(L.TAG, "publicCustom Rm handleRequest");
	}
}
