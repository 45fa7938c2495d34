/*
 * Posted to the main thread once a second to show the video's remaining whole seconds on the mask
 * label; when there is no video or its duration is not yet known, the label is hidden.
 */
package org.telvolin.store.adview;

import android.view.View;

public final class RemainingTimeUpdater implements Runnable {
	private StoreWebView webView;
	public RemainingTimeUpdater(StoreWebView webView){
		this.webView = webView;
	}
	
	@Override
	public final void run() {
		if (this.webView.maskView.getVisibility() == View.GONE) {
			this.webView.maskView.setVisibility(View.VISIBLE);
		}
		if(this.webView.videoView != null && this.webView.videoView.getDuration() > 0){
			int remain = this.webView.videoView.getDuration() - this.webView.videoView.getCurrentPosition();
			// Integer division: duration 30000 at position 12500 shows 17; a position past the end
			// shows 0.
			if(remain >= 0){
				this.webView.maskView.setText("剩余时间:"+( this.webView.videoView.getDuration() - this.webView.videoView.getCurrentPosition() )/1000+"秒");
			}else{
				this.webView.maskView.setText("剩余时间:0秒");
			}
		}else{
			this.webView.maskView.setVisibility(View.GONE);
		}
	}
}
