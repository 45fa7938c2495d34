/*
 * Handles banner request results on its Looper's thread: what 1 is a received ad and what 2 is a
 * failure. For what 1 it takes the type and material from the bundle and rebuilds the material's
 * HTML with Utils.getMraidCretive. It then reads the parent AdView's layout size and the confirm
 * rectangle parsed from mData, and hands all of it to the controller's content view. Afterwards it
 * calls onBannerReceived. A missing type, material or HTML, or a bad confirm number, is reported
 * as a failure instead.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.telvolin.store.ycm.android.ads.api.AdView;
import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.util.Utils;

final class BannerHandler extends Handler {
    
    private AdBannerController controller;

    private BannerHandler(AdBannerController adBannerController) {
        this.controller = adBannerController;
    }

    BannerHandler(AdBannerController adBannerController, byte unused) {
        this(adBannerController);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg != null) {
            // what 1: ad received, what 2: request failed
            if (msg.what == 1) {
                Bundle b = msg.getData();
                String type = b.getString("ad_type");
                // The material is stored on the controller before validation, so a rejected
                // message still replaces the previous material.
                controller.mAdMateriadl = (AdMaterial) b.getSerializable("ad_material");
                if (type != null && controller.mAdMateriadl != null
                        && !TextUtils.isEmpty(controller.mAdMateriadl.getcHtmlData())) {
                    // The HTML is replaced in place with the output of getMraidCretive, which also
                    // receives mData.
                    String htmlData = Utils.getMraidCretive(controller.mContext, controller.mAdMateriadl, controller.mData);
                    controller.mAdMateriadl.setcHtmlData(htmlData);
                    // If the content view has no parent it is not filled, yet onBannerReceived is
                    // still called below.
                    if (controller.mContentView.getParent() != null) {
                        int width = 0;
                        int height = 0;
                        // Size comes only from an AdView parent's layout params. Any other parent,
                        // or missing params, leaves 0 by 0, and MATCH_PARENT or WRAP_CONTENT
                        // arrive as their negative constants.
                        if (controller.mContentView.getParent() instanceof AdView) {
                            AdView adView = (AdView) controller.mContentView.getParent();
                            if (adView.getLayoutParams() != null) {
                                width = adView.getLayoutParams().width;
                                height = adView.getLayoutParams().height;
                            }
                        }

                        // A missing mData ends handling here with no listener callback at all.
                        if (null == controller.mData) {
                            return;
                        }

                        int x = 0;
                        int y = 0;
                        int cutWidth = 0;
                        int cutHeight = 0;

                        // Each confirm value stays 0 when missing; an empty or non-numeric value
                        // counts as a failed receive.
                        try {
                            if (null != controller.mData.getConfirmX()) {
                                // Integer.valueOf does not trim. For example, "12" gives x = 12,
                                // while " 12" throws and fails the whole ad.
                                x = Integer.valueOf(controller.mData.getConfirmX());
                            }

                            if (null != controller.mData.getConfirmY()) {
                                y = Integer.valueOf(controller.mData.getConfirmY());
                            }

                            if (null != controller.mData.getConfirmWidth()) {
                                cutWidth = Integer.valueOf(controller.mData.getConfirmWidth());
                            }

                            if (null != controller.mData.getConfirmHeight()) {
                                cutHeight = Integer.valueOf(controller.mData.getConfirmHeight());
                            }
                        } catch (NumberFormatException e) {
                            if (controller.mControllerListener != null) {
                                controller.mControllerListener.onBannerFailedToReceiveAd();
                            }
                            return;
                        }

                        if (null != controller.mData) {
                            controller.mContentView.setMdata(controller.mData);
                        }

                        controller.mContentView.setAdDownloadTrack(controller.mDownloadTrack);
                        // Passes the AdView width and height, then the confirm rectangle x, y,
                        // cutWidth, cutHeight. Each value is 0 when its source is absent.
                        controller.mContentView.setContent(controller.mAdMateriadl, width, height, x, y, cutWidth,
                                cutHeight);
                    }

                    if (controller.mControllerListener != null) {
                        controller.mControllerListener.onBannerReceived();
                    }
                } else {
                    if (controller.mControllerListener != null) {
                        controller.mControllerListener.onBannerFailedToReceiveAd();
                    }
                }
            } else if (msg.what == 2) {
                if (controller.mControllerListener != null) {
                    controller.mControllerListener.onBannerFailedToReceiveAd();
                }
            }
        }
    }

}
