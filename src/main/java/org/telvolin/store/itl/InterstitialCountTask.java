/*
 * Runnable that passes its StoreInterstitialCount and Context to a fresh
 * StoreInterstitialCountService, whose sendCount builds the count path and issues the GET request
 * on the running thread.
 */
package org.telvolin.store.itl;

import android.content.Context;

final class InterstitialCountTask implements Runnable{
	
	private StoreInterstitialCount countData;
	private Context context;
	
	public InterstitialCountTask(StoreInterstitialCore core ,StoreInterstitialCount count ,Context context){
		this.countData = count;
		this.context = context;
	}
	
	@Override
	public final void run() {
		StoreInterstitialCountService countService = new StoreInterstitialCountService();
		countService.sendCount(countData, context);
	}
	
}
