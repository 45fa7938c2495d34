/*
 * Passes calls from a full-screen ad's web content to its AdFsController. Tracking, click routing,
 * bookmarks, closing the browser view and opening URLs or videos work as in the banner version,
 * but clicks go to onClickFs. Sensor, blow, share and SDK-info calls go to the controller's
 * dialog, and only while that dialog exists and is showing. Several hooks do nothing.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.ycm.android.ads.listener.AdWebOldSdkListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class FsWebOldSdkListener
  implements AdWebOldSdkListener
{
  FsWebOldSdkListener(AdFsController controller)
  {
    this.controller = controller;
  }

  /**
   * Decimal text is parsed to the track type, for example "214" becomes 214. Non-numeric text is
   * only logged.
   */
  public final void actevt(String trackType)
  {
    try {
      this.controller.SendTrack(Integer.valueOf(trackType));
      return;
    }
    catch (NumberFormatException nmfe) {
      LogUtil.addErrorLog("网页发送消息错误");
    }
  }

  public final void adClick(String url) {
    try {
      // A null or empty url falls back to the click URL stored in the ad data.
      if ((url != null) && (url.length() > 0)) {
        String decodedUrl = URLDecoder.decode(url, "utf-8");
        this.controller.onClickFs(decodedUrl);
      } else {
        this.controller.onClickFs(this.controller.mData.getClickUrl());
      }
    }
    catch (UnsupportedEncodingException e) {
      // If UTF-8 decoding is rejected, the stored click URL is used, so every call still reaches
      // onClickFs.
      this.controller.onClickFs(this.controller.mData.getClickUrl());
    }
  }

  public final void addbookmark(String json) {
    this.controller.addbaseBookmark(json);
  }

  public final void addcalendar(String data)
  {
  }

  public final void addpicture(String data)
  {
  }

  public final void closesensor() {
    // Every dialog call in this class is guarded on the dialog being present and showing, so calls
    // that arrive before the dialog appears or after it is dismissed are dropped.
    if ((this.controller.dialog != null) && (this.controller.dialog.isShowing()))
      this.controller.dialog.closeSensor();
  }

  public final void closeweb(String data) {
    // browserView is static and shared by every controller. Setting it to null after finish makes
    // a repeated closeweb a no-op.
    if (AdBaseController.browserView != null) {
      AdBaseController.browserView.finish();
      AdBaseController.browserView = null;
    }
  }

  public final void endblow() {
    if ((this.controller.dialog != null) && (this.controller.dialog.isShowing()))
      this.controller.dialog.endblow();
  }

  public final void loadsdkinfo(String data)
  {
    if ((this.controller.dialog != null) && (this.controller.dialog.isShowing()))
      this.controller.dialog.loadSdkInfo();
  }

  public final void openbysystem(String json)
  {
    try
    {
      // A missing "url" key throws JSONException, and an unhandled URL throws
      // ActivityNotFoundException. Both are only printed, and no activity starts.
      JSONObject jsonObject = new JSONObject(json);
      String url = jsonObject.getString("url");
      Intent intent = new Intent();

      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      this.controller.mContext.startActivity(intent);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  public final void opensensor() {
    if ((this.controller.dialog != null) && (this.controller.dialog.isShowing()))
      this.controller.dialog.openSensor();
  }

  public final void openvideo(String url) {
    // An empty url does nothing. Otherwise the decoded URL is opened as video/mp4, and any failure
    // is only logged.
    if (url.length() > 0)
      try {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse(URLDecoder.decode(url, "utf-8")), "video/mp4");
        this.controller.mContext.startActivity(intent);
      } catch (Exception nmfe) {
        LogUtil.addErrorLog("播放video错误");
      }
  }

  public final void openweb(String url)
  {
    try
    {
      // Only the landing-page listener and current ad are set on StoreWebView here, and both must
      // be set before startActivity.
      StoreWebView.setLandingPageListener(this.controller.onLandingPageListener);
      StoreWebView.setCurrentAd(this.controller.mData);

      Intent intent = new Intent();
      intent.putExtra("isaXdXcXhXiXnXa", true);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      Bundle localIntentData = new Bundle();
      localIntentData.putBoolean("isopenweb", true);
      localIntentData.putBoolean("istransparent", this.controller.mAdMateriadl.isTrans());
      localIntentData.putString("browserurl", URLDecoder.decode(url.toString(), "utf-8"));
      intent.putExtras(localIntentData);
      intent.setClass(this.controller.mContext, StoreWebView.class);
      this.controller.mContext.startActivity(intent);
    }
    catch (Exception nmfe) {
      LogUtil.addErrorLog("网页地址错误");
    }
  }

  public final void setShareContent(String content)
  {
  }

  public final void share(String data) {
    if ((this.controller.dialog != null) && (this.controller.dialog.isShowing()))
      this.controller.dialog.onShareClicked();
  }

  public final void startblow()
  {
    if ((this.controller.dialog != null) && (this.controller.dialog.isShowing()))
      this.controller.dialog.startblow();
  }

  public final void supports() {
    // The page's capability query goes to the dialog's loadSupportSensor.
    if ((this.controller.dialog != null) && (this.controller.dialog.isShowing()))
      this.controller.dialog.loadSupportSensor();
  }

  private AdFsController controller;
}
