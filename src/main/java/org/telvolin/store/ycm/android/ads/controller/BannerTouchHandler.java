/*
 * On ACTION_DOWN, records the banner touch point as pst and the time since beginShowTime as dts.
 * It then notifies the listener and, for img banners, opens the click URL.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import org.telvolin.store.ycm.android.ads.conListener.AdOnTouchListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class BannerTouchHandler implements AdOnTouchListener {
    
    private AdBannerController controller;

    BannerTouchHandler(AdBannerController adBannerController) {
        this.controller = adBannerController;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        LogUtil.addLog("banner ontouch");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Built from float coordinates relative to the view, for example "12.5,40.0".
            controller.pst = event.getX() + "," + event.getY();

            controller.dts = String.valueOf((System.currentTimeMillis() - controller.beginShowTime));

            if (controller.mControllerListener != null) {
                controller.mControllerListener.onClickBanner();
            }

            // Only img banners open the click URL here; other types get just the listener
            // callback. A null type would throw.
            if (controller.mAdMateriadl.getcType().equalsIgnoreCase("img")) {
                if (controller.mData != null)
                    controller.onClickBanner(controller.mData.getClickUrl());
            }
        }
        return false;
    }
    
}
