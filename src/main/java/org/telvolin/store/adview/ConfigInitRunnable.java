/*
 * Prepares a StoreLayout to load ads when run. It builds a StoreConfigCenter on the layout from
 * the constructor values plus the activity's country code and PNG size class. It then schedules a
 * configuration load for the target layout and a refresh of installed apps, both with zero delay
 * on the layout's scheduler. Last, it disables the layout's scroll bars and loads the close button
 * image into closeBackground. The image is taken from class-path resources first, with an app
 * asset as the fallback.
 */
package org.telvolin.store.adview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.StoreUtilTool;

final class ConfigInitRunnable implements Runnable {
	/**
	 * Receives the new config center, the scheduled tasks and the close image.
	 */
	private StoreLayout layout;
	/**
	 * Handed on to LoadConfigRunnable, which holds it only through a weak reference.
	 */
	private StoreLayout target;
	private Activity activity;
	private String appid;
	private int adType;
	private boolean expressMode;
	private int width;
	private int height;
	private boolean rotateDefinedAd;
	private int adSize;
	private boolean manualRefresh;

	public ConfigInitRunnable(StoreLayout layoutConfig, StoreLayout targetConfig, Activity activityInitRunnable, String appidInitRunnable, int adTypeInitRunnable, boolean expressModeInitRunnable, int widthInitRunnable,
			int heightInitRunnable, boolean rotateDefinedAdInitRunnable, int adSizeInitRunnable, boolean manualRefreshInitRunnable) {
		this.layout = layoutConfig;
		this.width = 0;
		this.height = 0;
		this.rotateDefinedAd = false;
		this.target = targetConfig;
		this.activity = activityInitRunnable;
		this.appid = appidInitRunnable;
		this.adType = adTypeInitRunnable;
		this.expressMode = expressModeInitRunnable;
		this.width = widthInitRunnable;
		this.height = heightInitRunnable;
		this.rotateDefinedAd = rotateDefinedAdInitRunnable;
		this.adSize = adSizeInitRunnable;
		this.manualRefresh = manualRefreshInitRunnable;
	}

	@Override
	public final void run() {
		// A fresh config center replaces any previous one each time this runs.
		this.layout.configCenter = new StoreConfigCenter();
		this.layout.configCenter.setAppid(this.appid);
		this.layout.configCenter.setAdType(this.adType);
		this.layout.configCenter.setExpressMode(this.expressMode);
		this.layout.configCenter.setWidth(this.width);
		this.layout.configCenter.setHeight(this.height);
		this.layout.configCenter.setRotate_DEFINED_AD(this.rotateDefinedAd);
		this.layout.configCenter.setCountryCode(CountryCodeHelper.getCountryCode(this.activity));
		this.layout.configCenter.setPngSize(StoreScreenCalc.getPngSize(this.activity));
		this.layout.configCenter.setAdSize(this.adSize);
		this.layout.configCenter.setManualRefresh(this.manualRefresh);
		org.telvolin.store.util.L.d_developer("AdsMOGO SDK", "getInfo start");
		// 加载配置使用定时任务。
		this.layout.scheduler.scheduleTask(new LoadConfigRunnable(this.layout, this.target), 0L, TimeUnit.SECONDS);
		// Both tasks are queued before the image is loaded, so a failure while loading the image
		// below cannot stop the configuration load.
		this.layout.scheduler.scheduleTask(new RefreshRunnable(this.layout), 0L, TimeUnit.SECONDS);
		this.layout.setHorizontalScrollBarEnabled(false);
		this.layout.setVerticalScrollBarEnabled(false);
		try {
			InputStream ins = null;
			// A PNG size class of 3 selects the "_h" variant of the close image; every other value
			// uses the plain file.
			if (StoreScreenCalc.getPngSize(this.activity) == 3) {
				ins = this.getClass().getResourceAsStream("/org/telvolin/store/assets/" + "adsmogo_ad_close_h.png");
				if (ins == null) {
					ins = StoreUtilTool.openAsset(this.activity, "adsmogo_ad_close_h.png");
				}
			} else {
				ins = this.getClass().getResourceAsStream("/org/telvolin/store/assets/" + "adsmogo_ad_close.png");
				if (ins == null) {
					ins = StoreUtilTool.openAsset(this.activity, "adsmogo_ad_close.png");
				}
			}
			// Any exception while opening, decoding or closing the stream is only printed, so
			// closeBackground may stay as it was.
			this.layout.closeBackground = new BitmapDrawable(ins);
			ins.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
