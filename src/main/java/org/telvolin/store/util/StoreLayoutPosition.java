package org.telvolin.store.util;

/**
 * Nine anchor positions on a 3×3 grid, listed row by row from the top left.
 */
public enum StoreLayoutPosition {
	LEFT_TOP,
	CENTER_TOP,
	RIGHT_TOP,
	LEFT_MIDDLE,
	CENTER_MIDDLE,
	RIGHT_MIDDLE,
	LEFT_BOTTOM,
	CENTER_BOTTOM,
	RIGHT_BOTTOM;


}
