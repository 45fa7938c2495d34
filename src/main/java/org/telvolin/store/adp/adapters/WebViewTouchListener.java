/*
 * Calls the adapter's handleClick on each first-finger press. It returns false so the WebView
 * still handles the touch normally.
 */
package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener {
    private WebViewLoadTask owner;

    WebViewTouchListener(WebViewLoadTask owner) {
        this.owner = owner;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            owner.adapter.handleClick();
        }
        return false;
    }
}
