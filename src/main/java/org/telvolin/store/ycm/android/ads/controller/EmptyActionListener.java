/*
 * Supplies an OnActionListener whose share and JS-init callbacks do nothing; the constructor keeps
 * neither argument.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.app.Activity;

import org.telvolin.store.ycm.android.ads.listener.OnActionListener;

final class EmptyActionListener implements OnActionListener {

    public EmptyActionListener(AdBannerController adBannerController, int currentModel) {
    }

    @Override
    public final void OnShare(Activity activity) {
    }

    @Override
    public final void OnJSInit(Activity activity) {
    }

}
