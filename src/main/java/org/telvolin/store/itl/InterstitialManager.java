/*
 * Holds two lazily created statics: one InterstitialManager and a shared raw HashMap from
 * getSendCountMap. Each getter creates its object on the first call and returns that same object
 * afterwards.
 */
package org.telvolin.store.itl;

import java.util.HashMap;

import org.telvolin.store.util.L;

public final class InterstitialManager {
	private static InterstitialManager up_instance = null;

	private static HashMap up_sendCountMap = null;


	public static InterstitialManager getInstance() {
		if (up_instance == null) {
			up_instance = new InterstitialManager();
		}
		L.d("AdsMOGO SDK", "StoreInterstitialVideoSendCount : "+up_instance);
		return up_instance;
	}
	
	public static HashMap getSendCountMap(){
		if (up_sendCountMap == null) {
			up_sendCountMap = new HashMap();
		}
		return up_sendCountMap;
	}
}
