/*
 * Runs on a separate thread and passes the stored view group to the layout core's showAd.
 */
package org.telvolin.store.adview;

import android.view.ViewGroup;

final class GroupRemoveThread extends Thread
{
  private StoreLayout layout;
  private ViewGroup group;

  GroupRemoveThread(StoreLayout paramStoreLayout, ViewGroup paramViewGroup)
  {
    this.layout = paramStoreLayout;
    this.group = paramViewGroup;
  }

  public final void run()
  {
    this.layout.core.showAd(this.group);
  }
}
