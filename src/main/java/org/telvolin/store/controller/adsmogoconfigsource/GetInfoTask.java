/*
 * Timer task that reloads the source's config on each run while the config interface allows
 * get-info refresh. Otherwise it destroys the get-info timer.
 */
package org.telvolin.store.controller.adsmogoconfigsource;

import java.util.TimerTask;

import org.telvolin.store.util.L;

final class GetInfoTask extends TimerTask {
	private StoreConfigSource source;
	GetInfoTask(StoreConfigSource source) {
		this.source = source;
	}
	@Override
	public final void run() {
		L.d("AdsMOGO SDK", "getInfoStart");
		if (this.source.configInterface != null && this.source.configInterface.isGetinfoRefresh()) {
			this.source.loadConfig();
			return;
		}
		this.source.destroyGetInfoTimer();
	}

}
