/*
 * Calls post() with the ration key on the first constructor argument, then, if its response status
 * is "0" and it has a config interface with a handler, queues an AdapterRunnable that shows the
 * banner of the second argument.
 */
package org.telvolin.store.adp.adapters;

import android.os.Handler;

import org.telvolin.store.model.obj.Ration;

final class RationResultTask implements Runnable {

	private Ration ration;
	private AnMobAPIAdapter adapter;
	private AnMobAPIAdapter owner;


	public RationResultTask(AnMobAPIAdapter out, AnMobAPIAdapter adapter, Ration ration2) {
		this.adapter = out;
		this.owner = adapter;
		this.ration = ration2;
	}

	@Override
	public final void run() {

		adapter.post(this.ration.key);
		if (adapter.adResponse.status.equals("0") &&
		adapter.configInterface != null) {
			Handler han = adapter.configInterface.getHandler();
			if (han != null) {
				han.post(new AdapterRunnable(adapter, owner));
			}
		}
	}
}
