/*
 * A timer task that runs when the splash delay ends. It posts message 5 to the ad's handler, so
 * the jump is handled on the handler's thread rather than the timer's.
 */
package org.telvolin.store.adview;

import android.os.Message;

import java.util.TimerTask;

final class SplashJumpTask extends TimerTask
{
  private SplashAd ad;

  SplashJumpTask(SplashAd paramSplashAd)
  {
    this.ad = paramSplashAd;
  }

  public final void run()
  {
    Message localMessage = new Message();
    localMessage.what = 5;
    this.ad.handler.sendMessage(localMessage);
  }
}
