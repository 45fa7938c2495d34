/*
 * Runs content-view loads for a banner on the handler's thread. Message 0 calls loadSupportSensor
 * and message 1 calls loadSdkInfo; any other code only reaches the default Handler handling.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.os.Handler;
import android.os.Message;

final class SensorHandler extends Handler {
    
    private AdBannerController controller;

    SensorHandler(AdBannerController adBannerController) {
        this.controller = adBannerController;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            controller.mContentView.loadSupportSensor();
        } else if (msg.what == 1) {
            controller.mContentView.loadSdkInfo();
        }
        super.handleMessage(msg);
    }

}
