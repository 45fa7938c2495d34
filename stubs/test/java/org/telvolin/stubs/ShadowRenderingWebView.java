/*
 * Stand-in for the WebView's browser engine, which Robolectric does not have: each load is
 * reported to the page's clients as a finished page, as the engine would, and a web address that
 * gets no answer goes to the client's onReceivedError first; a web address whose
 * answer is not a page (an APK, say) goes to the download listener instead, and a page joins the
 * back/forward history, whose steps load their page again. The images of
 * loaded HTML are fetched so that their onload / onerror handlers, when they call a Java object
 * that the app added with addJavascriptInterface, reach that object. No script runs otherwise.
 */
package org.telvolin.stubs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowRenderingWebView extends ShadowWebView {
	private static final Pattern IMG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern SRC = Pattern.compile("src=['\"]([^'\"]+)['\"]");
	private static final Pattern HANDLER = Pattern.compile("%s=\"window\\.(\\w+)\\.(\\w+)\\(\\)");
	private final Handler main = new Handler(Looper.getMainLooper());
	@RealObject
	private WebView realView;
	private DownloadListener downloadListener;

	@Implementation
	protected void goBack() {
		super.goBack();
		main.post(() -> finished(getUrl()));
	}

	@Implementation
	protected void goForward() {
		super.goForward();
		main.post(() -> finished(getUrl()));
	}

	/** loadUrl(String) comes here too. */
	@Implementation
	protected void loadUrl(String url, Map<String, String> headers) {
		super.loadUrl(url, headers);
		rendered(url, null);
	}

	@Implementation
	protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		rendered(baseUrl, data);
	}

	@Implementation
	protected void loadData(String data, String mimeType, String encoding) {
		super.loadData(data, mimeType, encoding);
		rendered(null, data);
	}

	/** The web view that loaded a page last, for a run to act as a page's script would. */
	public static WebView lastLoaded() {
		return lastLoaded;
	}

	private static volatile WebView lastLoaded;

	private void rendered(String url, String html) {
		lastLoaded = realView;
		if (url != null && url.startsWith("javascript:")) {
			return;
		}
		if (html == null && url != null && url.startsWith("http")) {
			new Thread(() -> {
				String answer;
				try {
					answer = contentType(url);
				} catch (IOException e) {
					main.post(() -> failed(url, e));
					return;
				}
				String type = answer;
				// A status other than 200 still ends as a finished page, with no
				// onReceivedHttpError, which Android's WebView would call.
				main.post(() -> {
					if (type != null && !type.startsWith("text/") && !type.contains("json") && downloadListener != null) {
						// The user agent and content disposition are empty and the length 0, while
						// the WebView passes the answer's own.
						downloadListener.onDownloadStart(url, "", "", type, 0);
					} else {
						pushEntryToHistory(url);
						finished(url);
					}
				});
			}).start();
			return;
		}
		main.post(() -> finished(url));
		if (html == null) {
			return;
		}
		Matcher img = IMG.matcher(html);
		while (img.find()) {
			Matcher src = SRC.matcher(img.group());
			if (src.find()) {
				String tag = img.group();
				String source = src.group(1);
				new Thread(() -> {
					boolean loaded = fetch(source);
					main.post(() -> call(tag, loaded ? "onload" : "onerror"));
				}).start();
			}
		}
	}

	private void finished(String url) {
		if (getWebViewClient() != null) {
			getWebViewClient().onPageStarted(realView, url, null);
		}
		if (getWebChromeClient() != null) {
			getWebChromeClient().onProgressChanged(realView, 100);
		}
		if (getWebViewClient() != null) {
			getWebViewClient().onPageFinished(realView, url);
		}
	}

	/**
	 * No answer came (no such host, refused, timed out): the client hears of the error between the
	 * page's start and its finish, as Android's WebView tells it.
	 */
	private void failed(String url, IOException e) {
		WebViewClient client = getWebViewClient();
		if (client == null) {
			return;
		}
		int code = e instanceof UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP
				: e instanceof SocketTimeoutException ? WebViewClient.ERROR_TIMEOUT : WebViewClient.ERROR_CONNECT;
		client.onPageStarted(realView, url, null);
		client.onReceivedError(realView, code, String.valueOf(e.getMessage()), url);
		client.onPageFinished(realView, url);
	}

	/** The content type of a successful answer, null for another status; throws when none came. */
	private static String contentType(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		String type = connection.getResponseCode() == 200 ? connection.getContentType() : null;
		connection.disconnect();
		return type;
	}

	@Implementation
	protected void setDownloadListener(DownloadListener listener) {
		downloadListener = listener;
	}

	private static boolean fetch(String source) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
			boolean ok = connection.getResponseCode() == 200 && connection.getInputStream().read() >= 0;
			connection.disconnect();
			return ok;
		} catch (Exception e) {
			return false;
		}
	}

	private void call(String tag, String event) {
		Matcher handler = Pattern.compile(String.format(HANDLER.pattern(), event)).matcher(tag);
		if (!handler.find()) {
			return;
		}
		Object target = getJavascriptInterface(handler.group(1));
		if (target == null) {
			return;
		}
		try {
			// Any declared method is called, even one without @JavascriptInterface, which
			// Android's WebView would not expose to a page.
			Method method = target.getClass().getDeclaredMethod(handler.group(2));
			method.setAccessible(true);
			method.invoke(target);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
