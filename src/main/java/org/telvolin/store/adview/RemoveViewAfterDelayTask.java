/*
 * Timer task that posts the removal of the listener's group to the layout's handler, moving the
 * view change off the Timer thread; RotateAnimationListener schedules it 50 ms after hiding the
 * group.
 */
package org.telvolin.store.adview;

import java.util.TimerTask;

final class RemoveViewAfterDelayTask extends TimerTask {
	private RotateAnimationListener listener;

	RemoveViewAfterDelayTask(RotateAnimationListener listenerRemoveView) {
		this.listener = listenerRemoveView;
	}

	@Override
	public final void run() {
		listener.layout.handler.post(new RemoveViewRunnable(listener.layout, listener.group));
	}
}
