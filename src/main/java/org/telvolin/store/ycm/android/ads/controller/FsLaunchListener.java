/*
 * Relays full-screen ad lifecycle events to the controller's listener, skipping each call when no
 * listener is set. While a landing page is open, the dialog's timer is held with parseTimer, and
 * it is resumed with resumeTimer when the page ends. Both dialog calls are skipped when there is
 * no dialog.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdFsLaunchListener;

final class FsLaunchListener
  implements AdFsLaunchListener
{
  FsLaunchListener(AdFsController controller)
  {
    this.controller = controller;
  }

  public final void fsFinish() {
    if (this.controller.mControllerListener != null)
      this.controller.mControllerListener.onFinishFullScreenAd();
  }

  public final void fsLandingPageParse()
  {
    if (this.controller.dialog != null) {
      this.controller.dialog.parseTimer();
    }

    if (this.controller.mControllerListener != null)
      this.controller.mControllerListener.onStartFullScreenLandPage();
  }

  public final void fsLandingPageResume()
  {
    if (this.controller.dialog != null) {
      this.controller.dialog.resumeTimer();
    }

    if (this.controller.mControllerListener != null)
      this.controller.mControllerListener.onEndFullScreenLandpage();
  }

  private AdFsController controller;
}
