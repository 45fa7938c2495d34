package org.telvolin.store.adp.adapters;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.util.Logger;

final class AdClickWebViewClient extends WebViewClient {
  final FXrXaXcXtXaXlAdapter adapter;

  private AdClickWebViewClient (FXrXaXcXtXaXlAdapter adapter) {
    this.adapter = adapter;
  }

  AdClickWebViewClient (FXrXaXcXtXaXlAdapter adapter, byte flag) {
    this(adapter);
  }

  public final boolean shouldOverrideUrlLoading (WebView view, String url) {
    // Without an activity or ad there is nothing to open, but true is still returned so the
    // WebView never navigates to the link itself.
    if ((this.adapter.activity == null) || (this.adapter.ad == null)) {
      return true;
    }

    String type = this.adapter.ad.getAdclicktype();
    if (type.equals("0")) {
    }
    else if (type.equals("1")) {
      SendClickSingleton.getInstance();
      String codeString = toString();
      Intent intent;
      try {
        intent = new Intent(this.adapter.activity, StoreWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("link", this.adapter.ad.getAdclickurl1());
        // StoreWebView gets only this client's toString() in the extras and uses it to find the
        // adapter in the shared cache.
        SendClickSingleton.getCache().put(codeString, this.adapter);
        bundle.putString("sendClickSingleton", codeString);
        intent.putExtras(bundle);
        this.adapter.activity.startActivity(intent);
      } catch (Exception e) {
        // fall back to the system browser
        SendClickSingleton.getCache().remove(codeString);
        intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        intent.setData(Uri.parse(this.adapter.ad.getAdclickurl1()));
        this.adapter.activity.startActivity(intent);
        // The click is reported here only on the browser fallback; the in-app path does not report
        // it from this class.
        this.adapter.reportClick();
      }
    } else if (type.equals("2")) {
      String title;
      String message;
      String okMsg;
      String cancelMsg;
      // The match is case-insensitive, so "CN" also gets the Chinese dialog text.
      if (this.adapter.configCenter.getCountryCode().equalsIgnoreCase("cn")) {
        title = "提示";
        message = "确定要下载吗?";
        okMsg = "确认";
        cancelMsg = "取消";
      } else {
        title = "Message";
        message = "Are you sure you want to download?";
        okMsg = "OK";
        cancelMsg = "Cancel";
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
      builder.setMessage(message).setTitle(title)
              .setPositiveButton(okMsg, new AdClickDownloadConfirmListener(this))
              .setNegativeButton(cancelMsg, new AdClickDownloadCancelListener(this));

      builder.create();
      builder.show();
    } else if (type.equals("3")) {
      Intent intent = null;
      try {
        intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        intent.setData(Uri.parse(this.adapter.ad.getAdclickurl2()));
        this.adapter.activity.startActivity(intent);
        this.adapter.reportClick();
      }
      catch (Exception e) {
      }
    }
    else if (type.equals("4")) {
      try
      {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(this.adapter.ad.getAdclickurl3()));
        this.adapter.activity.startActivity(intent);
        this.adapter.reportClick();
        if (!TextUtils.isEmpty(this.adapter.ad.getAdclickurl3()))
        {
          FXrXaXcXtXaXlAdapter.loadUrl(this.adapter.ad.getAdclickurl3());
        }
      }
      catch (Exception e)
      {
        Logger.w("AdsMOGO SDK", "FXrXaXcXtXaXl open call err:" + e);
      }
    }

    // Always consumes the URL, including type "0" and any unrecognised type, which take no action.
    return true;
  }

  public final void onPageFinished (WebView view, String url) {
    if ((this.adapter.ad != null) && (this.adapter.configInterface != null)) {
      // The load counts as finished, and the beacon fires, only when both the ad and
      // configInterface are set.
      this.adapter.finishRequest(true, view);
      if (!TextUtils.isEmpty(this.adapter.ad.getBeacon())) {
        FXrXaXcXtXaXlAdapter.loadUrl(this.adapter.ad.getBeacon());
      }
    }

    super.onPageFinished(view, url);
  }
}
