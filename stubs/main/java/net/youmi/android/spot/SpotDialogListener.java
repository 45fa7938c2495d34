/* Stand-in for the Youmi ad SDK's interstitial (spot) listener (see org.telvolin.stubs.SdkStandIn). */
package net.youmi.android.spot;

public interface SpotDialogListener {
	void onShowSuccess();
	void onShowFailed();
}
