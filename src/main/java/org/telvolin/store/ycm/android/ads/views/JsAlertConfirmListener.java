/*
 * Confirms a JavaScript alert's JsResult when its dialog button is clicked, which lets the blocked
 * page script continue.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertConfirmListener implements DialogInterface.OnClickListener{

    private JsResult jsResult;

    JsAlertConfirmListener(AdWebChromeClient client,JsResult result){
        this.jsResult = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        jsResult.confirm();
    }
}
