/*
 * Stand-in for the Domob ad SDK's banner (see org.telvolin.stubs.SdkStandIn): a request shows the
 * placeholder at the set size ("WxH" in dp) and reports onDomobAdReturned, or onDomobAdFailed
 * when "domob.fail" is set; a click reports onDomobAdClicked. The aggregation reports that
 * adapters call by reflection (domobAdLoad, domobAdImpression, domobAdDismiss) are declared and do nothing.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import org.telvolin.stubs.SdkStandIn;

public class DomobAdView extends RelativeLayout {
	static final int COLOR = Color.rgb(230, 108, 0);
	private DomobAdEventListener listener;
	private String adSize = "320x50";

	public DomobAdView(Context context, String publisherId, String placementId) {
		super(context);
	}

	public void setAdSize(String adSize) {
		this.adSize = adSize;
	}

	public void setRefreshable(boolean refreshable) {
	}

	public void setAdEventListener(DomobAdEventListener listener) {
		this.listener = listener;
	}

	public void setUserGender(String gender) {
	}

	public void setUserBirthdayStr(String birthday) {
	}

	public void setUserPostcode(String postcode) {
	}

	public void requestAdForAggregationPlatform() {
		SdkStandIn.later(() -> {
			if (SdkStandIn.fails("domob")) {
				listener.onDomobAdFailed(this, DomobAdManager.ErrorCode.NO_FILL);
				return;
			}
			float density = getResources().getDisplayMetrics().density;
			String[] size = adSize.matches("\\d+x\\d+") ? adSize.split("x") : new String[] {"320", "50"};
			addView(SdkStandIn.placeholder(getContext(), "Domob", COLOR, v -> listener.onDomobAdClicked(this)),
					new LayoutParams((int) (Integer.parseInt(size[0]) * density), (int) (Integer.parseInt(size[1]) * density)));
			listener.onDomobAdReturned(this);
		});
	}

	private void domobAdLoad() {
	}

	private void domobAdImpression() {
	}

	private void domobAdDismiss() {
	}
}
