/* Stand-in for the Otomod ad SDK's listener (see org.telvolin.stubs.SdkStandIn). */
package com.otomod.ad.listener;

public interface O2OAdListener {
	void onAdFailed();
	void onAdSuccess();
	void onClick();
	void onClose();
}
