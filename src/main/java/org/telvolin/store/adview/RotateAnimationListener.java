/*
 * Listens to an animation on a StoreLayout. When built with a non-null group, it starts the
 * layout's remove timer for that group. The layout is disabled while the animation runs and
 * enabled again at its end. At the end, if a timer is still set, the timer is cancelled, the group
 * is hidden and then removed 50 ms later. Then, if getTransitionResult is non-zero, a short shake
 * animation starts on the same layout.
 */
package org.telvolin.store.adview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.util.Timer;

import org.telvolin.store.util.StoreScreenCalc;

final class RotateAnimationListener implements Animation.AnimationListener {
	final StoreLayout layout;
	/**
	 * Stays null when the constructor gets null, in which case no remove timer is started.
	 */
	ViewGroup group;

	public RotateAnimationListener(StoreLayout layoutRotateAnimationListener, ViewGroup groupRotateAnimationListener) {
		this.layout = layoutRotateAnimationListener;
		if (groupRotateAnimationListener != null) {
			this.group = groupRotateAnimationListener;
			StoreLayout.startRemoveTimer(this.layout, this.group);
		}
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.layout.setEnabled(true);
		// A null timer means no removal is pending, so the group is left alone.
		if (this.layout.timer != null) {
			this.layout.cancelTimer();
			if (group != null) {
				group.setVisibility(View.GONE);
				new Timer().schedule(new RemoveViewAfterDelayTask(RotateAnimationListener.this), 50);
			}
		}
		// A result of 0 means no follow-up shake.
		final int transitionRangom = this.layout.getTransitionResult();
		if (transitionRangom == 0) {
			return;
		} else {
			final StoreLayout targetLayout = this.layout;
			final Activity activity = (Activity) this.layout.activityReference.get();
			final StoreLayout innerLayout = this.layout;
			Animation animation1 = null;
			int w = innerLayout.getWidth();
			int h = innerLayout.getHeight();
			double density = StoreScreenCalc.getDensity(activity);
			// An unmeasured layout, under 10 px in either dimension, falls back to 320 by 50, each
			// converted with the screen density.
			if (w < 10) {
				w = StoreScreenCalc.convertToScreenPixels(320, density);
			}
			if (h < 10) {
				h = StoreScreenCalc.convertToScreenPixels(50, density);
			}
			switch (transitionRangom) {
			case 1:
				// The layout swings between -5 and +5 degrees around its centre, for example
				// around (160, 25) for a 320 by 50 layout. Six reversing repeats give seven 50 ms
				// runs, 350 ms in total.
				animation1 = new RotateAnimation(-5, 5, w / 2, h / 2);
				animation1.setRepeatCount(6);
				animation1.setRepeatMode(Animation.REVERSE);
				animation1.setDuration(50);
				break;
			default:
				animation1 = new RotateAnimation(-5, 5, w / 2, h / 2);
				animation1.setRepeatCount(6);
				animation1.setRepeatMode(Animation.REVERSE);
				animation1.setDuration(50);
				break;
			}
			targetLayout.startAnimation(animation1);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// Disabled so the layout does not respond to input while the animation runs.
		this.layout.setEnabled(false);
	}

}
