/*
 * Callback receiving the flip's interpolated progress at each transformation step.
 */
package org.telvolin.store.animation;

public interface FlipProgressListener {
	void onProgress(float progress);
}
