/*
 * Touch callback for ad views, with the same signature and boolean result as View.OnTouchListener.
 */
package org.telvolin.store.ycm.android.ads.conListener;

import android.view.MotionEvent;
import android.view.View;

public interface AdOnTouchListener {

    boolean onTouch(View v, MotionEvent event);
}
