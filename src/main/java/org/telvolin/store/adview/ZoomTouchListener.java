/*
 * Turns zoom support and the built-in zoom controls on the ad web view on while a touch uses
 * several pointers, and off for single-pointer touches. The event is left unconsumed so that the
 * web view still handles it.
 */
package org.telvolin.store.adview;

import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener
{
	private StoreWebView webView;
	
	ZoomTouchListener(StoreWebView webView)
	{
		this.webView = webView;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getPointerCount() > 1)
		{
			webView.adWebView.getSettings().setSupportZoom(true);
			webView.adWebView.getSettings().setBuiltInZoomControls(true);
		}
		else
		{
			webView.adWebView.getSettings().setSupportZoom(false);
			webView.adWebView.getSettings().setBuiltInZoomControls(false);
		}
		return false;
	}
}
