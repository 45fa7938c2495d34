/*
 * Listens to a flip animation's progress. Once progress passes the halfway mark while the layout
 * is still transitioning, it calls resetTransitioning with false and removes the stored view group
 * from the layout.
 */
package org.telvolin.store.adview;

import android.view.ViewGroup;

import org.telvolin.store.animation.FlipProgressListener;

final class LayoutRemoveListener
  implements FlipProgressListener
{
  private StoreLayout layout;
  private ViewGroup group;

  LayoutRemoveListener(StoreLayout paramStoreLayout, ViewGroup paramViewGroup)
  {
    this.layout = paramStoreLayout;
    this.group = paramViewGroup;
  }

  @Override
  public final void onProgress(float paramFloat)
  {
    // Progress up to 0.5 does nothing, so the view is removed only in the second half of the flip;
    // a null group only resets the flag.
    if ((paramFloat > 0.5F) & this.layout.transitioning)
    {
      StoreLayout.resetTransitioning(this.layout, false);
      if (this.group != null)
        this.layout.removeView(this.group);
    }
  }
}
