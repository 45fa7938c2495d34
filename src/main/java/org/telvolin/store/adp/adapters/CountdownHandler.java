/*
 * Main-thread handler that refreshes the adapter's countdown label from the video view's duration
 * and current position each time it receives a message whose what is 1.
 */
package org.telvolin.store.adp.adapters;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CountdownHandler extends Handler {

	CountdownHandler(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	private PublicCustomInterstitialAdapter adapter;

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			// The label is made visible again on each tick because the branch below hides it while
			// no positive duration is known.
			if (adapter.countdownText.getVisibility() == View.GONE) {
				adapter.countdownText.setVisibility(View.VISIBLE);
			}
			if (adapter.videoView.getDuration() > 0) {
				// Remaining milliseconds use integer division by 1000, so 4500 ms left shows 4; a
				// negative remainder is shown as 0.
				if ((adapter.videoView.getDuration() - adapter.videoView.getCurrentPosition()) >= 0) {
					adapter.countdownText.setText("剩余时间:" + (adapter.videoView.getDuration()-adapter.videoView.getCurrentPosition())/1000 +"秒");
				} else {
					adapter.countdownText.setText("剩余时间:" + 0 +"秒");
				}
			} else {
				// With no positive duration the label stays hidden until a later tick.
				adapter.countdownText.setVisibility(View.GONE);
			}
			break;
		}
	}
}
