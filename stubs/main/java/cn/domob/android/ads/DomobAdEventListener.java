/* Stand-in for the Domob ad SDK's banner listener (see org.telvolin.stubs.SdkStandIn). */
package cn.domob.android.ads;

import android.content.Context;

public interface DomobAdEventListener {
	void onDomobAdReturned(DomobAdView view);
	Context onDomobAdRequiresCurrentContext();
	void onDomobAdOverlayPresented(DomobAdView view);
	void onDomobAdOverlayDismissed(DomobAdView view);
	void onDomobLeaveApplication(DomobAdView view);
	void onDomobAdFailed(DomobAdView view, DomobAdManager.ErrorCode errorCode);
	void onDomobAdClicked(DomobAdView view);
}
