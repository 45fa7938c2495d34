/*
 * Acts as the WebView client for a Baidu interstitial ad. It reports request success when a page
 * finishes loading and the ad type is 128, and it takes over every link navigation, acting on the
 * link according to the ad's act value.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import org.telvolin.store.model.obj.BXaXiXdXu;
import org.telvolin.store.util.StoreUtilTool;

final class BaiDuInterstitialWebViewClient extends WebViewClient {

	 private BaiDuInterstitialApiAdapter adapter;
	 private BXaXiXdXu adInfo;
	 
	 BaiDuInterstitialWebViewClient(BaiDuInterstitialApiAdapter cp, BXaXiXdXu info){
		 adapter = cp;
		 adInfo = info;
	 }
	 @Override
	 public final void onPageFinished(WebView paramWebView, String paramString) {
		 if(adapter.storeConfigCenter.getAdType()== 128){
			 BaiDuInterstitialApiAdapter.notifyRequestSucceeded(adapter);
		 }
	 	  super.onPageFinished(paramWebView, paramString);
	 }

	 @Override
	 public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {

		 if(adInfo != null){
			 // Act 1 hands the URL to openLink. Act 2 downloads the URL as an APK named after the
			 // app and records a click, or reports a page failure if the activity is gone;
			 // download exceptions are swallowed. Other act values ignore the link.
			 switch(adInfo.getAct()){
			 case 1:
				BaiDuInterstitialApiAdapter.openLink(adapter, paramString);
				break;
			 case 2:
				try {
					WeakReference localWeakReference = adapter.configInterface.getActivityReference();
					if(localWeakReference == null){
						BaiDuInterstitialApiAdapter.notifyPageFailed(adapter, false);
						break;
					}
					Activity activity = (Activity)localWeakReference.get();
					if(activity == null){
						BaiDuInterstitialApiAdapter.notifyPageFailed(adapter, false);
						break;
					}				
					StoreUtilTool.downloadAPK(adapter.getRation().type, null, paramString,adInfo.getAppName(),activity);
					adapter.trackClick();
				} catch (Exception e) {
				}
				break;
			 default:
				break;
			 }
		 }
		 
		 // Returning true stops the WebView from navigating by itself, whatever the act value or a
		 // null adInfo.
		 return true;
	 }
}
