package org.telvolin.store.ycm.android.ads.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.telvolin.store.controller.StoreNetWorkHelper;

/**
 * HTTP for the embedded SDK, on the SDK's network helper.
 */
public final class HttpUtil {
	private HttpUtil() {
	}

	/**
	 * GETs url and returns the body to read; throws when there is no answer or its status is not
	 * 200.
	 */
	public static InputStream requestGet(String url) throws IOException {
		HttpResponse response = new StoreNetWorkHelper().executeGetType(new HttpGet(url));
		if (response == null || response.getStatusLine().getStatusCode() != 200) {
			throw new IOException("GET " + url + " failed");
		}
		// The caller owns the returned stream and must close it.
		return response.getEntity().getContent();
	}
}
