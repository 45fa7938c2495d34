/*
 * Tells an AdWebView when the configuration orientation changes.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.content.Context;
import android.view.OrientationEventListener;

final class WebViewOrientationListener extends OrientationEventListener{

    private AdWebView webView;

    WebViewOrientationListener(AdWebView webView,Context context){
        super(context);
        this.webView = webView;
    }
    @Override
    public final void onOrientationChanged(int orientation) {
        int current = webView.context.getResources().getConfiguration().orientation;
        // The sensor fires on every small angle change, so only a change in the configured
        // orientation is passed on, and lastOrientation holds the value to compare against.
        if (current != webView.lastOrientation) {
            synchronized (this) {
                webView.lastOrientation = current;
                webView.onOrientationChange(current);
            }
        }
    }
}
