/*
 * Runnable that hands a URL and a target file name to the adapter's downloadFile, so the download
 * runs on whatever thread or executor runs this task.
 */
package org.telvolin.store.adp.adapters;

final class DownloadRunnable implements Runnable{

	private PublicCustomInterstitialAdapter adapter;
	
	private String url = "";
	private String fileName = "";
	
	DownloadRunnable(PublicCustomInterstitialAdapter adapter, String url, String fileName) {
		this.adapter = adapter;
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		adapter.downloadFile(url, fileName);
	}

}
