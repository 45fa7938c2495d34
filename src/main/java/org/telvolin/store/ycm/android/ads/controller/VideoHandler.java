/*
 * Handles video request results. For what 1, the bundle's type and material are accepted only for
 * a prvd ad with a non-empty path; the material is then stored on the controller and reported as
 * received. Any other type, a missing type or material, or what 2 is reported as a failure, and
 * other what values are ignored.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.telvolin.store.ycm.android.ads.base.AdMaterial;

final class VideoHandler extends Handler {

    private AdVideoController controller;

    private VideoHandler(AdVideoController adVideoController) {
        controller = adVideoController;
    }

    VideoHandler(AdVideoController adVideoController, byte unused) {
        this(adVideoController);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg != null) {
            // what 1: ad received, what 2: request failed
            if (msg.what == 1) {
                Bundle b = msg.getData();
                String type = b.getString("ad_type");
                AdMaterial material = (AdMaterial) b.getSerializable("ad_material");
                if (type != null && material != null) {
                    // The comparison ignores case, so "PRVD" passes too. The material is stored
                    // only on success, so a rejected message keeps the previous one.
                    if (type.equalsIgnoreCase("prvd") && material.getcPath() != null
                            && material.getcPath().length() > 0) {
                        controller.mAdMateriadl = material;
                        if (controller.mControllerListener != null) {
                            controller.mControllerListener.onVideoReceived();
                        }
                    } else {
                        if (controller.mControllerListener != null)
                            controller.mControllerListener.onVideoFailedToReceiveAd();
                    }
                } else {
                    if (controller.mControllerListener != null)
                        controller.mControllerListener.onVideoFailedToReceiveAd();
                }
            } else if (msg.what == 2) {
                if (controller.mControllerListener != null)
                    controller.mControllerListener.onVideoFailedToReceiveAd();
            }
        }
    }

}
