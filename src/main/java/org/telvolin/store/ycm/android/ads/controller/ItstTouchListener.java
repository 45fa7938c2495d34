/*
 * On touch-down this notifies the listener with onClickItst. It records pst as "x,y", for example
 * "80.0,200.0", and dts as milliseconds since beginShowTime, for example 2000 for a tap 2 s after
 * load. Only "img" material, matched case-insensitively, also opens the ad's click URL. It returns
 * false so the event continues to other handlers.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import org.telvolin.store.ycm.android.ads.conListener.AdOnTouchListener;

final class ItstTouchListener
  implements AdOnTouchListener
{
  ItstTouchListener(AdItstController controller)
  {
    this.controller = controller;
  }

  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (this.controller.mControllerListener != null) {
        this.controller.mControllerListener.onClickItst();
      }
      this.controller.pst = (event.getX() + "," + event.getY());
      this.controller.dts = String.valueOf(System.currentTimeMillis() - this.controller.beginShowTime);
      if (this.controller.mAdMateriadl.getcType().equalsIgnoreCase("img"))
        this.controller.onClickItst(this.controller.mData.getClickUrl());
    }
    return false;
  }

  private AdItstController controller;
}
