/*
 * Relays events from a StoreRMWebView interstitial to StoreItlAdapter. Ad success and failure
 * become sendInterstitialRequestResult(true) and sendInterstitialRequestResult(false). A default
 * close dismisses the adapter's rmDialog when one exists. The expand, resize and close callbacks
 * return false, and the remaining callbacks only log.
 */
package org.telvolin.store.adp.adapters;

import org.telvolin.store.mriad.view.StoreRMWebView.StoreRmViewListener;
import org.telvolin.store.util.L;

final class StoreRmListener implements StoreRmViewListener {
	private StoreItlAdapter adapter;

	StoreRmListener(StoreItlAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onExpand() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onExpand");
		return false;
	}

	@Override
	public boolean onExpandClose() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onExpandClose");
		return false;
	}

	@Override
	public boolean onResize() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onResize");
		return false;
	}

	@Override
	public boolean onResizeClose() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onResizeClose");
		return false;
	}

	@Override
	public boolean onDefaultClose() {
		// Close the dialog containing the MRAID window, if necessary.
		if (adapter.rmDialog != null)
			adapter.rmDialog.dismiss();
		return false;
	}

	@Override
	public void onAdStart() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
	}

	@Override
	public void onAdStop() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
	}

	@Override
	public void onAdFailure() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
		adapter.sendInterstitialRequestResult(false);
	}

	@Override
	public void onAdSucceed() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
		adapter.sendInterstitialRequestResult(true);
	}

	@Override
	public void handleRequest(String url) {
		L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
	}
}
