/* Stand-in for the Baidu ad SDK's banner service: it puts an AdView with the listener into the given layout. */
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

public class AdService {
	private AdView view;

	public AdService(Context context, ViewGroup layout, ViewGroup.LayoutParams params, AdViewListener listener) {
		view = new AdView(context);
		layout.addView(view, params);
		view.setListener(listener);
	}

	public static void setChannelId(String channelId) {
	}

	public void destroy() {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view = null;
	}
}
