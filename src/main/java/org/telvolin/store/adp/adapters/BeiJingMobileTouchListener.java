/*
 * Triggers the adapter's click handling on each finger-down event. It returns false so the touch
 * is not consumed and the view still handles it.
 */
package org.telvolin.store.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class BeiJingMobileTouchListener implements View.OnTouchListener {
	 private BeiJingMobileApiAdapter adapter;
	 
	 BeiJingMobileTouchListener(BeiJingMobileApiAdapter adapter) {

	    this.adapter = adapter;
	 }
	 @Override
	 public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
	    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
	      adapter.handleClick();
	    return false;
	 }
}
