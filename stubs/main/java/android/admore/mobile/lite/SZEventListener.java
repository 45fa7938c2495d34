/*
 * Stand-in for the AnMob lite SDK's event helper (a third-party ad SDK that no registry serves;
 * not rebuilt). It puts a JavaScript object "anmob" on the ad's WebView whose calls reach the
 * subclass's actions, as the SDK's ad pages call them. sendShowlog and completeAction send the
 * show and action logs to the SDK's log server (GET log.anmob.example/show and /action).
 */
package android.admore.mobile.lite;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public abstract class SZEventListener {
	static final String LOG_URL = "http://log.anmob.example/";
	private final Handler main = new Handler(Looper.getMainLooper());
	private String lastSid = "";
	private String lastAdid = "";

	public SZEventListener(Context context, WebView webView) {
		webView.addJavascriptInterface(new Bridge(), "anmob");
	}

	public abstract void downloadApp(String url, String name, String packageName);
	public abstract void launchApp(String uri, String fallbackUrl);
	public abstract void launchWeiboApp(boolean installed, String url);
	public abstract void makeCall(String number);
	public abstract void openExternalBrowser(String url);
	public abstract void openInnerBrowser(String url);
	public abstract void sendMail(String to, String subject, String body);
	public abstract void sendSMS(String number, String body);

	/** Logs that the ad was shown. */
	public void sendShowlog(String sid, String adid, String extra) {
		lastSid = sid;
		lastAdid = adid;
		log("show", sid, adid);
	}

	/** Logs that the user acted on the shown ad. */
	public void completeAction() {
		log("action", lastSid, lastAdid);
	}

	private static void log(String event, String sid, String adid) {
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(LOG_URL + event + "?sid="
						+ URLEncoder.encode(String.valueOf(sid), "UTF-8") + "&adid=" + URLEncoder.encode(String.valueOf(adid), "UTF-8"))
						.openConnection();
				connection.getResponseCode();
				connection.disconnect();
			} catch (Exception e) {
				// the log is lost, as the SDK's would be offline
			}
		}).start();
	}

	/** What the ad page calls; each call runs on the main thread. */
	private final class Bridge {
		@JavascriptInterface
		public void downloadApp(String url, String name, String packageName) {
			main.post(() -> SZEventListener.this.downloadApp(url, name, packageName));
		}

		@JavascriptInterface
		public void launchApp(String uri, String fallbackUrl) {
			main.post(() -> SZEventListener.this.launchApp(uri, fallbackUrl));
		}

		@JavascriptInterface
		public void makeCall(String number) {
			main.post(() -> SZEventListener.this.makeCall(number));
		}

		@JavascriptInterface
		public void openExternalBrowser(String url) {
			main.post(() -> SZEventListener.this.openExternalBrowser(url));
		}

		@JavascriptInterface
		public void openInnerBrowser(String url) {
			main.post(() -> SZEventListener.this.openInnerBrowser(url));
		}

		@JavascriptInterface
		public void sendMail(String to, String subject, String body) {
			main.post(() -> SZEventListener.this.sendMail(to, subject, body));
		}

		@JavascriptInterface
		public void sendSMS(String number, String body) {
			main.post(() -> SZEventListener.this.sendSMS(number, body));
		}
	}
}
