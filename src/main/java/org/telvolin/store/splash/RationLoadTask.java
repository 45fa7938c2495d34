/*
 * Wraps one ration and a context so that the core's click report for that ration can run later as
 * a Runnable.
 */
package org.telvolin.store.splash;

import android.content.Context;

import org.telvolin.store.model.obj.Ration;

  final class RationLoadTask
  implements Runnable
{
  private Context context;
  private StoreSplashCore  core;
  private Ration ration;

  public RationLoadTask(StoreSplashCore core, Ration ration, Context context)
  {
    this.core = core;
    this.ration = ration;
    this.context = context;
  }

  public final void run()
  {
    core.reportClick(ration, this.context);
  }
}
