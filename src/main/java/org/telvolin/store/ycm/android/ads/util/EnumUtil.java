package org.telvolin.store.ycm.android.ads.util;

/**
 * The MRAID names the ad page is told; each constant's name is its MRAID spelling (DEFAULT is
 * sent lower-cased).
 */
public final class EnumUtil {
	private EnumUtil() {
	}

	public enum PLACEMENT_TYPES {
		inline, interstitial
	}

	public enum STATES {
		/**
		 * DEFAULT is upper-case because default is a Java keyword.
		 */
		loading, DEFAULT, expanded
	}

	public enum EVENTS {
		calendarAddedEvent, pictureAdded
	}

	public enum EXPAND_PROPERTIES {
		width, height, useCustomClose
	}

	public enum FEATURES {
		inlineVideo
	}

	public enum FORCE_ORIENTATION_PROPERTIES {
		/**
		 * none means no forced orientation. AdMessageHandler falls back to it on bad input.
		 */
		portrait, landscape, none
	}

	public enum ORIENTATION_PROPERTIES {
		allowOrientationChange, forceOrientation
	}

	public enum RESIZE_CUSTOM_CLOSE_POSITION {
		top_left, top_center, top_right, center, bottom_left, bottom_center, bottom_right
	}

	public enum RESIZE_PROPERTIES {
		width, height, customClosePosition
	}

	public enum CALENDAR_EVENT_PARAMETERS {
		description, location, start, end
	}
}
