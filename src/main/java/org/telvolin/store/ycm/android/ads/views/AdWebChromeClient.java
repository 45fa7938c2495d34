/*
 * Shows native Android dialogs for two WebView prompts raised by an AdWebView's page: a
 * geolocation permission request and a JavaScript alert. Both dialogs are built on the owning
 * AdWebView's context, so that context must be able to host a dialog. Each answer goes back
 * through the callback or JsResult that WebView supplied.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdWebChromeClient extends WebChromeClient {
    private AdWebView webView;

    AdWebChromeClient(AdWebView webView){
        this.webView = webView;
    }
    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin,
                                                         GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        final String requestOrigin = origin;
        final GeolocationPermissions.Callback requestCallback = callback;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.context)
                    .setMessage(requestOrigin + " 请求获取您的位置信息")
                    .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Grants location access to this origin for this request only; the
                            // third argument false means the choice is not retained.
                            requestCallback.invoke(requestOrigin, true, false);
                        }
                    })
                    .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCallback.invoke(requestOrigin, false, false);
                        }
                    });
            // The prompt is not cancelable, so it ends only through one of the two buttons, and
            // each button answers the callback.
            builder.setCancelable(false);
            builder.create();
            builder.show();
        } catch (Exception e) {
            // If the dialog cannot be built or shown, the request is denied so the page still gets
            // an answer.
            requestCallback.invoke(requestOrigin, false, false);
        }
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        final JsResult localResult = result;
        AlertDialog.Builder builder = new AlertDialog.Builder(
                webView.context).setTitle(message).setPositiveButton("确定",
                new JsAlertConfirmListener(this,localResult));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells WebView the alert is handled here; the page script stays blocked
        // until JsAlertConfirmListener confirms the result.
        return true;
    }
}
