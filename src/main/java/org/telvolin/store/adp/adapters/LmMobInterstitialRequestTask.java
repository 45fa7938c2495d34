/*
 * Background task that builds an ad request URL from the ration key, device id, package name, ad
 * format and screen size, fetches it over HTTP, and turns a successful JSON reply into a small
 * HTML page. The adapter parses the reply into adInfo. The HTML is then posted to the config's
 * handler, so createWebView runs on that handler's thread through LoadHtmlRunnable. Every failure
 * path, from a missing activity to a bad status or a thrown exception, ends in
 * sendInterstitialRequestResult(false).
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;

final class LmMobInterstitialRequestTask implements Runnable {

	private LXmXMXoXbInterstitialAPIAdapter adapter;
	private Ration ration;

	public LmMobInterstitialRequestTask(LXmXMXoXbInterstitialAPIAdapter baseAdapter,
			LXmXMXoXbInterstitialAPIAdapter adapter, Ration ration) {
		this.adapter = baseAdapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		// The activity supplies the device id and package name for the URL; a null reference or a
		// collected activity fails the request at once.
		WeakReference<Activity> mogoReference = adapter.configInterface.getActivityReference();
		

		
		if (mogoReference == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		
		Activity activity = mogoReference.get();
		if(activity == null){
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		
		String url = null;
		try {

			String userAgent = LXmXMXoXbInterstitialAPIAdapter.buildUserAgent();
			String androidId = GetUserInfo.getLmMobUID(activity);
			String pname = GetUserInfo.getPackageName(activity);

			// The arguments fill adRequestUrl's format slots in this exact order, so reordering
			// them changes the query the server receives.
			url = String.format(LXmXMXoXbInterstitialAPIAdapter.adRequestUrl, 
					"partner@adkit.example", 
					ration.key, 
					pname, 
					androidId, 
					0.0d, 
					adapter.adFormat, 
					userAgent, 
					adapter.screenHeight, 
					adapter.screenWidth);
		} catch (Exception exception) {
			L.e("AdKit SDK", "LmMob parse JSON or Stringformat err :" + exception);
			adapter.sendInterstitialRequestResult(false);
		}

		// Execute HTTP Get Request
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			// Both the connect wait and the read wait use TIMEOUT_TIME, so a silent server ends in
			// the catch below instead of blocking this thread.
			HttpConnectionParams.setConnectionTimeout(httpParams, LXmXMXoXbInterstitialAPIAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(httpParams, LXmXMXoXbInterstitialAPIAdapter.TIMEOUT_TIME);
			HttpClient httpclient = new DefaultHttpClient(httpParams);

			// When building the URL failed, url is still null and TextUtils.isEmpty(null) is true,
			// so no request is made and no second result is sent.
			if (!TextUtils.isEmpty(url)) {
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpclient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String jsonFromResult = EntityUtils.toString(response.getEntity());
					JSONObject jsonObject = new JSONObject(jsonFromResult);

					// A reply must pass two checks: the HTTP status must be 200, and the body's
					// own statuscode field must also be 200. A missing field makes getInt throw,
					// which lands in the catch.
					int statuscode = jsonObject.getInt("statuscode");
					if (statuscode == 200) {
						
						adapter.parseJson(jsonFromResult);
						Handler handler = adapter.configInterface.getHandler();
						// Without a handler or parsed adInfo nothing is posted and failure is
						// reported.
						if (handler != null && adapter.adInfo != null) {
							
							// The meta tag fixes UTF-8 decoding, and the style removes default
							// spacing and link underlines, so the creative fills its box.
							String m = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />";
							String s = "<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
							String html = m + s;
							
							// Type 2 builds a 320x50 image link, type 3 a 320x50 centred text
							// link, and type 8 an image link sized 100% by 100%. Any other type
							// leaves only the head markup, which is still posted.
							switch (adapter.adInfo.getType()) {
							case 2:
								html += String.format("<a href='%s'><img width='320' height='50' src='%s'></img></a>", htmlEncode(adapter.adInfo.getClickurl()), htmlEncode(adapter.adInfo.getImgurl()));
								
							break;
							case 3:
								html += String.format("<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>", htmlEncode(adapter.adInfo.getClickurl()), htmlEncode(adapter.adInfo.getTxt()));
								
							break;
							case 8:
								html += String.format("<a href='%s'><img width='%s' height='%s' src='%s'></img></a>", htmlEncode(adapter.adInfo.getClickurl()),
					        			"100%","100%",htmlEncode(adapter.adInfo.getImgurl()));
					        	break;
							}
							// Posting moves createWebView off this background thread onto the
							// handler's thread.
							handler.post(new LoadHtmlRunnable(adapter, html));
						}
						else {
							adapter.sendInterstitialRequestResult(false);
						}
					}
					else {
						L.e("AdKit SDK", "LmMob request statuscode:" + statuscode);
						adapter.sendInterstitialRequestResult(false);
					}
				}
				else {
					L.e("AdKit SDK", "LmMob request StatusCode:" + response.getStatusLine().getStatusCode());
					adapter.sendInterstitialRequestResult(false);
				}
			}

		}
		catch (Exception exception) {
			adapter.sendInterstitialRequestResult(false);
			L.e("AdKit SDK", "LmMob request err:" + exception);
		}
	}

	/**
	 * Escapes a value for use inside HTML attributes or text. A null becomes the literal text
	 * null, matching what String.format would print, so the markup still forms.
	 */
	private static String htmlEncode(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}
}
