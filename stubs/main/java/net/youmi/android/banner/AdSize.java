/* Stand-in for the Youmi ad SDK's banner sizes, in dp (see org.telvolin.stubs.SdkStandIn); FIT_SCREEN fills the width. */
package net.youmi.android.banner;

public enum AdSize {
	SIZE_320x50(320, 50), SIZE_468x60(468, 60), SIZE_728x90(728, 90), FIT_SCREEN(-1, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
