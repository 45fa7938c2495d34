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
import org.json.JSONObject;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.Logger;

final class LmMobRequestTask implements Runnable {
  private LXmXMXoXbAPIAdapter adapter;
  private Ration        ration;

  public LmMobRequestTask (LXmXMXoXbAPIAdapter adapter, LXmXMXoXbAPIAdapter adapter2, Ration ration) {
    this.adapter = adapter;
    this.ration = ration;
  }

  private static String htmlEncode (String value) {
    return value == null ? null : TextUtils.htmlEncode(value);
  }

  public final void run () {
    if (this.adapter.activity == null) {
      Logger.e("AdsMOGO SDK", "Request LmMob activity=null");
      return;
    }

    String url = null;
    try {
      String userAgent = LXmXMXoXbAPIAdapter.buildUserAgent();
      String uid = GetUserInfo.getLmMobUID(this.adapter.activity);
      String pkgName = GetUserInfo.getPackageName(this.adapter.activity);
      // If the URL cannot be built, url stays null. Failure is reported here once, and the request
      // below is then skipped because the URL is empty.
      url = String.format(LXmXMXoXbAPIAdapter.adRequestUrl, new Object[] { "account@mail.example", this.ration.key, pkgName, uid, Double.valueOf(0.0D), Integer.valueOf(this.adapter.adType), userAgent, Integer.valueOf(this.adapter.requestHeight), Integer.valueOf(this.adapter.requestWidth) });
    } catch (Exception e) {
      Logger.e("AdsMOGO SDK", "LmMob parse JSON or Stringformat err :" + e);
      this.adapter.notifyAdResult(false, null);
    }
    try {
      BasicHttpParams httpParams = new BasicHttpParams();

      // The same limit applies both to opening the connection and to waiting between reads.
      HttpConnectionParams.setConnectionTimeout(httpParams, LXmXMXoXbAPIAdapter.TIMEOUT_TIME);
      HttpConnectionParams.setSoTimeout(httpParams, LXmXMXoXbAPIAdapter.TIMEOUT_TIME);
      HttpClient httpClient = new DefaultHttpClient(httpParams);

      if (!TextUtils.isEmpty(url)) {
        HttpResponse response = httpClient.execute(new HttpGet(url));
        // Both the HTTP status and the JSON "statuscode" must be 200. Each mismatch reports
        // failure exactly once.
        if (response.getStatusLine().getStatusCode() == 200) {
          String adContent = EntityUtils.toString(response.getEntity());
          JSONObject jsonObject = new JSONObject(adContent);
          // A body that is not JSON, or has no "statuscode", throws and ends up in the catch below
          // as a failed result.
          int statuscode = jsonObject.getInt("statuscode");
          if (statuscode == 200)
          {
            this.adapter.parseJson(adContent);
            Handler handler2 = this.adapter.configInterface.getHandler();
            String htmlString;
            // If parseJson produced no adInfo, or there is no handler, failure is reported and
            // nothing is posted.
            if (handler2 != null && this.adapter.adInfo != null)
            {
                String adStr = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
                // Only types 8, 2 and 3 add ad markup. Any other type posts just the meta and
                // style header, with no link.
                switch (this.adapter.adInfo.getType()) {
                case 8:
                  // Type 8 stretches the image to 100% of the view. Type 2 uses a fixed 320x50
                  // image, and type 3 uses 320x50 centred text.
                  adStr = adStr + String.format("<a href='%s'><img width='%s' height='%s' src='%s'></img></a>", new Object[] { htmlEncode(this.adapter.adInfo.getClickurl()), "100%", "100%", htmlEncode(this.adapter.adInfo.getImgurl()) });
                break;
                case 2:
                  adStr = adStr + String.format("<a href='%s'><img width='320' height='50' src='%s'></img></a>", new Object[] { htmlEncode(this.adapter.adInfo.getClickurl()), htmlEncode(this.adapter.adInfo.getImgurl()) });
                break;
                case 3:
                  adStr = adStr + String.format("<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>", new Object[] { htmlEncode(this.adapter.adInfo.getClickurl()), htmlEncode(this.adapter.adInfo.getTxt()) });
                break;
                default:
                break;
                }

                htmlString = adStr;
                // The HTML is handed to the handler rather than used on this worker thread.
                handler2.post(new HtmlPostRunnable(this.adapter, htmlString));
            }
            else
            {
              this.adapter.notifyAdResult(false, null);
            }
          }
          else
          {
            Logger.e("AdsMOGO SDK", "LmMob request statuscode:" + statuscode);
            this.adapter.notifyAdResult(false, null);
          }
        }
        else
        {
          Logger.e("AdsMOGO SDK", "LmMob request StatusCode:" + response.getStatusLine().getStatusCode());
          this.adapter.notifyAdResult(false, null);
        }
      }
    } catch (Exception e) {
      this.adapter.notifyAdResult(false, null);
      Logger.e("AdsMOGO SDK", "LmMob request err:" + e);
    }
  }
}
