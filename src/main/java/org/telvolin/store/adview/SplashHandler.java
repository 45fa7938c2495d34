/*
 * Turns SplashAd's numbered messages into impression counting, view changes and listener callbacks
 * on the handler's thread. Cases 2 and 5 cancel the ad's timer first when a jump task exists, so
 * no jump fires afterwards.
 */
package org.telvolin.store.adview;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

final class SplashHandler extends Handler
{
  private SplashAd ad;

  SplashHandler(SplashAd paramSplashAd)
  {
    this.ad = paramSplashAd;
  }

  // 1: ad loaded, 2: ad failed, 3: show image, 5: jump past the splash
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    case 1:
    {
      // Success counts the impression with the core, tells the listener with a null view and the
      // value 48, then fires impression URLs through ClickUrlThread.
      L.d("AdsMOGO SDK", "adsmogo splash  AdSuccess");
      Ration localRation = new Ration();
      localRation.nid = this.ad.nid;
      localRation.type = Integer.parseInt(this.ad.adType);
      this.ad.core.countImpression(this.ad.context, localRation);
      if (this.ad.listener != null)
        this.ad.listener.requestAdSuccess(null, 48);
      if ((this.ad.impressionUrls != null) && (this.ad.impressionUrls.size() > 0))
        new ClickUrlThread(this.ad, this.ad.impressionUrls).start();
      break;
    }
    case 2:
      L.d("AdsMOGO SDK", "adsmogo splash AdFail");
      // timerTask is null when failure comes from the constructor's early no-ad return, since
      // nothing was scheduled there.
      if ((this.ad.timer != null) && (this.ad.timerTask != null))
        this.ad.timer.cancel();
      if (this.ad.listener != null)
        this.ad.listener.requestAdFail(this.ad.container);
      break;
    case 3:
      // Both -1 values are MATCH_PARENT, so the image fills the container.
      this.ad.container.addView(this.ad.imageView, new ViewGroup.LayoutParams(-1, -1));
      break;
    case 5:
      if ((this.ad.timer != null) && (this.ad.timerTask != null))
        this.ad.timer.cancel();
      L.d("AdsMOGO SDK", "adsmogo splash  jump");
      // playEnd is reached both from the timer and from a failed click.
      if (this.ad.listener != null)
        this.ad.listener.playEnd();
      break;
    default:
      break;
    }
  }
}
