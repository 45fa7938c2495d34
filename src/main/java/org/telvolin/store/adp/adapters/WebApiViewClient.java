/*
 * Reports success whenever the ad page finishes, then starts ShowBeaconThread if adInfo is set.
 * Link navigation inside the ad is always suppressed. Taps are handled instead by
 * WebViewTouchListener, which WebViewLoadTask attaches.
 */
package org.telvolin.store.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebApiViewClient extends WebViewClient {
    final AXdXwXoApiAdapter adapter;

    WebApiViewClient(AXdXwXoApiAdapter adapter, byte marker) {
        this(adapter);
    }

    private WebApiViewClient(AXdXwXoApiAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onPageFinished(WebView webView, String url) {
        this.adapter.notifyAdResult(true, webView);
        if (this.adapter.adInfo != null) {
            new ShowBeaconThread(this).start();
        }
        super.onPageFinished(webView, url);
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return true;
    }
}
