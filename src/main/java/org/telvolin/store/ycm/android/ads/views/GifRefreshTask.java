/*
 * Timer task that posts a message with what set to 1 to the GIF view's mGifMsgHandler on every
 * run, handing the work from the timer thread to that handler's thread.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.os.Message;

import java.util.TimerTask;

final class GifRefreshTask extends TimerTask {
	private GifImageView gifView;
	
	GifRefreshTask(GifImageView gifView){
		this.gifView = gifView;
	}
	
	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 1;
		gifView.mGifMsgHandler.sendMessage(msg);
	}
}
