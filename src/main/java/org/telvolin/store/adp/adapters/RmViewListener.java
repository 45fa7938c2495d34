/*
 * Callback bridge from the StoreRMWebView to the adapter. Ad success shows the ad, ad failure
 * reports a failed request, and a default close with ad type 128 closes the s2s dialog. The
 * remaining callbacks do not touch the adapter.
 */
package org.telvolin.store.adp.adapters;

import org.telvolin.store.mriad.view.StoreRMWebView.StoreRmViewListener;
import org.telvolin.store.util.L;

final class RmViewListener implements StoreRmViewListener {
	private PublicCustomInterstitialAdapter adapter;

	RmViewListener(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleRequest(String request) {
		L.d("AdKit SDK", "s2s Rm adkit handleRequest");
	}

	@Override
	public void onAdFailure() {
		L.d("AdKit SDK", "s2s Rm adkit onAdFailure");
		adapter.sendInterstitialRequestResult(false);
	}

	@Override
	public void onAdStart() {
		L.d("AdKit SDK", "s2s Rm adkit onAdStart");
	}

	@Override
	public void onAdStop() {
		L.d("AdKit SDK", "s2s Rm adkit onAdStop");
	}

	@Override
	public void onAdSucceed() {
		L.d("AdKit SDK", "publicCustom Rm adkit onAdSucceed");
		adapter.showAd();
	}

	@Override
	public boolean onDefaultClose() {
		if (adapter.adEntity.getAdType() == 128) {
			// The null check covers a close that arrives before the s2s dialog exists.
			if (adapter.s2sInterstitial != null) {
				adapter.s2sInterstitial.closeDialog();
			}
		}
		// All of the boolean callbacks here return false, whatever happens.
		return false;
	}

	@Override
	public boolean onExpand() {
		L.d("AdKit SDK", "publicCustom Rm adkit onExpand");
		return false;
	}

	@Override
	public boolean onExpandClose() {
		L.d("AdKit SDK", "publicCustom Rm adkit onExpandClose");
		return false;
	}

	@Override
	public boolean onResize() {
		L.d("AdKit SDK", "publicCustom Rm adkit onResize");
		return false;
	}

	@Override
	public boolean onResizeClose() {
		L.d("AdKit SDK", "publicCustom Rm adkit onResizeClose");
		return false;
	}

}
