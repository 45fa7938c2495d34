/*
 * Handles page events for an API ad's WebView. When a page finishes, it reports success and queues
 * an ApiCountTask. A tap is routed by adInfo's link type. Types 3 to 8 build dial, video, audio,
 * map, SMS or mail intents from adInfo.link_Url and call reportClick on success. Type 2 downloads
 * ".apk" links through UpdateService. Types 0, 1, other values and non-APK type-2 links go through
 * adapter.openLink.
 */
package org.telvolin.store.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.TimeUnit;

import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.util.L;

final class ApiWebViewClient extends WebViewClient {
    private APIAdapter adapter;

    ApiWebViewClient(APIAdapter adapter, byte marker) {
        this(adapter);
    }

    private ApiWebViewClient(APIAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Success is reported before the count task is queued, on every page-finished callback.
        this.adapter.notifyResult(true, webView);
        // Uses the shared static scheduler with zero delay. The count task gets the marker "1",
        // the session id and the ad id.
        APIAdapter.scheduler.schedule(new ApiCountTask(this.adapter, "1", this.adapter.sessionId, this.adapter.adInfo.id), 0L, TimeUnit.MILLISECONDS);
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // With no activity nothing opens, but true is still returned, so the ad view never follows
        // the link.
        if (this.adapter.activity != null) {
            // Cases 3 to 8 and type-2 APKs act on adInfo.link_Url and ignore the URL the WebView
            // tried to load. Cases 0, 1 and default use that loaded URL.
            switch (this.adapter.adInfo.getLink_Type()) {
                case 3:
                    try {
                        String dialUrl = this.adapter.adInfo.link_Url;
                        if (this.adapter.adInfo.link_Url.startsWith("tel")) {
                            dialUrl = this.adapter.adInfo.link_Url.replace("/", "");
                        }
                        try {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(dialUrl));
                            this.adapter.activity.startActivity(intent);
                            this.adapter.reportClick();
                        } catch (Exception e) {
                            L.e("AdsMOGO SDK", "can't call");
                        }
                    } catch (Exception e) {
                        L.w("AdsMOGO SDK", "API open call err:" + e);
                    }
                    break;
                case 4:
                    try {
                        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(this.adapter.adInfo.link_Url));
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setDataAndType(Uri.parse(this.adapter.adInfo.link_Url), "video/*");
                        this.adapter.activity.startActivity(intent2);
                        this.adapter.reportClick();
                        break;
                    } catch (Exception e2) {
                        L.w("AdsMOGO SDK", "API play video err:" + e2);
                        break;
                    }
                case 5:
                    try {
                        Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse(this.adapter.adInfo.link_Url));
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent3.setDataAndType(Uri.parse(this.adapter.adInfo.link_Url), "audio/*");
                        this.adapter.activity.startActivity(intent3);
                        this.adapter.reportClick();
                        break;
                    } catch (Exception e3) {
                        L.w("AdsMOGO SDK", "API play audio err:" + e3);
                        break;
                    }
                case 6:
                    try {
                        Uri mapUri = Uri.parse(this.adapter.adInfo.link_Url);
                        Intent intent4 = new Intent("android.intent.action.VIEW", mapUri);
                        this.adapter.activity.startActivity(intent4);
                        this.adapter.reportClick();
                        break;
                    } catch (Exception e4) {
                        L.w("AdsMOGO SDK", "API open map err:" + e4);
                        break;
                    }
                case 7:
                    try {
                        Uri messageUri = Uri.parse(this.adapter.adInfo.link_Url);
                        // SENDTO opens a messaging app for the URI in link_Url. Case 8 builds the
                        // same kind of intent for mail URIs.
                        Intent intent5 = new Intent("android.intent.action.SENDTO", messageUri);
                        this.adapter.activity.startActivity(intent5);
                        this.adapter.reportClick();
                        break;
                    } catch (Exception e5) {
                        L.w("AdsMOGO SDK", "API send message err:" + e5);
                        break;
                    }
                case 8:
                    try {
                        Uri mailUri = Uri.parse(this.adapter.adInfo.link_Url);
                        Intent intent6 = new Intent("android.intent.action.SENDTO", mailUri);
                        this.adapter.activity.startActivity(intent6);
                        this.adapter.reportClick();
                        break;
                    } catch (Exception e6) {
                        L.w("AdsMOGO SDK", "API send mail err:" + e6);
                        break;
                    }
                // Where default sits in the switch does not change matching. Unlisted types behave
                // like 0 and 1.
                default:
                    this.adapter.openLink(this.adapter.activity, url);
                    break;
                case 1:
                    this.adapter.openLink(this.adapter.activity, url);
                    break;
                case 2:
                    if (!this.adapter.adInfo.link_Url.toLowerCase().endsWith(".apk")) {
                        this.adapter.openLink(this.adapter.activity, this.adapter.adInfo.link_Url);
                        break;
                    } else {
                        try {
                            Intent intent8 = new Intent(this.adapter.activity, UpdateService.class);
                            intent8.putExtra("mogo_title", "APK");
                            intent8.putExtra("mogo_link", this.adapter.adInfo.link_Url);
                            this.adapter.activity.startService(intent8);
                            this.adapter.reportClick();
                            break;
                        } catch (Exception e8) {
                            this.adapter.openLink(this.adapter.activity, this.adapter.adInfo.link_Url);
                            break;
                        }
                    }
                case 0:
                    this.adapter.openLink(this.adapter.activity, url);
                    break;
            }
        }
        // Always true: every tap is handled here, not by WebView navigation.
        return true;
    }
}
