/*
 * Refresh step for full-screen ads. It requests a new ad only while the controller's isRun flag is
 * set, so clearing the flag stops this runnable from making further requests.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.base.RunContent;

final class FsRefreshRunnable
  implements RunContent
{
  FsRefreshRunnable(AdFsController controller)
  {
    this.controller = controller;
  }

  public final void run()
  {
    if (this.controller.isRun)
      this.controller.request();
  }

  private AdFsController controller;
}
