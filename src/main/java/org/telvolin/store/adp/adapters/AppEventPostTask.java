/*
 * Reports one ad event to the adapter's postUrl. The event type is "1" after a page load and "2"
 * on a tap in AppWebViewClient. It POSTs form parameters from buildParams, encoded as UTF-8, under
 * a timeout. The reply is parsed as JSON, and a "result" of "0" counts as accepted. Every outcome
 * is only logged, so nothing reaches the adapter.
 */
package org.telvolin.store.adp.adapters;

import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.telvolin.store.util.L;

final class AppEventPostTask implements Runnable {
    private AXdXuXuAdapter adapter;
    private String eventType;

    public AppEventPostTask(AXdXuXuAdapter adapter, String eventType) {
        this.adapter = adapter;
        this.eventType = eventType;
    }

    public final void run() {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, AXdXuXuAdapter.TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(basicHttpParams, AXdXuXuAdapter.TIMEOUT_TIME);
        HttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
        // An empty postUrl means no request is sent.
        if (TextUtils.isEmpty(this.adapter.postUrl)) {
            L.w("AdsMOGO SDK", " request Fail at URl err:" + this.adapter.postUrl);
            return;
        }
        HttpPost httpPost = new HttpPost(this.adapter.postUrl);
        ArrayList params = AXdXuXuAdapter.buildParams(this.adapter, this.eventType);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse execute = defaultHttpClient.execute(httpPost);
            // Any status other than 200 ends the task without reading the body.
            if (execute.getStatusLine().getStatusCode() != 200) {
                L.e("AdsMOGO SDK", "aXdXuXu send  evttype：" + this.eventType + ", not 200");
                return;
            }
            L.v("AdsMOGO SDK", "aXdXuXu send evttype：" + this.eventType + " ,StatusCode: 200");
            String entityUtils = EntityUtils.toString(execute.getEntity());
            if (TextUtils.isEmpty(entityUtils)) {
                L.e("AdsMOGO SDK", "aXdXuXu send  evttype：" + this.eventType + ",return null");
                return;
            }
            JSONObject jSONObject = new JSONObject(entityUtils);
            // If "result" is missing or null, nothing more is logged. Any value other than "0",
            // such as "1", is logged as rejected.
            if (!jSONObject.isNull("result")) {
                if (jSONObject.getString("result").equals("0")) {
                    L.v("AdsMOGO SDK", "aXdXuXu send  evttype：" + this.eventType + ", return ok");
                } else {
                    L.e("AdsMOGO SDK", "aXdXuXu send  evttype：" + this.eventType + ", return no");
                }
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "aXdXuXu send  evttype：" + this.eventType + ", err:" + e);
        }
    }
}
