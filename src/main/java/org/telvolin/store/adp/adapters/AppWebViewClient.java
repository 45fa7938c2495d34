/*
 * Handles page events for the adapter's ad WebView. When a page finishes, it reports success and
 * posts event "1". Each tap posts event "2" and then acts on adInfo's click type and content. Type
 * "1" opens the in-app StoreWebView, with the adapter cached under this client's toString() key.
 * Type "2" downloads through UpdateService, either at once or after a confirm dialog. Type "3"
 * dials and type "4" composes an SMS. Navigation is always blocked.
 */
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
import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.util.L;
import org.telvolin.store.util.TaskScheduler;

final class AppWebViewClient extends WebViewClient {
    /**
     * Package-visible because DownloadConfirmListener reaches the adapter through this client.
     */
    final AXdXuXuAdapter adapter;

    AppWebViewClient(AXdXuXuAdapter adapter, byte marker) {
        this(adapter);
    }

    private AppWebViewClient(AXdXuXuAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onPageFinished(WebView webView, String url) {
        // Success is reported only when adInfo, config and a scheduler all exist. Otherwise the
        // load goes unreported.
        if (this.adapter.adInfo != null && this.adapter.config != null) {
            TaskScheduler scheduler = this.adapter.config.getScheduler();
            if (scheduler != null) {
                this.adapter.notifyResult(true, webView);
                scheduler.execute(new AppEventPostTask(this.adapter, "1"));
            }
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        TaskScheduler scheduler = this.adapter.config.getScheduler();
        if (scheduler != null) {
            // Event "2" is queued before the click content is checked, so taps that open nothing
            // still send it.
            scheduler.execute(new AppEventPostTask(this.adapter, "2"));
        }
        if (this.adapter.adInfo != null) {
            String clickcontent = this.adapter.adInfo.getClickcontent();
            String clicktype = this.adapter.adInfo.getClicktype();
            // Missing type, content or context leaves the tap consumed with no action.
            if (TextUtils.isEmpty(clicktype) || TextUtils.isEmpty(clickcontent) || this.adapter.context == null) {
                return true;
            }
            if (clicktype.equals("1")) {
                SendClickSingleton.getInstance();
                String sendClickSingleton = toString();
                try {
                    SendClickSingleton.getCache().put(sendClickSingleton, this.adapter);
                    Intent intent = new Intent(this.adapter.context, StoreWebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("link", clickcontent);
                    bundle.putString("sendClickSingleton", sendClickSingleton);
                    intent.putExtras(bundle);
                    this.adapter.context.startActivity(intent);
                } catch (Exception e) {
                    // Drops the cached adapter, opens the content with a system VIEW intent, and
                    // records the click here.
                    SendClickSingleton.getCache().remove(sendClickSingleton);
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(clickcontent));
                    this.adapter.context.startActivity(intent2);
                    this.adapter.recordClick();
                }
            } else if (clicktype.equals("2")) {
                // Without a dialog, the download starts at once. keys[0] is the appid stored by
                // AppKeyParseTask.
                if (!this.adapter.config.getDownloadIsShowDialog()) {
                    try {
                        Intent intent3 = new Intent(this.adapter.context, UpdateService.class);
                        intent3.putExtra("mogo_title", "APK");
                        intent3.putExtra("mogo_link", clickcontent);
                        intent3.putExtra("isAXdXuXu", true);
                        intent3.putExtra("uuid", this.adapter.keys[0]);
                        intent3.putExtra("reqid", this.adapter.adInfo.getReqid());
                        intent3.putExtra("adid", this.adapter.adInfo.getAdid());
                        this.adapter.context.startService(intent3);
                    } catch (Exception e2) {
                        Intent intent4 = new Intent();
                        intent4.setAction("android.intent.action.VIEW");
                        intent4.setData(Uri.parse(clickcontent));
                        this.adapter.context.startActivity(intent4);
                    }
                    // Recorded whether the service started or the VIEW fallback ran.
                    this.adapter.recordClick();
                } else {
                    String message;
                    String title;
                    String positiveText;
                    String negativeText;
                    // A country code of "cn", in any letter case, picks Chinese labels. Any other
                    // code picks English.
                    if (this.adapter.region.getCountryCode().equalsIgnoreCase("cn")) {
                        title = "提示";
                        message = "确定要下载吗?";
                        positiveText = "确认";
                        negativeText = "取消";
                    } else {
                        title = "Message";
                        message = "Are you sure you want to download?";
                        negativeText = "Cancel";
                        positiveText = "OK";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
                    // Only the positive button downloads. DownloadConfirmListener then records the
                    // click. Cancel records nothing.
                    builder.setMessage(message).setTitle(title).setPositiveButton(positiveText, new DownloadConfirmListener(this, clickcontent)).setNegativeButton(negativeText, new AppDownloadCancelListener(this));
                    builder.create();
                    builder.show();
                }
            } else if (clicktype.equals("3")) {
                try {
                    // The content is a bare number, so "tel:" is prefixed. For example, "10086"
                    // becomes "tel:10086".
                    Intent intent5 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + clickcontent));
                    intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.adapter.context.startActivity(intent5);
                    this.adapter.recordClick();
                } catch (Exception e3) {
                    L.e("AdsMOGO SDK", "Can't call");
                }
            } else if (clicktype.equals("4")) {
                try {
                    // content is "<number>,<message body>"
                    String[] split = clickcontent.split(",");
                    // The split is on every comma. So "10086,hi, there" sends only "hi", and
                    // content with no comma opens nothing.
                    if (split.length >= 2) {
                        Intent intent6 = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + split[0]));
                        intent6.putExtra("sms_body", split[1]);
                        this.adapter.context.startActivity(intent6);
                        this.adapter.recordClick();
                    }
                } catch (Exception e4) {
                    L.e("AdsMOGO SDK", "Cannot send a message");
                }
            }
        }
        // Returning true keeps the ad view from following any link.
        return true;
    }
}
