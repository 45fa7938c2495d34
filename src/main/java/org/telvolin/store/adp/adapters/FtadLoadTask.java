package org.telvolin.store.adp.adapters;

import org.telvolin.store.model.obj.Ration;

/**
 * Wraps the ad request for the ration's key so it can be handed to a scheduler.
 */
final class FtadLoadTask implements Runnable {
  private FXrXaXcXtXaXlAdapter adapter;
  private Ration        ration;

  public FtadLoadTask (FXrXaXcXtXaXlAdapter adapter, Ration ration) {
    this.adapter = adapter;
    this.ration = ration;
  }

  public final void run () {
    FXrXaXcXtXaXlAdapter.requestAd(this.adapter, this.ration.key);
  }
}
