/*
 * Handles a download started by the page by passing the URL and the ad details to UpdateService
 * rather than downloading inside the web view. It then closes the splash if this screen is one,
 * and finishes the activity. The StoreWebView is the activity itself, since it serves as the
 * Intent context and is the one finished.
 */
package org.telvolin.store.adview;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.splash.StoreSplash;

final class DownloadStartListener implements DownloadListener
{
	private StoreWebView webView;
	
	DownloadStartListener(StoreWebView webView)
	{
		this.webView = webView;
	}
	
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		Intent intent = new Intent(webView, UpdateService.class);

		intent.putExtra("mogo_title", webView.adTitle);
		intent.putExtra("mogo_link", url);
		intent.putExtra("promptInstall", webView.promptInstall);
		
		// The four link and package extras are added together only when at least one of them is
		// non-empty; otherwise none of them is added.
		if (!TextUtils.isEmpty(webView.downloadUrl) || 
				!TextUtils.isEmpty(webView.installUrl) || 
				!TextUtils.isEmpty(webView.redirectUrl) ||
				!TextUtils.isEmpty(webView.packageName))
		{
			intent.putExtra("durl", webView.downloadUrl);
			intent.putExtra("iurl", webView.installUrl);
			intent.putExtra("rurl", webView.redirectUrl);
			intent.putExtra("pkg", webView.packageName);
		}
		
		webView.startService(intent);
		
		// The splash close is signalled only when this screen was opened as a splash and a splash
		// listener is registered.
		if (StoreSplash.listener != null && webView.isSplash)
			StoreSplash.listener.onSplashClose();
		
		webView.finish();
	}
}
