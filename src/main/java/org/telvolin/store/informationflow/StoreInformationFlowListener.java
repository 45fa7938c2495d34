/*
 * Callbacks for the two request kinds: onSuccess and onError report the list fetch, and
 * onADSuccess and onADError report a single getAd request. They can arrive on worker threads.
 */
package org.telvolin.store.informationflow;

public abstract interface StoreInformationFlowListener {
	
	public abstract void onSuccess();
	
	/**
	 * Receives either an ad that already had detail or a freshly parsed one.
	 */
	public abstract void onADSuccess(InformationFlow localInformationFlow);

	public abstract void onADError();
	
	public abstract void onError();

}
