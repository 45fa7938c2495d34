package org.telvolin.store.controller.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreUtilTool;

/**
 * Downloads an APK that an ad offers, with a progress notification, and offers its install.
 * Started with the title and link extras that the update check sends, and optionally promptInstall (1: ask to
 * install as soon as the file is there), the tracking URLs durl, iurl, rurl with the package pkg
 * (handed to CountService), or isAXdXuXu with uuid, reqid and adid. Each start runs one
 * DownloadRunnable; the service stops after its last download.
 */
public class UpdateService extends Service {
	private static final String Tag = L.TAG;
	/** Progress is shown in steps of this many percent. */
	private static final int PROGRESS_STEP = 10;

	Handler handler;
	NotificationManager notificationManager;
	/** The intent of the latest start. */
	Intent launchIntent;
	/** The intent the service was first started with, to stop it by. */
	Intent serviceIntent;
	/** Downloads not finished yet. */
	int taskCount = 0;
	/**
	 * Ids start at 1 per service instance, so each running download has its own notification.
	 */
	private int nextId = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new UpdateHandler(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// Only the first intent is kept here; later starts change launchIntent only.
		if (serviceIntent == null) {
			serviceIntent = intent;
		}
		launchIntent = intent;
		String title = intent.getStringExtra("mogo_title");
		String url = intent.getStringExtra("mogo_link");
		// Without a link no notification is posted and taskCount stays unchanged.
		if (TextUtils.isEmpty(url)) {
			L.e(Tag, "UpdateService: no download link");
			return START_NOT_STICKY;
		}
		if (title == null) {
			title = "";
		}
		int id = ++nextId;
		// External app storage when available, else internal storage.
		File dir = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), "download");
		// The name is the MD5 of the link, so the same link always writes the same file.
		File file = new File(dir, StoreUtilTool.md5(url) + ".apk");
		// An empty intent, so tapping the notification opens nothing in particular.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		Notification notification = new Notification(android.R.drawable.stat_sys_download, title, System.currentTimeMillis());
		// Ongoing, so the user cannot swipe it away while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		setLatestEventInfo(notification, title, "0%", pendingIntent);
		notificationManager.notify(id, notification);
		// Counted before the thread starts, so the count never lags a running download.
		taskCount++;
		new Thread(new DownloadRunnable(this, intent.getIntExtra("promptInstall", 0), notification, pendingIntent,
				id, file, dir, url, title, intent.getStringExtra("durl"), intent.getStringExtra("rurl"),
				intent.getStringExtra("iurl"), intent.getStringExtra("pkg"))).start();
		return START_NOT_STICKY;
	}

	/**
	 * Writes url to file and updates the notification's progress. Returns the number of bytes
	 * written; throws on a network or storage error.
	 */
	long download(String url, File file, Notification notification, int id, PendingIntent pendingIntent,
			String title) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// The 30 s limits apply to connecting and to each read; a stalled server ends the download
		// with an exception.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		// HttpURLConnection does not follow redirects between http and https, so such a link ends
		// here as a non-200 answer.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
		}
		// The length is -1 when the server sends none, and progress then stays at 0%.
		long total = connection.getContentLength();
		long written = 0;
		int shownPercent = 0;
		InputStream in = connection.getInputStream();
		// false truncates an earlier file of the same link.
		OutputStream out = new FileOutputStream(file, false);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				written += n;
				// Computed in long, because written * 100 would overflow an int past about 21 MB.
				// Example: 3 MB of 10 MB gives 30%.
				int percent = total > 0 ? (int) (written * 100 / total) : 0;
				// A jump over several steps redraws once with the actual value, e.g. 0 to 37, and
				// the next redraw waits for 47.
				if (percent >= shownPercent + PROGRESS_STEP) {
					shownPercent = percent;
					setLatestEventInfo(notification, title, percent + "%", pendingIntent);
					notificationManager.notify(id, notification);
				}
			}
		} finally {
			// The streams are closed even when the copy fails; a partial file stays on disk.
			out.close();
			in.close();
			connection.disconnect();
		}
		return written;
	}

	/** Opens the system installer for the file. */
	void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * A finished download: a file served as Base64 text rather than as an APK (a zip, starting
	 * with "PK") is decoded in place. With promptInstall 1 the user is asked to install it.
	 */
	void handleBase64(File file, int promptInstall) {
		try {
			byte[] content = readFile(file);
			// Files shorter than two bytes are left as they are. A failed decode leaves the file
			// unchanged and still reaches the prompt below.
			if (content.length >= 2 && !(content[0] == 'P' && content[1] == 'K')) {
				// Raw and decoded content are both held in memory here.
				byte[] decoded = Base64.decode(content, Base64.DEFAULT);
				FileOutputStream out = new FileOutputStream(file, false);
				out.write(decoded);
				out.close();
			}
		} catch (Exception e) {
			L.e(Tag, "UpdateService: the download is neither an APK nor Base64", e);
		}
		if (promptInstall == 1) {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage("下载完成，是否安装?")
					.setPositiveButton("安装", new InstallClickListener(this, file))
					.setNegativeButton("取消", new CancelClickListener(this))
					.create();
			// A service has no window of its own, so the dialog uses the system-alert window type.
			// That needs the app's overlay permission.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
	}

	private static byte[] readFile(File file) throws IOException {
		// The loop reads until the array is full or the stream ends early.
		byte[] content = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			while (off < content.length) {
				int n = in.read(content, off, content.length - off);
				if (n < 0) break;
				off += n;
			}
		} finally {
			in.close();
		}
		return content;
	}

	/**
	 * Sets a notification's title, text and tap action, as the platform's removed
	 * Notification.setLatestEventInfo did.
	 */
	static void setLatestEventInfo(Notification notification, CharSequence title, CharSequence text,
			PendingIntent contentIntent) {
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = contentIntent;
	}
}
