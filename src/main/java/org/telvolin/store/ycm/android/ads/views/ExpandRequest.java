package org.telvolin.store.ycm.android.ads.views;

/**
 * An MRAID expand under way: the expanded size and close the creative asked for and the options
 * of the dialog that will show it.
 */
final class ExpandRequest {
	/**
	 * Boxed fields, so the width, height, close flag and options may each be null.
	 */
	final AdMessageHandler handler;
	final Integer expandWidth;
	final Integer expandHeight;
	final Boolean useCustomClose;
	final DialogOptions dialogOptions;

	ExpandRequest(AdMessageHandler handler, Integer expandWidth, Integer expandHeight, Boolean useCustomClose,
			DialogOptions dialogOptions) {
		this.handler = handler;
		this.expandWidth = expandWidth;
		this.expandHeight = expandHeight;
		this.useCustomClose = useCustomClose;
		this.dialogOptions = dialogOptions;
	}
}
