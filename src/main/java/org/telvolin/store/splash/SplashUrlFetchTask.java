/*
 * Sends one GET request to a splash URL and falls back to a count request when that fails. run
 * builds a client with 30-second connect and read timeouts, runs the request and logs the status
 * code. A status other than 200, a protocol error or an I/O error makes it call the core's static
 * sendCountRequest with the stored params and context. This way the count is still sent when the
 * URL fetch does not succeed.
 */
package org.telvolin.store.splash;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.telvolin.store.util.L;

  final class SplashUrlFetchTask
  implements Runnable
{
  private Context cxt;
  private Object[] params = new Object[11];
  private String url;

  public SplashUrlFetchTask(StoreSplashCore core, String url, Object[] params, Context cxt)
  {
    this.url = url;
    this.params = params;
    this.cxt = cxt;
  }

  public final void run()
  {
    L.i("AdsMOGO SDK", "splash url: " + this.url);
    BasicHttpParams httpParams = new BasicHttpParams();
    // Both timeouts are in milliseconds: 30000 allows 30 seconds to connect and up to 30 seconds
    // of silence between reads.
    HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
    HttpConnectionParams.setSoTimeout(httpParams, 30000);
    HttpClient client = new DefaultHttpClient(httpParams);
    HttpGet get = new HttpGet(this.url);
    try
    {
      HttpResponse response = client.execute(get);
      L.i("AdsMOGO SDK", "splash Code:" + response.getStatusLine().getStatusCode());
      if (response.getStatusLine().getStatusCode() != 200) {
        StoreSplashCore.sendCountRequest(this.params, this.cxt);
      }
    }  catch (ClientProtocolException e) {
      StoreSplashCore.sendCountRequest(this.params, this.cxt);
      L.e("AdsMOGO SDK", "splash exmetUrlRunnable" + e.getMessage());
      e.printStackTrace();
    }  catch (IOException e) {
      StoreSplashCore.sendCountRequest(this.params, this.cxt);
      L.e("AdsMOGO SDK", "splash exmetUrlRunnable" + e.getMessage());
      e.printStackTrace();
    }
  }
}
