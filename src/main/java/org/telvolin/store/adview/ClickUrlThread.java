/*
 * Sends a plain GET to each URL in a list on its own thread and logs the HTTP status code for each
 * one. SplashHandler passes it the impression URLs, and SplashClickListener passes it the click
 * URLs.
 */
package org.telvolin.store.adview;

import java.util.ArrayList;
import java.util.Iterator;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

final class ClickUrlThread extends Thread
{
  private ArrayList urls;

  public ClickUrlThread(SplashAd paramSplashAd, ArrayList paramArrayList)
  {
    this.urls = paramArrayList;
  }

  public final void run()
  {
    if ((this.urls != null) && (this.urls.size() > 0))
    {
      Iterator localIterator = this.urls.iterator();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        // Each URL has its own try block, so a failed request is logged and the loop moves on to
        // the next URL.
        try
        {
          L.i("AdsMOGO SDK", "mogoP LoadUrl:" + str + ", StatusCode:" + new StoreNetWorkHelper().getStatusCodeByGetType(str));
        }
        catch (Exception localException)
        {
          L.e("AdsMOGO SDK", "mogoP LoadUrlThread err:" + localException);
        }
      }
    }
  }
}
