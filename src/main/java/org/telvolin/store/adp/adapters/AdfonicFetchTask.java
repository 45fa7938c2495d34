/*
 * Fetches ad HTML with a blocking HTTP GET. The request URL is built from the ration key, device
 * ID, IP address, the adapter's user agent and a test flag. The body has HTML comments stripped,
 * then goes to the adapter through an AdfonicResultTask posted on the config handler. Bad URL
 * building, a non-200 status, an empty body or any request exception each end in
 * finishRequest(false, null).
 */
package org.telvolin.store.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;

final class AdfonicFetchTask implements Runnable {
    private AXdXfXoXnXiXcAdapter adapter;

    AdfonicFetchTask(AXdXfXoXnXiXcAdapter adapter, byte marker) {
        this(adapter);
    }

    private AdfonicFetchTask(AXdXfXoXnXiXcAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        // With no activity the task returns without reporting anything to the adapter.
        if (this.adapter.activity != null) {
            // Stays empty if formatting throws. The failure is reported in the catch, and the
            // isEmpty check below then skips the request, so no second report follows.
            String requestUrl = "";
            try {
                // The test flag becomes "1" when testmodel is true and "0" otherwise.
                requestUrl = String.format("http://adfonic.net/ad/%s?r.id=%s&r.ip=%s&h.user-agent=%s&s.test=%s&t.format=html", new Object[]{this.adapter.getRation().key, GetUserInfo.getDeviceID(this.adapter.activity), GetUserInfo.getIpAddress(), this.adapter.userAgent, this.adapter.getRation().testmodel ? "1" : "0"});
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "adfonic err" + e);
                this.adapter.finishRequest(false, null);
            }
            try {
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                // The same TIMEOUT_TIME bounds both the connect and the read.
                HttpConnectionParams.setConnectionTimeout(basicHttpParams, AXdXfXoXnXiXcAdapter.TIMEOUT_TIME);
                HttpConnectionParams.setSoTimeout(basicHttpParams, AXdXfXoXnXiXcAdapter.TIMEOUT_TIME);
                HttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
                if (!TextUtils.isEmpty(requestUrl)) {
                    HttpResponse execute = defaultHttpClient.execute(new HttpGet(requestUrl));
                    if (execute.getStatusLine().getStatusCode() == 200) {
                        // The pattern is greedy and "." does not cross newlines. It removes text
                        // from the first "<!--" to the last "-->" on one line. For example,
                        // "<!--a--><p>x</p><!--b-->" on one line becomes "", which then counts as
                        // an empty reply.
                        String replaceAll = EntityUtils.toString(execute.getEntity()).replaceAll("<!--.*-->", "");
                        if (TextUtils.isEmpty(replaceAll)) {
                            L.e("AdsMOGO SDK", "adfonic return is null");
                            this.adapter.finishRequest(false, null);
                            return;
                        }
                        // If there is no handler, the HTML is dropped and finishRequest is not
                        // called.
                        Handler handler = this.adapter.configInterface.getHandler();
                        if (handler != null) {
                            handler.post(new AdfonicResultTask(this.adapter, replaceAll));
                            return;
                        }
                        return;
                    }
                    L.e("AdsMOGO SDK", "adfonic StatusCode is" + execute.getStatusLine().getStatusCode());
                    this.adapter.finishRequest(false, null);
                }
            } catch (Exception e2) {
                this.adapter.finishRequest(false, null);
                L.e("AdsMOGO SDK", "Adfonic request err:" + e2);
            }
        }
    }
}
