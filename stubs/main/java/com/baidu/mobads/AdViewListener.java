/* Stand-in for the Baidu ad SDK's banner listener (see org.telvolin.stubs.SdkStandIn). */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdClick(JSONObject info);
	void onAdFailed(String reason);
	void onAdReady(AdView view);
	void onAdSwitch();
	void onAdShow(JSONObject info);
	void onVideoClickClose();
	void onVideoClickAd();
	void onVideoClickReplay();
	void onVideoFinish();
	void onVideoError();
	void onVideoStart();
}
