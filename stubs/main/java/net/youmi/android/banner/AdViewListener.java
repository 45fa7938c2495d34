/* Stand-in for the Youmi ad SDK's banner listener (see org.telvolin.stubs.SdkStandIn). */
package net.youmi.android.banner;

public interface AdViewListener {
	void onSwitchedAd(AdView view);
	void onReceivedAd(AdView view);
	void onFailedToReceivedAd(AdView view);
}
