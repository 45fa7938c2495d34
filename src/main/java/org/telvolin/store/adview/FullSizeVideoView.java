/*
 * VideoView that fills whatever size its parent allows instead of keeping the video's aspect
 * ratio.
 */
package org.telvolin.store.adview;

import android.content.Context;
import android.widget.VideoView;

public final class FullSizeVideoView extends VideoView {
	public FullSizeVideoView(Context context) {
		super(context);
	}

	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 returns the spec's size for EXACTLY and AT_MOST, and 0 when the
		// spec is UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

}
