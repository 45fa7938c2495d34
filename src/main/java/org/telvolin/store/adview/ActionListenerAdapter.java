/*
 * Forwards the ad layer's JavaScript init and share callbacks to the static landing page listener
 * held by StoreWebView, and does nothing while that listener is unset.
 */
package org.telvolin.store.adview;

import android.app.Activity;

import org.telvolin.store.ycm.android.ads.listener.OnActionListener;

final class ActionListenerAdapter implements OnActionListener
{
	ActionListenerAdapter(StoreWebView webView)
	{
		
	}
	
	@Override
	public void OnJSInit(Activity context)
	{
		if (StoreWebView.landingPageListener != null) {
			StoreWebView.landingPageListener.OnShareJSInit();
		}
	}

	@Override
	public void OnShare(Activity context)
	{
		if (StoreWebView.landingPageListener != null) {
			StoreWebView.landingPageListener.OnShare(context);
		}
	}
}
