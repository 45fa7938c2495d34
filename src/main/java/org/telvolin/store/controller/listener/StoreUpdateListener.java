package org.telvolin.store.controller.listener;

import org.telvolin.store.model.obj.UpdateInfo;

/**
 * Set on StoreAppUpdateRemind by an app that shows its own update prompt instead of the SDK's
 * dialog.
 */
public interface StoreUpdateListener {
	/** A newer version of the app is offered. */
	public void onAppUpdateRemindReturnedInfo(UpdateInfo update);
}
