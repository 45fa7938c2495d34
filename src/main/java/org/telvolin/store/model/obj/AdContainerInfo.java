package org.telvolin.store.model.obj;

import android.view.ViewGroup;

/**
 * Size is fixed at construction; type and adView start at 0 and null until set.
 */
public class AdContainerInfo {
	/** The height. */
	private int height;

	/** The width. */
	private int width;

	/** The type. */
	private int type;

	/**
	 * Keeps a reference to the view group, so the view stays reachable while this object is held.
	 */
	private ViewGroup adView;

	/**
	 * Instantiates a new ad container info.
	 *
	 * @param width the width
	 * @param height the height
	 */
	public AdContainerInfo(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Gets the height.
	 *
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Gets the width.
	 *
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the height.
	 *
	 * @param value the height to set
	 */
	public void setHeight(int value) {
		height = value;
	}

	/**
	 * Sets the width.
	 *
	 * @param value the width to set
	 */
	public void setWidth(int value) {
		width = value;
	}

	/**
	 * Sets the type.
	 *
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setAdView(ViewGroup adView) {
		this.adView = adView;
	}

	public ViewGroup getAdView() {
		return adView;
	}

}
