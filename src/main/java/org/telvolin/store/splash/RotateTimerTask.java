/*
 * Timer task that asks the core to rotate the ration in one slot each time it fires.
 */
package org.telvolin.store.splash;

import java.util.TimerTask;

import org.telvolin.store.util.L;

  final class RotateTimerTask
  extends TimerTask
{
  private StoreSplashCore  core;
  private int slot;

  public RotateTimerTask(StoreSplashCore core, int slot)
  {
    this.slot = 0;
    this.core = core;
    this.slot = slot;
  }

  public final void run()
  {
    // Exceptions are logged here so that a failure in one rotation does not escape into the
    // timer's thread.
    try {
      core.rotateRation(this.slot);
    }  catch (Exception e) {
      L.e("AdsMOGO SDK", "solash Core RotateTimerTask err:" + e);
    }
  }
}
