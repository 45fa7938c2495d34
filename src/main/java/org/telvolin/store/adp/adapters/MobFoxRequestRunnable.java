/*
 * Requests an ad for MobFoxBannerApiAdapter. It reads publisherId and requestURL from the ration's
 * JSON key and fills the adapter's requestUrlTemplate with the publisher, user agent, IP, live or
 * test mode, IMEI, version, optional location and a 320 by 50 size. It fetches the response and
 * stores the parsed result in adapter.adResponse. Only a "textAd" with non-empty HTML is posted to
 * the Handler through MobFoxLoadRunnable; a null parse, "noAd", any other type, a missing handler
 * or an empty key each end in notifyAdResult(false, null).
 */
package org.telvolin.store.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;

final class MobFoxRequestRunnable implements Runnable {
	
	private MobFoxBannerApiAdapter MobFoxBannerApiAdapter;

	MobFoxRequestRunnable(MobFoxBannerApiAdapter adapter) {
		this.MobFoxBannerApiAdapter = adapter;
	}

	@Override
	public final void run() {
		String adpiecekey = "";
		String requestUrl = "";
		try {
			// getString throws when either field is absent, which lands in the catch and fails the
			// request.
			JSONObject mobfox = new JSONObject(this.MobFoxBannerApiAdapter.getRation().key);
			adpiecekey = mobfox.getString("publisherId");
			requestUrl = mobfox.getString("requestURL");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "mobFox api get key err:" + e);
			this.MobFoxBannerApiAdapter.notifyAdResult(false, null);
			return;
		}
		if (!TextUtils.isEmpty(adpiecekey)) {
			String userAgent = this.MobFoxBannerApiAdapter.userAgent;
			String ip = GetUserInfo.getIpAddress();
			// The mode is "live" unless the ration has testmodel set, and then it is "test".
			String testModle ="live";
			if(this.MobFoxBannerApiAdapter.getRation().testmodel == true){
				testModle ="test";
			}
			String iconDownload = "0";
			String imei = GetUserInfo.getImei(MobFoxBannerApiAdapter.activity);
			String version = "2.0";
			String longitudeAndlatitude= "";
			// Location is added only when a config center exists and its value splits into at
			// least two comma-separated parts; otherwise the fragment stays empty.
			if(MobFoxBannerApiAdapter.configCenter!=null){
				String lll = MobFoxBannerApiAdapter.configCenter.getLatitudeAndlongitude();
				if(!TextUtils.isEmpty(lll)){
					String latlng[] = MobFoxBannerApiAdapter.configCenter.getLatitudeAndlongitude().split(",");
					if(latlng.length>1){
						// The stored value holds latitude first, so "31.2,121.5" yields
						// "&longitude=121.5&latitude=31.2".
						longitudeAndlatitude = "&longitude="+latlng[1]+"&latitude="+latlng[0];//经度在前
					}
				}
			}		
			
			// The template is filled by position; longitudeAndlatitude is either empty or a ready
			// query fragment, and it is inserted as it is.
			requestUrl = String.format(this.MobFoxBannerApiAdapter.requestUrlTemplate,adpiecekey,userAgent,ip,
					    testModle,iconDownload,imei,version,longitudeAndlatitude,"320","50"
					);
			L.i("AdsMOGO SDK", "mobfox api reurl:" + requestUrl);
			String xmlStr = new StoreNetWorkHelper(MobFoxBannerApiAdapter.TIMEOUT_TIME).getContentByGetType(requestUrl);
			L.i("AdsMOGO SDK", "mobfox api xmlStr:" + xmlStr);
			// adResponse is kept on the adapter because MobFoxWebViewClient later reads its click
			// URL and click type from it.
			this.MobFoxBannerApiAdapter.adResponse = this.MobFoxBannerApiAdapter.parseResponseXml(xmlStr);
			if(this.MobFoxBannerApiAdapter.adResponse==null){
				L.e("AdsMOGO SDK", "mobfox is null");
				this.MobFoxBannerApiAdapter.notifyAdResult(false, null);
				return;				
			}
			if (this.MobFoxBannerApiAdapter.adResponse.getType().equals("noAd")) {
				L.e("AdsMOGO SDK", "mobfox noAd");
				this.MobFoxBannerApiAdapter.notifyAdResult(false, null);
				return;				
			}
			// Only text ads are shown, and they also need non-empty HTML and a handler to load it.
			if (this.MobFoxBannerApiAdapter.adResponse.getType().equals("textAd")) {
				if(TextUtils.isEmpty(this.MobFoxBannerApiAdapter.adResponse.getHtmlString())){
					L.e("AdsMOGO SDK", "mobfox HtmlString is null");
					this.MobFoxBannerApiAdapter.notifyAdResult(false, null);
				}else {	
					Handler handler = this.MobFoxBannerApiAdapter.configInterface.getHandler();
					if (handler == null) {
						this.MobFoxBannerApiAdapter.notifyAdResult(false, null);
						L.e("AdsMOGO SDK", "mobfox api handler is null");
					} else {
						handler.post(new MobFoxLoadRunnable(this.MobFoxBannerApiAdapter,this.MobFoxBannerApiAdapter.adResponse.getHtmlString()));
					}
				}
			} else {
				L.e("AdsMOGO SDK", "mobfox nonsupport adtype:"+ this.MobFoxBannerApiAdapter.adResponse.getType());
				this.MobFoxBannerApiAdapter.notifyAdResult(false, null);
				return;	
			}
		} else {
		this.MobFoxBannerApiAdapter.notifyAdResult(false, null);
		L.e("AdsMOGO SDK", "mobFox api key is null");
		}
	}
}
