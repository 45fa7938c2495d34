/*
 * After the full-screen web view finishes loading, this reports a show to the track listener and a
 * display to the controller listener, skipping each when unset. It then records beginShowTime,
 * which the touch listener later uses to compute dts.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdWebViewLoadedListener;

final class FsWebViewLoadListener
  implements AdWebViewLoadedListener
{
  FsWebViewLoadListener(AdFsController controller)
  {
    this.controller = controller;
  }

  public final void onWebViewLoadFinished() {
    if (this.controller.mAdFsTrackListener != null)
      this.controller.mAdFsTrackListener.onFsShow();

    if (this.controller.mControllerListener != null) {
      this.controller.mControllerListener.onDisplayFullScreenAd();
    }
    this.controller.beginShowTime = System.currentTimeMillis();
  }

  private AdFsController controller;
}
