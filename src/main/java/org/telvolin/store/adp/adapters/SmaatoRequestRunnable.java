/*
 * Fetches an ad for SXmXaXaXtXoAdapter when the adapter has an activity. AdSpaceId and PublisherId
 * from the ration's JSON key, plus the user agent and IMEI, fill requestUrlFormat. The URL is
 * fetched with Apache HttpClient, using TIMEOUT_TIME for both connect and read. A 200 response
 * whose body contains "<img" is scheduled with zero delay as a SmaatoPostRunnable, which then
 * posts the load to the handler. Any other status, a body without an image tag, empty keys or an
 * exception ends in notifyResult(false, null).
 */
package org.telvolin.store.adp.adapters;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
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
import org.telvolin.store.util.TaskScheduler;

final class SmaatoRequestRunnable implements Runnable {
	private SXmXaXaXtXoAdapter smaatoApiAdapter;
	private Ration ration;
	private SXmXaXaXtXoAdapter target;

	public SmaatoRequestRunnable(SXmXaXaXtXoAdapter target, SXmXaXaXtXoAdapter ad,
			Ration ration) {
		this.smaatoApiAdapter = target;
		this.ration = ration;
		this.target = ad;
	}

	@Override
	public final void run() {
		// With no activity, nothing is requested and no result is reported.
		if (smaatoApiAdapter.activity != null) {
			String adSpaceId = "";
			String publisherId = "";
			String reqestUrl = "";
			String userAgent = smaatoApiAdapter.userAgent;
			String imei;
			try {
				// A missing field makes getString throw and lands in the first catch; fields that
				// are present but empty are caught by the check below.
				JSONObject smaatojson = new JSONObject(ration.key);
				adSpaceId = smaatojson.getString("AdSpaceId");
				publisherId = smaatojson.getString("PublisherId");
				if (TextUtils.isEmpty(adSpaceId)
						|| TextUtils.isEmpty(publisherId)) {
					smaatoApiAdapter.notifyResult(false, null);
					L.e("AdsMOGO SDK", "Smaato key is null");
					return;
				}
				imei = GetUserInfo.getImei(smaatoApiAdapter.activity);
				reqestUrl = String.format(
						SXmXaXaXtXoAdapter.requestUrlFormat, adSpaceId, publisherId,
						userAgent, imei);
			} catch (Exception e1) {
				smaatoApiAdapter.notifyResult(false, null);
				L.e("AdsMOGO SDK", "Smaato parse JSON or Stringformat err :" + e1);
				return;
			}
			try {
				// Both timeouts use TIMEOUT_TIME, so a stalled server raises an exception that the
				// outer catch reports as failure.
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						SXmXaXaXtXoAdapter.TIMEOUT_TIME);
				HttpConnectionParams.setSoTimeout(httpParameters,
						SXmXaXaXtXoAdapter.TIMEOUT_TIME);
				HttpClient client = new DefaultHttpClient(httpParameters);
				if (TextUtils.isEmpty(reqestUrl)) {
					smaatoApiAdapter.notifyResult(false, null);
					L.e("AdsMOGO SDK", "Smaato url isnull");
				} else {
					HttpGet httpRequest = new HttpGet(reqestUrl);
					httpRequest.addHeader("User-Agent", smaatoApiAdapter.userAgent);
					HttpResponse response = client.execute(httpRequest);
					if (response.getStatusLine().getStatusCode() == 200) {
						String html = EntityUtils.toString(response.getEntity());
						L.v("AdsMOGO SDK",">>>html>"+html);
						// A body counts as an ad only if it contains an img tag; a 200 reply
						// holding only text is reported as failure.
						if (!html.contains("<img")) {
							smaatoApiAdapter.notifyResult(false, null);
						}else {
							TaskScheduler scheduler = smaatoApiAdapter.configInterface.getScheduler();
							// Without a scheduler, the HTML is dropped and no result is reported.
							if (scheduler != null) {
								scheduler.scheduleTask(new SmaatoPostRunnable(smaatoApiAdapter, target, html),
										0,
										TimeUnit.SECONDS);
							}
						}
					} else {
						smaatoApiAdapter.notifyResult(false, null);
						L.e("AdsMOGO SDK", "smaato StatusCode is" + response.getStatusLine().getStatusCode());
					}
				}
			} catch (Exception e) {
				smaatoApiAdapter.notifyResult(false, null);
				L.e("AdsMOGO SDK", "Smaato request err:" + e);
			}
		}
	}
}
