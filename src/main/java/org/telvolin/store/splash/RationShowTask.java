/*
 * Defers showing one ration: when run, it asks the given core to show the ration it was built
 * with.
 */
package org.telvolin.store.splash;

import org.telvolin.store.model.obj.Ration;

 final class RationShowTask
  implements Runnable
{
  private StoreSplashCore  core;
  private Ration ration;

  public RationShowTask(StoreSplashCore core, Ration ration)
  {
    this.core = core;
    this.ration = ration;
  }

  public final void run()
  {
    core.showRation(ration);
  }
}
