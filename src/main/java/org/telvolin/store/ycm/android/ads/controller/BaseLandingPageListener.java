/*
 * Turns landing-page navigation events into fixed tracking codes sent through the base controller:
 * back 267, close 263, expand 264, forward 266 and unexpand 265. Both share callbacks are empty,
 * and the constructor's int argument is unused.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.app.Activity;

import org.telvolin.store.ycm.android.ads.listener.OnLandingPageListener;

final class BaseLandingPageListener
  implements OnLandingPageListener
{
  public BaseLandingPageListener(AdBaseController controller, int ignored) {
    this.controller = controller;
  }

  public final void OnBack()
  {
    this.controller.SendTrack(267);
  }

  public final void OnClose()
  {
    this.controller.SendTrack(263);
  }

  public final void OnExpand()
  {
    this.controller.SendTrack(264);
  }

  public final void OnForward()
  {
    this.controller.SendTrack(266);
  }

  @Override
  public final void OnShare(Activity activity)
  {
  }

  @Override
  public final void OnShareJSInit()
  {
  }

  public final void OnUnExpand()
  {
    this.controller.SendTrack(265);
  }

  private AdBaseController controller;
}
