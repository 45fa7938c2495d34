/*
 * A RelativeLayout that reacts to its own size changes by reading a given parent group's size. If
 * that size is large enough, it places a close button and queues a centred layout of that size.
 * The close button and its params live on the shared StoreLayout and are created once, then reused
 * on later size changes. The final update is posted to the StoreLayout's handler as an
 * UpdateLayoutTask rather than applied inline.
 */
package org.telvolin.store.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;

final class SizeAwareLayout extends RelativeLayout
{
  final RelativeLayout contentLayout;
  final StoreLayout layout;
  private ViewGroup parentGroup;
  private Activity activity;

  SizeAwareLayout(StoreLayout paramStoreLayout, Context paramContext, ViewGroup paramViewGroup, Activity paramActivity, RelativeLayout paramRelativeLayout)
  {
    super(paramContext);
    this.layout = paramStoreLayout;
    this.parentGroup = paramViewGroup;
    this.activity = paramActivity;
    this.contentLayout = paramRelativeLayout;
  }

  protected final void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    try
    {
      // Sizing follows the parent group, not the w and h passed to this view.
      int width = this.parentGroup.getWidth();
      int height = this.parentGroup.getHeight();
      // fall back to the measured size before the parent is laid out
      if ((width <= 100) && (height <= 20))
      {
        width = this.parentGroup.getMeasuredWidth();
        height = this.parentGroup.getMeasuredHeight();
      }
      // A size up to 100 px wide or 20 px high counts as not yet laid out, and nothing changes.
      // For example, a 320x50 parent passes and yields centred params of 320x50, while 320x10 is
      // skipped.
      if ((width > 100) && (height > 20))
      {
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(width, height);
        localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The params are built once and only for ad types 2 and 16, both sized to the close
        // background bitmap. For any other type they stay null.
        if (this.layout.closeButtonParams == null)
        {
          if (this.layout.configCenter.getAdType() == 2)
          {
            Bitmap localBitmap = this.layout.closeBackground.getBitmap();
            this.layout.closeButtonParams = new RelativeLayout.LayoutParams(localBitmap.getWidth(), localBitmap.getHeight());
            // Type 2 also gets a 10 px right margin.
            this.layout.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            this.layout.closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.layout.closeButtonParams.setMargins(0, 0, 10, 0);
          }
          else if (this.layout.configCenter.getAdType() == 16)
          {
            Bitmap localBitmap = this.layout.closeBackground.getBitmap();
            this.layout.closeButtonParams = new RelativeLayout.LayoutParams(localBitmap.getWidth(), localBitmap.getHeight());
            this.layout.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            this.layout.closeButtonParams.setMargins(0, 0, 0, 0);
          }
        }
        if (this.layout.closeButton == null)
        {
          this.layout.closeButton = new Button(this.activity);
          this.layout.closeButton.setBackgroundDrawable(this.layout.closeBackground);
        }
        else
        {
          // A view can belong to only one parent, so a reused button is detached by clearing every
          // child of its current parent, including any other views that parent holds.
          ViewParent localViewParent = this.layout.closeButton.getParent();
          if (localViewParent != null)
            ((RelativeLayout)localViewParent).removeAllViews();
        }
        this.layout.closeContainer.addView(this.layout.closeButton, this.layout.closeButtonParams);
        // The computed params go to UpdateLayoutTask through the handler, so they apply on a later
        // turn of that handler's looper. Any exception above is only printed.
        this.layout.handler.post(new UpdateLayoutTask(this, localLayoutParams));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
