/*
 * Chrome client for the store web view. It asks the user before granting geolocation, shows
 * JavaScript alerts as native dialogs, drives the progress bar and passes page titles to the store
 * view's setTitle. While a page shows a custom view, it puts that view in a full-screen container
 * and hides the ad web view. The custom-view state lives on StoreWebView and is shared by
 * onShowCustomView and onHideCustomView.
 */
package org.telvolin.store.adview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class StoreChromeClient extends WebChromeClient {
	private StoreWebView webView;
	
	StoreChromeClient(StoreWebView webView){
		this.webView = webView;
	}
	
	@Override
	public final Bitmap getDefaultVideoPoster() {
		return super.getDefaultVideoPoster();
	}
	
	@Override
	public final View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}
	
	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		final String requestOrigin = origin;
		final GeolocationPermissions.Callback permissionCallback = callback;
		AlertDialog.Builder b = new AlertDialog.Builder(this.webView)
				.setTitle(requestOrigin)
				.setMessage("是否允许该网页获取您的位置信息？")
				.setPositiveButton("允许",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The third argument false means the choice is not retained, so
								// the page is asked again on its next request.
								permissionCallback.invoke(requestOrigin, true, false);
							}
						})
				.setNegativeButton("拒绝",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								permissionCallback.invoke(requestOrigin, false, false);
							}
						});
		// Not cancelable, so the prompt cannot be dismissed with back and the callback is answered
		// by one of the two buttons.
		b.setCancelable(false);
		b.create();
		b.show();
	}
	
	@Override
	public final void onHideCustomView() {
		// Nothing to undo when no custom view is showing.
		if (this.webView.customView == null)
			return;
		this.webView.customView.setVisibility(View.GONE);
		this.webView.fullscreenContainer.removeView(this.webView.customView);
		this.webView.customView = null;
		this.webView.fullscreenContainer.setVisibility(View.GONE);
		// The page's callback is told after the view is removed, and then the ad web view is shown
		// again.
		this.webView.customViewCallback.onCustomViewHidden();
		this.webView.adWebView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder b2 = new AlertDialog.Builder(this.webView)
				.setTitle(message)
				.setPositiveButton("确定",
						new ConfirmClickListener(this, result));
		b2.setCancelable(false);
		b2.create();
		b2.show();
		// Returning true tells WebView that the alert is handled here, so the script waits until
		// ConfirmClickListener confirms the result.
		return true;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress > 0) {
			this.webView.progressBar.setProgress(newProgress);
			if (newProgress < 100) {
				if (!this.webView.paused){
					StoreWebView.showProgress(this.webView);
				}
			} else {
				// At 100 this client calls completeProgress, not finishProgress as
				// ProgressChromeClient does.
				StoreWebView.completeProgress(this.webView);
			}
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		this.webView.setTitle(title);
	}
	
	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		this.webView.adWebView.setVisibility(View.GONE);
		// Only one custom view at a time: a second request is reported back as hidden at once.
		if (this.webView.customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		// Each step here is reversed by onHideCustomView.
		this.webView.fullscreenContainer.addView(view);
		this.webView.customView = view;
		this.webView.customViewCallback = callback;
		this.webView.fullscreenContainer.setVisibility(View.VISIBLE);
	}
}
