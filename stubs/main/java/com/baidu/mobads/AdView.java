/*
 * Stand-in for the Baidu ad SDK's banner (see org.telvolin.stubs.SdkStandIn): once it has a
 * listener it loads, shows its placeholder and reports onAdReady and onAdShow, or onAdFailed
 * when "baidu.fail" is set. A click on it reports onAdClick.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.telvolin.stubs.SdkStandIn;

public class AdView extends RelativeLayout {
	static final int COLOR = Color.rgb(41, 98, 255);

	public AdView(Context context) {
		super(context);
	}

	public static void setAppSec(Context context, String appSec) {
	}

	public static void setAppSid(Context context, String appSid) {
	}

	public void setListener(AdViewListener listener) {
		SdkStandIn.later(() -> {
			if (SdkStandIn.fails("baidu")) {
				listener.onAdFailed("no fill");
				return;
			}
			addView(SdkStandIn.placeholder(getContext(), "Baidu", COLOR, v -> listener.onAdClick(new JSONObject())),
					new LayoutParams(-1, -1));
			listener.onAdReady(this);
			listener.onAdShow(new JSONObject());
		});
	}
}
