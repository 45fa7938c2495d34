package org.telvolin.store.adp.adapters;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

/**
 * Posts one event of the ad to the API: type "1" is the show, "2" the click. GET
 * Event.mh?type={type}&appid={the ration's key}&sessionid={sessionId}.
 */
final class ApiCountTask implements Runnable {
	private final APIAdapter adapter;
	private final String type;
	private final String sessionId;
	private final String adId;

	ApiCountTask(APIAdapter adapter, String type, String sessionId, String adId) {
		this.adapter = adapter;
		this.type = type;
		this.sessionId = sessionId;
		this.adId = adId;
	}

	@Override
	public void run() {
		// The template takes type, key and session id in that order. adId is only logged and is
		// not sent.
		String url = String.format(APIAdapter.eventUrlTemplate, type, adapter.getRation().key, sessionId);
		L.d("Mediation SDK", "API event " + type + " of ad " + adId + " StatusCode:"
				+ new StoreNetWorkHelper().getStatusCodeByGetType(url));
	}
}
