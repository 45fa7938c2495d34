package org.telvolin.store.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The frame drawn behind a windowed interstitial (display mode 1): a rounded panel 6 px larger
 * than the ad on each side.
 */
final class AdBackgroundView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int adWidth;
	private final int adHeight;

	AdBackgroundView(ShowFullScreenDialog dialog, Context context, int width, int height) {
		super(context);
		this.adWidth = width;
		this.adHeight = height;
		paint.setColor(Color.argb(200, 40, 40, 40));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The panel is 12 px wider and taller than the ad, 6 px on each side. A 320x480 ad gets a
		// 332x492 panel with 12 px corners.
		canvas.drawRoundRect(new RectF(0, 0, adWidth + 12, adHeight + 12), 12, 12, paint);
	}
}
