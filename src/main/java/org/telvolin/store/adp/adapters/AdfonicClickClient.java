/*
 * Wires a WebView showing an HTML ad to AXdXfXoXnXiXcAdapter. A finished page reports success to
 * the adapter. A tapped link opens in the in-app StoreWebView. Before that, the adapter is parked
 * in the SendClickSingleton cache under this client's toString() key, so that screen can look it
 * up. If the launch throws, the link goes to a system VIEW intent instead and the click is
 * reported here.
 */
package org.telvolin.store.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.util.L;

final class AdfonicClickClient extends WebViewClient {
    private AXdXfXoXnXiXcAdapter adapter;

    AdfonicClickClient(AXdXfXoXnXiXcAdapter adapter, byte marker) {
        this(adapter);
    }

    private AdfonicClickClient(AXdXfXoXnXiXcAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Passes the rendered view along with the success flag so the adapter has the view to
        // show.
        this.adapter.finishRequest(true, webView);
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // With no activity the tap is only logged, but the method still returns true, so the ad
        // view does not navigate.
        if (this.adapter.activity == null) {
            L.d("AdsMOGO SDK", "adfonic click error context is null");
        } else {
            SendClickSingleton.getInstance();
            // The key is this client's own toString(), so the cache entry is tied to this client
            // instance and is passed on to StoreWebView under the "sendClickSingleton" extra.
            String sendClickSingleton = toString();
            try {
                SendClickSingleton.getCache().put(sendClickSingleton, this.adapter);
                Intent intent = new Intent(this.adapter.activity, StoreWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", url);
                bundle.putString("sendClickSingleton", sendClickSingleton);
                intent.putExtras(bundle);
                this.adapter.activity.startActivity(intent);
            } catch (Exception e) {
                // The entry is dropped first so no stale adapter stays cached. Here the click is
                // reported directly, unlike the StoreWebView path.
                SendClickSingleton.getCache().remove(sendClickSingleton);
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                intent2.setData(Uri.parse(url));
                this.adapter.activity.startActivity(intent2);
                this.adapter.reportClick();
            }
        }
        return true;
    }
}
