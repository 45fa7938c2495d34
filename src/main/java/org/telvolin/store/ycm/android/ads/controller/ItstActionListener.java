/*
 * Implements OnActionListener for the interstitial controller with no behaviour: both callbacks
 * are empty, and the constructor keeps neither argument.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.app.Activity;

import org.telvolin.store.ycm.android.ads.listener.OnActionListener;

final class ItstActionListener
  implements OnActionListener
{
  public ItstActionListener(AdItstController controller, int ignored)
  {
  }

  public final void OnJSInit(Activity activity)
  {
  }

  public final void OnShare(Activity activity)
  {
  }
}
