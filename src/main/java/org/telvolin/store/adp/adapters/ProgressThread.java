/*
 * Background thread that drives the countdown. While the adapter's running flag is set and
 * playback is neither paused nor stopped, it sends a what=1 message to the adapter's handler about
 * once a second.
 */
package org.telvolin.store.adp.adapters;

import android.os.Message;

/**
 * 进度条
 */
public final class ProgressThread extends Thread {

	private PublicCustomInterstitialAdapter adapter;

	public ProgressThread(PublicCustomInterstitialAdapter videoInterstitailAdapter) {
		super();
		this.adapter = videoInterstitailAdapter;

	}

	@Override
	public void run() {
		try {
			// running and paused are read again on every pass, so clearing running ends the loop
			// and the thread.
			while (adapter.running) {
				if (!adapter.paused && adapter.videoView.isPlaying()) {
					try {
						Message msg = new Message();
						msg.what = 1;
						adapter.handler.sendMessage(msg);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
		}

	}
}
