package org.telvolin.store.mriad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telvolin.store.util.L;

/**
 * A WebView for rich-media (MRAID) ads. The ad page talks to the SDK through the JavaScript
 * object "mraidBridge": its calls become the listener's callbacks, which run on the main thread.
 * A page that loads counts as succeeded, one that fails to load as failed. A close that the
 * listener leaves to the view hides it.
 */
public class StoreRMWebView extends WebView {
	private static final String Tag = L.TAG;

	/** The ad's side of the rich-media view. */
	public interface StoreRmViewListener {
		/** A request of the page that the view does not handle itself (a URL it opens). */
		public void handleRequest(String url);

		public void onAdStart();

		public void onAdStop();

		public void onAdSucceed();

		public void onAdFailure();

		/** @return true when the listener has expanded the ad itself */
		public boolean onExpand();

		public boolean onExpandClose();

		public boolean onResize();

		public boolean onResizeClose();

		/** @return true when the listener has closed the ad itself; else the view hides */
		public boolean onDefaultClose();
	}

	private final StoreRmViewListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean useCustomClose = false;
	/**
	 * onPageFinished can fire more than once for one page. This flag makes the listener hear
	 * exactly one of onAdSucceed or onAdFailure, and ignores a later "fail" event.
	 */
	private boolean resultSent = false;

	public StoreRMWebView(Context context, StoreRmViewListener listener, boolean inline) {
		super(context);
		this.listener = listener;
		getSettings().setJavaScriptEnabled(true);
		// The page must call its methods under this exact name; renaming it breaks every ad page.
		addJavascriptInterface(new Bridge(), "mraidBridge");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				sendResult(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				sendResult(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// WebViewClient callbacks run on the main thread, so the listener can be called
				// directly here, unlike from the Bridge.
				StoreRMWebView.this.listener.handleRequest(url);
				// Returning true stops the WebView from navigating itself; every link the page
				// follows goes only to the listener.
				return true;
			}
		});
	}

	private void sendResult(boolean succeeded) {
		if (resultSent) {
			return;
		}
		resultSent = true;
		if (succeeded) {
			listener.onAdSucceed();
		} else {
			listener.onAdFailure();
		}
	}

	/** The full-screen ad is now shown: the page is told so. */
	public void onShowFull() {
		// The mraid guards make this a no-op on a page without an mraid object or fireEvent,
		// instead of a script error.
		loadUrl("javascript:window.mraid && mraid.fireEvent && mraid.fireEvent('viewableChange', true)");
		listener.onAdStart();
	}

	/** Whether the page shows its own close button, so the SDK shows none. */
	public boolean getUseCustomClose() {
		return useCustomClose;
	}

	/** The page's calls, made on a thread of the WebView. */
	private final class Bridge {
		@JavascriptInterface
		public void useCustomClose(boolean custom) {
			useCustomClose = custom;
		}

		@JavascriptInterface
		public void open(final String url) {
			// Bridge calls arrive on a WebView background thread, so they are posted to the main
			// thread before the listener or the view is touched.
			handler.post(new Runnable() {
				public void run() {
					listener.handleRequest(url);
				}
			});
		}

		@JavascriptInterface
		public void event(final String name) {
			handler.post(new Runnable() {
				public void run() {
					dispatch(name);
				}
			});
		}
	}

	private void dispatch(String name) {
		L.d(Tag, "rich media event " + name);
		if ("start".equals(name)) {
			listener.onAdStart();
		} else if ("stop".equals(name)) {
			listener.onAdStop();
		} else if ("expand".equals(name)) {
			// The boolean results of onExpand, onExpandClose, onResize and onResizeClose are
			// ignored; only onDefaultClose's result decides anything.
			listener.onExpand();
		} else if ("expandClose".equals(name)) {
			listener.onExpandClose();
		} else if ("resize".equals(name)) {
			listener.onResize();
		} else if ("resizeClose".equals(name)) {
			listener.onResizeClose();
		} else if ("close".equals(name)) {
			// Only when the listener returns false does the view hide itself.
			if (!listener.onDefaultClose()) {
				setVisibility(View.GONE);
			}
		} else if ("fail".equals(name)) {
			// A "fail" after the page has already reported success changes nothing.
			sendResult(false);
		}
	}
}
