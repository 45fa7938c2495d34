/*
 * Performs the server-to-server request for the adapter: it gets the request URL, fetches the
 * HTML, parses it into adContent and then picks a path. An empty URL, an empty body, a parse error
 * or a null result each report failure with no view. A non-empty network list posts
 * S2sFailRunnable to fall back to the SDK ad, and a null or empty list shows the API ad.
 */
package org.telvolin.store.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import org.telvolin.store.util.L;

final class S2sRequestRunnable implements Runnable {
	private StoreS2sAdapter adapter;

	private S2sRequestRunnable(StoreS2sAdapter adapter) {
		this.adapter = adapter;
	}

	S2sRequestRunnable(StoreS2sAdapter adapter, byte b) {
		this(adapter);
	}

	public final void run() {
		String str = this.adapter.getRequestUrl();
		L.e("AdsMOGO SDK", "自动优化 请求地址:" + str + "," + this.adapter.hashCode());

		if (TextUtils.isEmpty(str)) {
			this.adapter.notifyResult(false, null);
		} else {
			String html = this.adapter.httpRequestGetHtml(str);

			if (TextUtils.isEmpty(html)) {
				L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
				this.adapter.notifyResult(false, null);
			} else {
				try {
					// A parse exception is handled like a null result, so adContent is reset and
					// the failure path below runs.
					this.adapter.adContent = this.adapter.parseS2sXml(html);
				} catch (Exception e) {
					this.adapter.adContent = null;
					L.e("AdsMOGO SDK", "parseS2sXml err:" + e);
					e.printStackTrace();
				}
				if (this.adapter.adContent == null) {
					L.e("AdsMOGO SDK", " S2sEntity is null");
					this.adapter.notifyResult(false, null);
				} else {
					if (this.adapter.adContent.getNetworks() != null)
						if (this.adapter.adContent.getNetworks().size() > 0) {
							// If configInterface or its handler is null, nothing is posted and no
							// result is reported for this request.
							if (this.adapter.configInterface != null) {
								Handler handler = this.adapter.configInterface
										.getHandler();
								if (handler != null)
									handler
											.post(new S2sFailRunnable(adapter));
							}
						} else
							this.adapter.showApiAd();
					else
						this.adapter.showApiAd();
				}
			}
		}

	}
}
