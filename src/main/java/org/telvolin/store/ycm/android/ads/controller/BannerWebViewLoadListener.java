/*
 * When the banner's web view finishes loading, this reports a banner show to the track listener,
 * if one is set, and stores the current time in the controller's beginShowTime.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdWebViewLoadedListener;

final class BannerWebViewLoadListener implements AdWebViewLoadedListener
{
  BannerWebViewLoadListener(AdBannerController controller) {
    this.controller = controller;
  }
  public final void onWebViewLoadFinished() {
    if (this.controller.mAdBannerTrackListener != null)
      this.controller.mAdBannerTrackListener.onBannerShow();

    this.controller.beginShowTime = System.currentTimeMillis();
  }

  private AdBannerController controller;
}
