/*
 * Flips a view half a turn about its Y or X axis using a Camera, over 800 ms by default, and
 * reports each progress value to an optional listener. Past the midpoint the angle shifts by 180
 * degrees, so the front face returns edge-on.
 */
package org.telvolin.store.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
	private final float centerX;
	private final float centerY;
	private final boolean clockwise;
	private Camera camera;
	private FlipProgressListener listener;
	private boolean rotateY = true;

	public FlipAnimation(float centerX, float centerY, boolean clockwise, boolean rotateY) {
		this.rotateY = rotateY;
		this.centerX = centerX;
		this.centerY = centerY;
		this.clockwise = clockwise;
		this.setDuration(800L);
	}

	public final void setListener(FlipProgressListener listener) {
		this.listener = listener;
	}

	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		if (this.listener != null) {
			this.listener.onProgress(interpolatedTime);
		}

		float toDeg = 0.0F;
		float fromDeg = 0.0F;
		if (this.clockwise) {
			toDeg += 180.0F;
		} else {
			if (!this.clockwise) {
				toDeg -= 180.0F;
			}
		}

		// Example, clockwise: t=0.25 gives 45 degrees; t=0.75 gives 135-180 = -45.
		float degrees = fromDeg + (toDeg - fromDeg) * interpolatedTime;
		boolean reverse = interpolatedTime > 0.5F;
		if (reverse) {
			degrees -= 180.0F;
		}

		// Depth peaks at the midpoint: t=0.5 gives 155, while t=0 or 1 gives 0.
		float deltaZ = (0.5F - Math.abs(interpolatedTime - 0.5F)) * 310.0F;
		Matrix matrix = t.getMatrix();
		this.camera.save();
		this.camera.translate(0.0F, 0.0F, deltaZ);
		if (rotateY)
			this.camera.rotateY(degrees);
		else
			this.camera.rotateX(degrees);
		this.camera.getMatrix(matrix);
		this.camera.restore();
		// Shifting by the centre before and after makes the rotation pivot on (centerX, centerY).
		matrix.preTranslate(-this.centerX, -this.centerY);
		matrix.postTranslate(this.centerX, this.centerY);
	}

	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is created here, so applyTransformation relies on initialize having run.
		this.camera = new Camera();
	}
}
