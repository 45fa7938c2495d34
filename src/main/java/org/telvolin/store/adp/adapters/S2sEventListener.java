package org.telvolin.store.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telvolin.store.util.L;

/**
 * Page client of the S2S banner. The page is ready when it has loaded, or, for a page that
 * announces itself, when it opens its "?action=load" URL; the impression URLs are then fetched.
 * Any other link is a click: a two-click ad first shows its open button, others open the
 * landing page as the ad's la_type says.
 */
final class S2sEventListener extends WebViewClient {
	private StoreS2sAdapter adapter;
	/**
	 * Makes onLoaded run once, whether the page finish or the load URL arrives first.
	 */
	private boolean loaded = false;

	private S2sEventListener(StoreS2sAdapter adapter) {
		this.adapter = adapter;
	}

	S2sEventListener(StoreS2sAdapter adapter, byte b) {
		this(adapter);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// A page whose JS flag is 1 announces itself through "?action=load", so its page finish is
		// ignored.
		if (adapter.adsmogoJsFlag != 1) {
			onLoaded(view);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.endsWith("?action=load")) {
			onLoaded(view);
		} else if (adapter.getRation().isCc) {
			// A two-click ad keeps the URL and shows its open button only when showOnTouch is set.
			// Otherwise the link is dropped.
			if (adapter.showOnTouch) {
				adapter.extraInfo = url;
				adapter.showOpenButton((int) adapter.lastX, (int) adapter.lastY);
			}
		} else {
			adapter.openClickUrl(url);
		}
		// Returning true keeps every URL out of the WebView.
		return true;
	}

	private void onLoaded(WebView view) {
		if (loaded) {
			return;
		}
		loaded = true;
		L.d(L.TAG, "s2s page loaded");
		adapter.notifyResult(true, view);
		if (adapter.adContent != null && adapter.adContent.getImp_url() != null) {
			new S2sBannerLoadThread(adapter, adapter.adContent.getImp_url()).start();
		}
	}
}
