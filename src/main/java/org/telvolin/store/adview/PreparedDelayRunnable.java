/*
 * Runs on its own thread once the video is prepared. It waits one second, then reports a
 * successful video send to the adapter registered under the web view's send count, if there is
 * one.
 */
package org.telvolin.store.adview;

import java.util.HashMap;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.itl.InterstitialManager;

final class PreparedDelayRunnable implements Runnable
{
	private VideoPreparedListener owner;
	PreparedDelayRunnable(VideoPreparedListener owner)
	{
		this.owner = owner;
	}
	
	public final void run()
	{
		try {
			// If the sleep is interrupted, the stack trace is printed and the report is still
			// sent.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		InterstitialManager.getInstance();
		HashMap<String, StoreAdapter> map = InterstitialManager.getSendCountMap();
		if (map != null && map.containsKey(owner.webView.sendCount)) {
			StoreAdapter adapter = map.get(owner.webView.sendCount);
			if (adapter != null) {
				adapter.onInterstitialVideoSendResult(true);
			}
		}
	}
}
