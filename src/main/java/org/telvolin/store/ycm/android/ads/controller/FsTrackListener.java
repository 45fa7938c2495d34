/*
 * Maps full-screen ad events to fixed tracking codes sent through SendTrack: custom close 211, end
 * 212, landing page opened 214 and show 216.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdFsTrackListener;

final class FsTrackListener
  implements AdFsTrackListener
{
  FsTrackListener(AdFsController controller)
  {
    this.controller = controller;
  }

  public final void onFsCustomClose() {
    this.controller.SendTrack(211);
  }

  public final void onFsEnd() {
    this.controller.SendTrack(212);
  }

  public final void onFsOpenLadingPage() {
    this.controller.SendTrack(214);
  }

  public final void onFsShow() {
    this.controller.SendTrack(216);
  }

  private AdFsController controller;
}
