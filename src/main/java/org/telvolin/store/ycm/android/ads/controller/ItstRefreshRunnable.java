/*
 * Refresh step for interstitial ads. It calls request only while the controller's isRun flag is
 * set, so clearing the flag stops requests from this runnable.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.base.RunContent;

final class ItstRefreshRunnable
  implements RunContent
{
  ItstRefreshRunnable(AdItstController controller)
  {
    this.controller = controller;
  }

  public final void run() {
    if (this.controller.isRun)
      this.controller.request();
  }

  private AdItstController controller;
}
