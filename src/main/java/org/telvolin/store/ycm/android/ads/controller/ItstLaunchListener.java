/*
 * Forwards an interstitial close to the controller listener as onCloseItst. Nothing happens when
 * no listener is set.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdItstLaunchListener;

final class ItstLaunchListener
  implements AdItstLaunchListener
{
  ItstLaunchListener(AdItstController controller)
  {
    this.controller = controller;
  }

  public final void itstClose() {
    if (this.controller.mControllerListener != null)
      this.controller.mControllerListener.onCloseItst();
  }

  private AdItstController controller;
}
