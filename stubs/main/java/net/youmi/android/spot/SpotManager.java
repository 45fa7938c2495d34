/*
 * Stand-in for the Youmi ad SDK's interstitial (spot) ads (see org.telvolin.stubs.SdkStandIn):
 * showSpotAds shows the placeholder full screen and reports onShowSuccess, or onShowFailed when
 * "youmi.fail" is set; disMiss closes it.
 */
package net.youmi.android.spot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import net.youmi.android.banner.AdView;

import org.telvolin.stubs.SdkStandIn;

public class SpotManager {
	private static final SpotManager INSTANCE = new SpotManager();
	private Dialog dialog;

	public static SpotManager getInstance(Context context) {
		return INSTANCE;
	}

	public void loadSpotAds() {
	}

	public void showSpotAds(Context context, SpotDialogListener listener) {
		if (SdkStandIn.fails("youmi")) {
			listener.onShowFailed();
			return;
		}
		dialog = SdkStandIn.fullScreen((Activity) context, SdkStandIn.placeholder(context, "Youmi", AdView.COLOR, null), () -> { });
		listener.onShowSuccess();
	}

	public void disMiss(boolean animate) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
