/*
 * On ACTION_DOWN, notifies the listener, records the touch point and the time since beginShowTime,
 * then opens the ad's click URL.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import org.telvolin.store.ycm.android.ads.conListener.AdOnTouchListener;

final class VideoTouchHandler implements AdOnTouchListener {
    
    private AdVideoController controller;

    VideoTouchHandler(AdVideoController adVideoController) {
        this.controller = adVideoController;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (controller.mControllerListener != null) {
                controller.mControllerListener.onClickVideo();
            }

            controller.pst = event.getX() + "," + event.getY();

            // Milliseconds since showVideo; for example, a touch 2500 ms after the show gives
            // "2500".
            controller.dts = String.valueOf((System.currentTimeMillis() - controller.beginShowTime));

            controller.onClickVideo(controller.mData.getClickUrl());
        }

        return false;
    }

}
