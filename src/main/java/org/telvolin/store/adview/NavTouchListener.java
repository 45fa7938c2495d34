/*
 * Drives the navigation bar buttons. A press shows the pressed background and a release restores
 * the normal one. On release, the view id picks the action, which is applied to whichever of the
 * two web views exist.
 */
package org.telvolin.store.adview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.telvolin.store.splash.StoreSplash;

final class NavTouchListener implements View.OnTouchListener
{
	private StoreWebView webView;

	public NavTouchListener(StoreWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((ImageView) v).setBackgroundDrawable(webView.barBgPressedDrawable);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			((ImageView) v).setBackgroundDrawable(webView.barBgDrawable);
			
			// A release does nothing when both web views are null, and that includes the close
			// button.
			if (!(webView.webView == null && webView.adWebView == null)) {
				// Ids map to actions as 1 back, 2 forward, 4 share, 3 reload, 6 stop and 5 close;
				// any other id does nothing.
				if (v.getId() == 1) {
					if (webView.webView != null) {
						webView.webView.goBack();
					}
					if (webView.adWebView != null) {
						webView.adWebView.goBack();
					}
				} else if (v.getId() == 2) {
					if (webView.webView != null) {
						webView.webView.goForward();
					}
					if (webView.adWebView != null) {
						webView.adWebView.goForward();
					}
				} else if (v.getId() == 4) {
					webView.shareLink();
				} else if (v.getId() == 3) {
					if (webView.webView != null) {
						webView.webView.reload();
					}
					if (webView.adWebView != null) {
						webView.adWebView.reload();
					}
				} else if (v.getId() == 6) {
					if (webView.webView != null) {
						webView.webView.stopLoading();
						// After a stop, each web view has its buttons refreshed by its own refresh
						// method.
						webView.refreshNavButtons();
					}
					if (webView.adWebView != null) {
						webView.adWebView.stopLoading();
						webView.refreshAdNavButtons();
					}
				} else if (v.getId() == 5) {
					if (StoreSplash.listener != null && webView.isSplash) {
						StoreSplash.listener.onSplashClose();
					}
					webView.closeAd();
				}
			}
		}
		// Returning true consumes every event, so the touch never reaches the button's own click
		// handling.
		return true;
	}
}
