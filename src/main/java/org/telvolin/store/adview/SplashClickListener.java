/*
 * Handles taps on the splash image. It stops the pending jump, opens StoreWebView with the cached
 * click link and a splash flag, counts the click with the core, and fires any click tracking URLs
 * on a background thread.
 */
package org.telvolin.store.adview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

final class SplashClickListener
  implements View.OnClickListener
{
  private SplashAd ad;

  SplashClickListener(SplashAd paramSplashAd)
  {
    this.ad = paramSplashAd;
  }

  public final void onClick(View paramView)
  {
    try
    {
      // Cancelling the timer means the jump task can no longer send message 5 after the tap.
      if ((this.ad.timer != null) && (this.ad.timerTask != null))
        this.ad.timer.cancel();
      Intent localIntent = new Intent(this.ad.context, StoreWebView.class);
      Bundle localBundle = new Bundle();
      localBundle.putString("link", this.ad.clickLink);
      localBundle.putString("sendClickSingleton", "");
      localBundle.putBoolean("isSplash", true);
      localIntent.putExtras(localBundle);
      this.ad.context.startActivity(localIntent);
      Ration localRation = new Ration();
      localRation.nid = this.ad.nid;
      // adType came from an int preference, so parseInt succeeds for values set by the
      // constructor.
      localRation.type = Integer.parseInt(this.ad.adType);
      this.ad.core.countClick(localRation);
      if ((this.ad.clickUrls != null) && (this.ad.clickUrls.size() > 0))
        new ClickUrlThread(this.ad, this.ad.clickUrls).start();
    }
    catch (Exception localException)
    {
      // Any exception lands here, including StoreWebView not being declared as an activity. The
      // error is logged and message 5 moves past the splash.
      L.e("AdsMOGO SDK", "Please add StoreWebView Activity");
      Message localMessage = new Message();
      localMessage.what = 5;
      this.ad.handler.sendMessage(localMessage);
    }
  }
}
