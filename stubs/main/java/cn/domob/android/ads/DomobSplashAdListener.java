/* Stand-in for the Domob ad SDK's splash listener (see org.telvolin.stubs.SdkStandIn). */
package cn.domob.android.ads;

public interface DomobSplashAdListener {
	void onSplashDismiss();
	void onSplashLoadFailed();
	void onSplashPresent();
}
