/*
 * Web view client for the ad page. When a page finishes, it marks the ad web view loaded and tells
 * the page script that it runs on Android. It also intercepts every navigation: http and https
 * links load in place with a Referer header, while mailto, sms, tel and other schemes go to system
 * activities.
 */
package org.telvolin.store.adview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

final class StoreWebViewClient extends WebViewClient
{
	private StoreWebView webView;
	
	StoreWebViewClient(StoreWebView webView)
	{
		this.webView = webView;
	}
	
	public void onPageFinished(WebView webView, String url)
	{
		super.onPageFinished(webView, url);
		// This acts on the ad web view held by StoreWebView, not on the web view passed to the
		// callback.
		if (this.webView.adWebView != null)
			this.webView.adWebView.setLoaded(true);
		
		// The script checks that sdkDeviceInfo exists first, so pages that do not define it raise
		// no script error.
		if (this.webView.adWebView != null)
			this.webView.adWebView.loadUrl("javascript:if(typeof sdkDeviceInfo != 'undefined'){sdkDeviceInfo.fireEvent('notice', {'action':'setDisplay','display':'android'});}");
	}

	public void onPageStarted(WebView webView, String url, Bitmap favicon)
	{
		super.onPageStarted(webView, url, favicon);
	}

	/**
	 * Always returns true, so the WebView never loads a URL by itself. A navigation is dropped
	 * whenever the handling below throws, because the outer catch is empty.
	 */
	public boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		System.out.println("Alex Rowe  Test  shouldOverrideUrlLoading  ");
		try
		{
			Uri uri = Uri.parse(url);
			if ((url.toLowerCase().startsWith("https://")) || (url.toLowerCase().startsWith("http://")))
			{
				Map<String, String> map = new HashMap<String, String>();
				// The Referer is the page where the link was followed; it is left out when the
				// view has no current URL.
				if (webview.getUrl() != null)
				{
					map.put("Referer", webview.getUrl());
				}
				webview.loadUrl(url, map);
			} else if (uri.getScheme().equalsIgnoreCase("mailto")) {
				// The URL is decoded first so that encoded characters in the address, subject and
				// body arrive as plain text.
				MailTo mt = MailTo.parse(URLDecoder.decode(url, "utf-8"));
				Intent intent = new Intent(
						android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL,
								new String[] { mt.getTo() });
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
								mt.getSubject());
				intent.putExtra(android.content.Intent.EXTRA_CC,
						mt.getCc());
				intent.putExtra(android.content.Intent.EXTRA_TEXT,
						mt.getBody());
				webView.startActivity(intent);
			} else if (uri.getScheme().equalsIgnoreCase("sms")) {
				try {
					String content = URLDecoder.decode(url, "utf-8");

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setType("vnd.android-dir/mms-sms");

					String sms_number = "";
					if (content.indexOf("?") > 0)
					{
						// The number starts after the four characters of "sms:" and runs to the
						// first "?". For example, "sms:123?body=hi" gives the number "123" and the
						// body "hi".
						sms_number = content.substring(4,content.indexOf("?"));
					}
					else
					{
						sms_number = content.substring(4);
					}
					String sms_body = "";
					if (content.indexOf("=") > 0)
					{
						// The body is everything after the first "=", so a body that itself
						// contains "=" stays whole.
						sms_body = content.substring(content.indexOf("=") + 1);
					}
					intent.putExtra("address", sms_number);
					intent.putExtra("sms_body", sms_body);
					webView.startActivity(intent);
				} catch (Exception e) {
					// If parsing the sms URL fails, a generic view of the raw uri is opened in a
					// new task instead.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					webView.startActivity(intent);
				}
			} else if (uri.getScheme().equalsIgnoreCase("tel")) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(uri);
				webView.startActivity(intent);
			} else {
				// Any other scheme goes to whatever activity handles it, in a new task.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				webView.startActivity(intent);
			}

		} catch (Exception ex) {
		}
		return true;
	}
	
}
