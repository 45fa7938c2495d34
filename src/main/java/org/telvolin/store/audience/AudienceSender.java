/*
 * Collects app, device and network details and reports them in a single HTTP GET to a config host,
 * logging the status code. send makes the network call on the calling thread and does nothing when
 * no activity was given.
 */
package org.telvolin.store.audience;

import android.app.Activity;
import android.os.Build;

import java.net.URLEncoder;
import java.util.Random;

import org.apache.http.client.methods.HttpGet;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;

public final class AudienceSender
{
  private Activity activity;
  private String appId;

  public AudienceSender(Activity paramActivity, String paramString)
  {
    this.activity = paramActivity;
    this.appId = paramString;
  }

  public final void send()
  {
    L.i("AdsMOGO SDK", "sendAudiance start");
    if (this.activity != null)
    {
      // Picks a random entry from getThirdDomains; an empty list makes the modulo throw
      // ArithmeticException.
      String domain = (String)StoreRequestDomain.getThirdDomains().get(Math.abs(new Random().nextInt()) % StoreRequestDomain.getThirdDomains().size());
      String aid = this.appId;
      String uid = GetUserInfo.getDeviceID(this.activity);
      String packageName = GetUserInfo.getPackageName(this.activity);
      String appVersion = GetUserInfo.getVersionName(this.activity);
      String versionCode = "" + GetUserInfo.getVersionCode(this.activity);
      String networkType = GetUserInfo.getNetworkType(this.activity);
      String mnValue = GetUserInfo.getOperators(this.activity);
      // Release and model are URL-encoded with the platform default charset; the other values are
      // inserted exactly as returned.
      String osVersion = URLEncoder.encode(Build.VERSION.RELEASE);
      String deviceModel = URLEncoder.encode(Build.MODEL);
      String siValue = GetUserInfo.getScreenSize(this.activity);
      String siSuffix = GetUserInfo.GetxCxPxUxIxnxfxox();
      String raValue = GetUserInfo.getMemoryInfo(this.activity);
      // The order must match the fourteen %s placeholders below. Index 2 fills vr with a fixed
      // string, index 13 fills cn, and indexes 10 and 11 are joined into si with no separator.
      Object[] arrayOfObject = new Object[14];
      arrayOfObject[0] = aid;
      arrayOfObject[1] = uid;
      arrayOfObject[2] = "1.4.1";
      arrayOfObject[3] = packageName;
      arrayOfObject[4] = appVersion;
      arrayOfObject[5] = versionCode;
      arrayOfObject[6] = networkType;
      arrayOfObject[7] = mnValue;
      arrayOfObject[8] = osVersion;
      arrayOfObject[9] = deviceModel;
      arrayOfObject[10] = siValue;
      arrayOfObject[11] = siSuffix;
      arrayOfObject[12] = raValue;
      arrayOfObject[13] = "cn";
      // The host is "cfg." followed by the second domain and the chosen third domain, concatenated
      // with no separator added between them.
      String url = String.format("http://cfg." + StoreRequestDomain.getSecondDomain() + domain + "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s%s&ra=%s&cn=%s", arrayOfObject);
      L.i("AdsMOGO SDK", "audianceUrl>>>>>" + url);
      // The status code is only logged; send neither returns nor checks it.
      int statusCode = new StoreNetWorkHelper().getStatusCodeByGetType(url);
      L.i("AdsMOGO SDK", "sendAudiance finish status code-->" + statusCode);
    }
  }
}
