/*
 * Background thread that sends a GET to each URL in the list, one after another, and records each
 * status code. A failure on one URL is caught, so the remaining URLs are still requested.
 */
package org.telvolin.store.adp.adapters;

import java.util.ArrayList;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

final class PublicCustomLoadUrlThread extends Thread{

	private ArrayList urls;
	
	public PublicCustomLoadUrlThread(PublicCustomSuperAdapter adapter, ArrayList urls){
		super();
		this.urls = urls;
	}
	@Override
	public void run() {
		// A null or empty list makes the thread finish at once.
		if(this.urls != null && this.urls.size() > 0){
			for (String url : (ArrayList<String>)urls) {
				try {
					StoreNetWorkHelper helper = new StoreNetWorkHelper();
					int statusCode = helper.getStatusCodeByGetType(url);
					L.i("AdKit SDK", "adkitP LoadUrl URL:" + url + ", StatusCode:" + statusCode);
				} catch (Exception e) {
					L.e("AdKit SDK", "adkitP LoadUrlThread err:" + e);
				}
			}
		}
	}
}
