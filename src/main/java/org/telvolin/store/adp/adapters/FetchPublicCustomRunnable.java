/*
 * Task that fetches the publicCustom record for the ration's nid and type and stores it on the
 * adapter. When nothing comes back it reports a failed request; otherwise it moves on to
 * interactivePublicCustom.
 */
package org.telvolin.store.adp.adapters;

import org.telvolin.store.util.L;

final class FetchPublicCustomRunnable implements Runnable{
	
	private PublicCustomInterstitialAdapter adapter;
	
	private FetchPublicCustomRunnable(PublicCustomInterstitialAdapter adapter){
		this.adapter = adapter;
	}

	/**
	 * The byte argument only selects this package-visible constructor; its value is never read.
	 */
	FetchPublicCustomRunnable(PublicCustomInterstitialAdapter adapter, byte marker){
		this(adapter);
	}

	@Override
	public void run() {
		adapter.publicCustom = adapter.getPublicCustom(adapter.getRation().nid, adapter.getRation().type);
		if(adapter.publicCustom == null){
			L.w("AdKit SDK", "getPublicCustom fail publicCustom is null");
			adapter.sendInterstitialRequestResult(false);
		}else{
			adapter.interactivePublicCustom();
		}
	
	}

}
