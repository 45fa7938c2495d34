/*
 * Stand-in for the Youmi ad SDK's banner (see org.telvolin.stubs.SdkStandIn): it loads when
 * created, shows the placeholder at its size and reports onReceivedAd, or onFailedToReceivedAd
 * when "youmi.fail" is set, to the listener it has by then.
 */
package net.youmi.android.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import org.telvolin.stubs.SdkStandIn;

public class AdView extends RelativeLayout {
	public static final int COLOR = Color.rgb(123, 31, 162);
	private AdViewListener listener;

	public AdView(Context context, AdSize size) {
		super(context);
		SdkStandIn.later(() -> {
			AdViewListener current = listener;
			if (SdkStandIn.fails("youmi")) {
				if (current != null) {
					current.onFailedToReceivedAd(this);
				}
				return;
			}
			float density = getResources().getDisplayMetrics().density;
			addView(SdkStandIn.placeholder(context, "Youmi", COLOR, null),
					new LayoutParams(size.width < 0 ? -1 : (int) (size.width * density), (int) (size.height * density)));
			if (current != null) {
				current.onReceivedAd(this);
			}
		});
	}

	public void setAdListener(AdViewListener listener) {
		this.listener = listener;
	}
}
