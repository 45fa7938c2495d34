/*
 * Runs one download and reports the outcome to the UpdateService's handler as a single Message.
 * The DownloadInfo built at the start rides in obj and the notification id rides in arg1. what is
 * 0 for success and 1 for failure, with the failure text stored in a Bundle under "faild".
 */
package org.telvolin.store.controller.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Message;

import java.io.File;

/**
 * 下载线程
 *
 */
final class DownloadRunnable implements Runnable {

	private UpdateService service;
	private Message message;
	private Notification notification;
	private PendingIntent pendingIntent;
	private int id;
	private File apkFile;
	private File dirFile;
	private String url;
	private String title;

	// 应用下载地址、上报地址、安装地址、应用包名
	private String downloadUrl;
	private String reportUrl;
	private String installUrl;
	private String packageName;
	private int state;

	public DownloadRunnable(UpdateService service, final int state, final Notification notification,
			final PendingIntent pendingIntent, int id, File file, File dir, String url, String title,
			String downloadUrl, String reportUrl, String installUrl, String packageName) {
		this.service = service;
		// The message is taken from the handler once, here, and each path through run fills in and
		// sends this same instance.
		this.message = this.service.handler.obtainMessage();
		this.notification = notification;
		this.pendingIntent = pendingIntent;
		this.id = id;
		this.apkFile = file;
		this.dirFile = dir;
		this.url = url;
		this.title = title;
		this.downloadUrl = downloadUrl;
		this.reportUrl = reportUrl;
		this.installUrl = installUrl;
		this.packageName = packageName;
		this.state = state;
	}

	@Override
	public final void run() {
		DownloadInfo info = new DownloadInfo(this.service);
		info.title = title;
		info.notification = notification;
		info.file = apkFile;
		info.setDownloadUrl(downloadUrl);
		info.setReportUrl(reportUrl);
		info.setInstallUrl(installUrl);
		info.setPackageName(packageName);
		info.setState(state);
		message.what = 0;
		message.obj = info;
		message.arg1 = id;

		// Creating the folder and the empty file first keeps storage failures, reported as an SD
		// card problem, apart from the network failures caught below.
		try {
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			if (!apkFile.exists()) {
				apkFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("faild", "\"" + title + "\"下载失败，您的SD卡存在异常。");
			message.setData(bundle);
			this.service.handler.sendMessage(message);
			return;
		}

		try {
			// Only a positive return from download sends the what=0 message. Zero or a negative
			// value sends nothing, and an exception is turned into a what=1 message.
			if (this.service.download(url, apkFile, notification, id, pendingIntent, title) > 0L) {
				this.service.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("faild", "\"" + title + "\"下载失败，请确认您的网络连接是否正常。");
			message.setData(bundle);
			this.service.handler.sendMessage(message);
		}
	}

}
