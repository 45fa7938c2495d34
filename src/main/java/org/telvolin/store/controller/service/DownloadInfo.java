/*
 * Holds one download's data as it travels from DownloadRunnable to UpdateHandler inside
 * Message.obj. The handler reads file, title and notification directly, and reads the URLs and
 * package name through the accessors. The constructor ignores its service argument.
 */
package org.telvolin.store.controller.service;

import android.app.Notification;

import java.io.File;

final class DownloadInfo {
	File file;
	String title;
	Notification notification;
	private String downloadUrl;
	private String reportUrl;
	private String installUrl;
	private String packageName;
	/**
	 * Defaults to 0. Whatever value is set here is passed to handleBase64 after a completed
	 * download.
	 */
	private int state = 0;

	DownloadInfo(UpdateService service) {
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final String getInstallUrl() {
		return installUrl;
	}

	public final void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

	public final String getReportUrl() {
		return reportUrl;
	}

	public final void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final int getState() {
		return state;
	}

}
