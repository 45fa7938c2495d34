/*
 * Pushes the layout's current subView into the given group, with the stored mode and offsets, when
 * run. The layout is held only through a weak reference, so a pending task does not keep it alive,
 * and if it has been collected the run does nothing. subView is read when the task runs, not when
 * it is built.
 */
package org.telvolin.store.adview;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class StoreLayoutShowTask implements Runnable {
	private WeakReference layoutRef;
	private ViewGroup group;
	/**
	 * Both offsets default to -3 when the three-argument constructor is used.
	 */
	private int offsetX = -3;
	private int offsetY = -3;
	private int mode;

	public StoreLayoutShowTask(StoreLayout layoutShowTask, ViewGroup groupShowTask, int modeShowTask) {
		this.layoutRef = new WeakReference(layoutShowTask);
		this.group = groupShowTask;
		this.mode = modeShowTask;
	}

	public StoreLayoutShowTask(StoreLayout layoutShowTask, ViewGroup groupShowTask, int modeShowTask, int offsetXShowTask, int offsetYShowTask) {
		this.layoutRef = new WeakReference(layoutShowTask);
		this.group = groupShowTask;
		this.offsetX = offsetXShowTask;
		this.offsetY = offsetYShowTask;
		this.mode = modeShowTask;
	}

	@Override
	public final void run() {
		StoreLayout layout = (StoreLayout) this.layoutRef.get();
		if (layout != null) {
			layout.pushSubView(layout.subView, this.group, this.mode, this.offsetX, this.offsetY);
		}
	}
}
