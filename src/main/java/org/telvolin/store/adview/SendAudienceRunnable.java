/*
 * Sends audience data through AudienceSender for the second constructor argument; the first
 * argument is ignored.
 */
package org.telvolin.store.adview;

import org.telvolin.store.controller.audience.AudienceSender;

final class SendAudienceRunnable implements Runnable {
	private StoreLayout layout;

	public SendAudienceRunnable(StoreLayout layout, StoreLayout layoutSendAudience) {
		this.layout = layoutSendAudience;
	}

	@Override
	public final void run() {
		new AudienceSender(this.layout).sendAudience();
	}
}
