/*
 * Routes link clicks and page-load events for an AdWebView. Clicks on mailto, sms and tel links
 * become Android intents, and every other link is loaded back into the same WebView. When a page
 * finishes and the view supports MRAID, the view's size, position, placement and state are pushed
 * to its mraidInterface before the ready and viewable events fire. The view's isLoaded flag makes
 * the load-finished listeners run once per AdWebView.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.MailTo;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

import org.telvolin.store.ycm.android.ads.util.EnumUtil;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class AdWebViewClient extends WebViewClient {

    private AdWebView webView;

    AdWebViewClient(AdWebView webView){
        this.webView = webView;
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The raw URL is kept because the decoded copy is used only to pick the scheme and fields;
        // fallback loads use the form the page gave.
        final String originalUrl = url;
        try {
            url = URLDecoder.decode(url, "UTF-8");
            Uri uri = Uri.parse(url);
            // A URL without a scheme makes getScheme return null, and the resulting exception
            // lands in the outer catch, which loads the URL normally.
            if (uri.getScheme().equalsIgnoreCase("mailto")) {
                MailTo mailTo = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_EMAIL,new String[] { mailTo.getTo() });
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                i.putExtra(Intent.EXTRA_CC, mailTo.getCc());
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                webView.context.startActivity(i);
            } else if (uri.getScheme().equalsIgnoreCase("sms")) {
                try{
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setType("vnd.android-dir/mms-sms");
                    String phone = "";
                    if(url.indexOf("?")>0){
                        // Skips the four characters of "sms:" and stops at the query; for
                        // "sms:12345?body=hi" the phone is "12345", and the body, taken after the
                        // first "=", is "hi".
                        phone = url.substring(4,url.indexOf("?"));
                    }else {
                        phone = url.substring(4);
                    }
                    String body = "";
                    if(url.indexOf("=")>0){
                        body = url.substring(url.indexOf("=")+1);
                    }else{
                        body = "";
                    }
                    it.putExtra("address",phone);
                    it.putExtra("sms_body",body);
                    webView.context.startActivity(it);
                }catch (Exception e){
                    // If the SMS intent can't be started, the plain URI goes to any app that can
                    // view it, in a new task.
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webView.context.startActivity(i);
                }

            } else if (uri.getScheme().equalsIgnoreCase("tel")) {
                // DIAL opens the dialer with the number filled in and does not place the call.
                Intent intent=new Intent("android.intent.action.DIAL");
                intent.setData(uri);
                webView.context.startActivity(intent);
            } else {
                view.loadUrl(originalUrl);
            }
        } catch (Exception e) {
            view.loadUrl(originalUrl);
        }
        // Always true, so WebView never loads the URL by itself; each branch above either hands
        // off to another app or calls loadUrl.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.addLog("onPageStarted issupportMraid = " + webView.supportMraid);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {

        if (webView.supportMraid) {
            // Push placement, features, sizes and state to the MRAID interface
            webView.mraidInterface.setPlacementType(webView.adPlacementType);
            // Device features must be set before they are queried on the next line.
            webView.mraidInterface.setDeviceFeatures();
            if (webView.mraidInterface.getDeviceFeatures().isSupported(
                    EnumUtil.FEATURES.inlineVideo)) {
                // Hardware acceleration can only be set on an Activity window, so other contexts
                // just log.
                if (webView.context instanceof Activity) {
                    ((Activity) webView.context).getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                } else {
                    LogUtil.addLog("onPageFinished Video support enabled, but context is not an activity, so cannot adjust web view window properties for hardware acceleration");
                }
            }

            // For a non-Activity context the rect stays at zero, so the height below is the full
            // display height.
            Rect rectgle = new Rect();
            Window window = null;
            if (webView.context instanceof Activity) {
                window = ((Activity) webView.context).getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
            }

            // Set the default width and height
            int width = webView.metrics.widthPixels;
            // Subtracts the top of the visible frame; for a 1920-pixel display whose visible frame
            // starts at 63, the height is 1857.
            int height = webView.metrics.heightPixels
                    - rectgle.top;

            // Custom expand properties are used only when all three are set; both sizes must parse
            // as integers or Integer.valueOf throws.
            if (webView.expandWidth != null
                    && webView.expandHeight != null
                    && webView.expandUseCustomClose != null) {
                webView.mraidInterface.setDefaultExpandProperties(Integer.valueOf(webView.expandWidth),
                        Integer.valueOf(webView.expandHeight), webView.expandUseCustomClose);
            } else {
                webView.mraidInterface.setDefaultExpandProperties(width, height, "false");
            }

            webView.mraidInterface.setScreenSize(width, height);
            webView.mraidInterface.setMaxSize(width, height);
            // From here width, height and position describe the view itself rather than the
            // screen.
            width = webView.getWidth();
            height = webView.getHeight();
            int[] location = new int[] { 0, 0 };
            webView.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];
            webView.mraidInterface.setDefaultPosition(x, y, width, height);
            webView.mraidInterface.setCurrentPosition(x, y, width, height);
            // A view with an other-loaded listener, as ExpandCreativeTask sets on the expanded
            // view, starts in the expanded state; any other view starts in the default state.
            if (webView.otherWebLoadedListener == null) {
                webView.mraidInterface.setState(EnumUtil.STATES.DEFAULT);
            } else {
                webView.mraidInterface.setState(EnumUtil.STATES.expanded);
            }

            // Ready and viewable fire last, after size, position and state are set, so the page
            // reads complete values.
            webView.mraidInterface.fireReadyEvent();
            webView.mraidInterface.setViewable(true);
            webView.mraidInterface.fireViewableChangeEvent(true);
        }
        // isLoaded makes the listeners run only on the first page finish, even if later navigation
        // finishes more pages.
        if(!webView.isLoaded){
            if(webView.mAdWebLoadedListener!=null){
                webView.mAdWebLoadedListener.onWebViewLoadFinished();
            }

            if(webView.otherWebLoadedListener != null){
                webView.otherWebLoadedListener.onWebViewLoadFinished();
            }
            webView.isLoaded = true;
        }
        LogUtil.addLog("Banner webview onPageFinish");
    }
}
