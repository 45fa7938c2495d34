/*
 * Timer task that first calls the layout's cancelTimer and then posts a RemoveViewRunnable for the
 * group to the layout's handler, so the view is removed on the handler's thread and not on the
 * Timer thread.
 */
package org.telvolin.store.adview;

import android.view.ViewGroup;

import java.util.TimerTask;

final class RemoveViewTimerTask extends TimerTask {
	private StoreLayout layout;
	private ViewGroup group;

	RemoveViewTimerTask(StoreLayout layoutRemoveView, ViewGroup groupRemoveView) {
		this.layout = layoutRemoveView;
		this.group = groupRemoveView;
	}

	@Override
	public final void run() {
		this.layout.cancelTimer();
		this.layout.handler.post(new RemoveViewRunnable(this.layout, this.group));
	}
}
