/*
 * Background loop that, while the store view's videoStarted flag is set, posts a
 * RemainingTimeUpdater to the main handler each second if the video is playing and not finished.
 */
package org.telvolin.store.adview;

public final class VideoProgressThread extends Thread {
	private StoreWebView webView;
	
	public VideoProgressThread(StoreWebView webView){
		this.webView = webView;
	}
	
	@Override
	public final void run() {
		try {
			while (this.webView.videoStarted) {
				if (!this.webView.videoFinished && this.webView.videoView.isPlaying()){
					try {
						this.webView.mainHandler.post(new RemainingTimeUpdater(this.webView));
						// The one-second sleep sets how often the remaining-time label refreshes.
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
}
