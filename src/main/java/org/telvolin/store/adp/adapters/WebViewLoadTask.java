/*
 * Builds the adapter's ad WebView from adInfo's ad URL. A missing adInfo or an empty URL ends in
 * notifyAdResult(false, null). Otherwise it creates a WebView with WebApiViewClient and JavaScript
 * on, loads the URL, and attaches WebViewTouchListener to catch taps. The load result arrives
 * later through the client.
 */
package org.telvolin.store.adp.adapters;

import android.text.TextUtils;
import android.webkit.WebView;

import org.telvolin.store.util.L;

final class WebViewLoadTask implements Runnable {
    final AXdXwXoApiAdapter adapter;

    WebViewLoadTask(AXdXwXoApiAdapter adapter, byte marker) {
        this(adapter);
    }

    private WebViewLoadTask(AXdXwXoApiAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        // With no activity the task returns without reporting any result.
        if (this.adapter.activity != null) {
            if (this.adapter.adInfo == null) {
                L.e("AdsMOGO SDK", "axdxwxo fail : axdxwxo is null");
                this.adapter.notifyAdResult(false, null);
                return;
            }
            String adurl = this.adapter.adInfo.getAdurl();
            if (TextUtils.isEmpty(adurl)) {
                L.e("AdsMOGO SDK", "axdxwxo fail : Adurl is null");
                this.adapter.notifyAdResult(false, null);
                return;
            }
            // Replaces any earlier view stored on the adapter.
            this.adapter.webView = new WebView(this.adapter.activity);
            this.adapter.webView.setWebViewClient(new WebApiViewClient(this.adapter, (byte) 0));
            this.adapter.webView.getSettings().setJavaScriptEnabled(true);
            this.adapter.webView.loadUrl(adurl);
            this.adapter.webView.getSettings().setDefaultTextEncodingName("UTF-8");
            this.adapter.webView.setHorizontalScrollBarEnabled(false);
            this.adapter.webView.setVerticalScrollBarEnabled(false);
            // Taps are caught here because WebApiViewClient blocks all navigation.
            this.adapter.webView.setOnTouchListener(new WebViewTouchListener(this));
        }
    }
}
