/*
 * Rotates interstitial ad requests and decides when a loaded ad may be shown. startRotate asks the
 * RationManager for a ration, a network adapter is built for it on the interstitial's handler, and
 * the adapter's callbacks move four keys (requested, succeeded, shown, ended) that tryShow,
 * finishAdapter and the close handlers compare. scheduleNextRation arms a Timer for the next
 * request in normal mode or in mode 0. Adapters are reachable only through WeakReferences in
 * adapterMap. Request outcomes collect in stats and go out through sendRequestSuccessCount, while
 * show, click and play-end events go out through reportCount, each on a new thread.
 */
package org.telvolin.store.itl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adp.StoreHelper;
import org.telvolin.store.controller.RationManager;
import org.telvolin.store.controller.listener.StoreCoreListener;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;

public class StoreInterstitialCore implements StoreCoreListener,
		StoreInterstitialCloseedListener, StoreInterstitialShowListener {
	StoreInterstitial interstitial;
	/**
	 * Starts true, so nothing is requested until startRotate clears it; requestNextRation returns
	 * early while it is set.
	 */
	protected boolean isStop = true;
	private RationManager rationManager;
	private int retryCount = 0;
	/**
	 * Maps adapter.toString() to a WeakReference of that adapter, so every lookup must handle both
	 * a missing entry and a cleared reference.
	 */
	LinkedHashMap adapterMap;
	/**
	 * Key of the adapter most recently built; removeAdapter drops its map entry but leaves this
	 * key set.
	 */
	String curReqAdapterKey;
	/**
	 * Set from succeededAdapterKey in onShowSucceed; pause, resume, click and playEnd act on this
	 * adapter.
	 */
	private String curImpAdapterKey;
	/**
	 * Set in requestAdSuccess to the request key current at that moment.
	 */
	private String succeededAdapterKey;
	/**
	 * Once equal to curReqAdapterKey, the current ad counts as finished: it is not shown again,
	 * paused or resumed.
	 */
	private String endAdapterKey;
	/**
	 * Mode 0 is used after a failed or missing adapter and makes getRation receive false;
	 * scheduleNextRation always arms the timer for mode 0.
	 */
	private int normalMode = 1;
	/**
	 * While true, requestAdSuccess shows the ad as soon as it loads and tryShow returns at once;
	 * onShowSucceed clears it.
	 */
	private boolean coreIsWait = false;
	private StoreInterstitialStateListener stateListener;
	/**
	 * Reset for each new adapter, so only its first click is reported.
	 */
	boolean clicked = false;
	StoreInterstitialCount stats;
	private Timer timer;
	/**
	 * Set when a loaded ad went stale; the next matching tryShow consumes it instead of showing.
	 */
	private boolean isStaleDated = false;

	public StoreInterstitialCore(StoreInterstitial ration) {
		this.interstitial = ration;
		this.rationManager = new RationManager(
				interstitial.getStoreConfigCenter());
		adapterMap = new LinkedHashMap();
		stats = new StoreInterstitialCount((Context) interstitial
				.getActivityReference().get());

	}

	/**
	 * A mode equal to normalMode passes true to getRation, any other mode false.
	 */
	private void requestNextRation(int paramInt) {
		if (isStop) {
			L.e("StoreAds", "full core is isStop");
			return;
		}
		if (this.rationManager == null) {
			L.e("StoreAds", "full core rationManager is null");
			return;
		}
		if (!this.rationManager.hasValidRations()) {
			L.e("StoreAds",
					"Sum of ration weights is 0 - no ads to be shown");
			return;
		}
		Ration ration = null;
		// An exception from getRation is logged and handled like finding no ration.
		try {
			ration = this.rationManager
					.getRation(paramInt == this.normalMode ? true : false);
		} catch (Exception e) {
			L.e("StoreAds", "full core getNextRation err:" + e);
		}

		L.i("StoreAds", "private void core ration -->" + ration);

		if (null != ration) {
			// The previous request's adapter is dropped before the new one is built on the handler
			// thread.
			removeAdapter();
			this.interstitial.handler.post(new BuildAdapterRunnable(this, ration));
			return;
		}
		// No ration: stats go out as a failure and a retry follows after 10 s, or for ad type 128
		// after the config's insc seconds, e.g. insc 15 gives 15000 ms.
		sendRequestSuccessCount(false);
		int i = 10;
		removeAdapter();
		if ((interstitial == null) || (interstitial.configCenter == null)) {
			return;
		}
		if (interstitial.getStoreConfigCenter().getAdType() == 128) {
			i = interstitial.getStoreConfigCenter().adsMogoConfigDataList
					.getCurConfigData().getExtra().insc;
		}
		scheduleNextRation(i * 1000, normalMode);
	}

	/**
	 * The delay is in milliseconds. Cancelling the old timer first keeps one pending rotation from
	 * this method. With a nonzero mode, a missing config, or manual refresh with insc of at least
	 * 30000, stops rotation instead of scheduling; if reading the config throws, the timer is
	 * armed anyway.
	 */
	private void scheduleNextRation(int paramInt1, int paramInt2) {
		if (timer != null) {
			timer.cancel();
		}
		try {
			if ((paramInt2 != 0)
					&& ((interstitial.configCenter == null) || (interstitial.configCenter
							.isManualRefresh() && this.interstitial.configCenter.adsMogoConfigDataList
							.getCurConfigData().getExtra().insc >= 30000))) {
				isStop = true;
			} else {
				timer = new Timer();
				timer.schedule(new InterstitialRotateTask(this, paramInt2), paramInt1);
			}
		} catch (Exception e) {
			L.e("StoreAds",
					"getNextRationWithDelayAndState Exception:" + e.getMessage());
			timer = new Timer();
			timer.schedule(new InterstitialRotateTask(this, paramInt2), paramInt1);
		}
	}

	/**
	 * Static bridge to the private requestNextRation for callers that hold only the core.
	 */
	static void requestNextRation(StoreInterstitialCore core, int mode) {
		core.requestNextRation(mode);
	}

	static void buildAndRequestAdapter(StoreInterstitialCore core, Ration ration) {
		StoreAdapter adapter = StoreHelper.getNetworkAdapter(core.interstitial,
				ration.clone(), false);
		L.d_developer("StoreAds", "bulidAndRequestAdapter:  " + ration.name
				+ "  " + ration.type);
		if (adapter != null) {
			Ration countRation = ration.clone();
			if (!adapter.isS2s() && countRation.isS2s) {
				// a non-S2S adapter counts S2S types 1000..1499 as their base type
				int type = countRation.type;
				countRation.type = type >= 1000 && type < 1500 ? type - 1000
						: type;
			} else if (adapter.isS2s()) {
				adapter.getRation().thirdDomain = StoreRequestDomain
						.getThirdDomain();
				countRation.thirdDomain = adapter.getRation().thirdDomain;
			}
			// Only a recreated stats object receives the third domain here.
			if (core.stats == null) {
				core.stats = new StoreInterstitialCount(
						(Context) core.interstitial.activityReference.get());
				core.stats.setThirdDomain(countRation.thirdDomain);
			}
			// For ration types outside the listed ones, and for non-S2S adapters, the core records
			// nid_type itself, e.g. nid n1 with S2S type 1003 gives n1_3; key and value are equal,
			// so repeats keep one entry. Otherwise the adapter receives stats to record into.
			if (9 != ration.type && 27 != ration.type && 45 != ration.type
					&& 48 != ration.type && 54 != ration.type
					&& ration.type != 2000 && !adapter.isS2s()) {
				if (!adapter.isS2s() && ration.isS2s) {
					int type = ration.type;
					if (type >= 1000 && type < 1500) {
						type -= 1000;
					}
					core.stats.getNidAndType().put(ration.nid + "_" + type,
							ration.nid + "_" + type);
				} else {
					core.stats.getNidAndType().put(
							ration.nid + "_" + ration.type,
							ration.nid + "_" + ration.type);
				}
			} else {
				adapter.setRIBInterstitialCount(core.stats);
			}
			L.d_developer("StoreAds", String.format(
					"request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s",
					ration.key, ration.nid, Integer.valueOf(ration.type),
					ration.name));
			// The key and weak reference are stored and every listener registered before handle()
			// starts the request, so callbacks always find this key current.
			core.curReqAdapterKey = adapter.toString();
			WeakReference adapterRef = new WeakReference<StoreAdapter>(adapter);
			core.adapterMap.put(core.curReqAdapterKey, adapterRef);
			adapter.setStoreCoreListener(core);
			adapter.setStoreInterstitialShowListener(core);
			adapter.setStoreCorePlayEndListener(core);
			adapter.setStoreInterstitialCloseedListener(core);
			adapter.setStoreInterstitialCore(core);
			core.clicked = false;
			adapter.handle();
		} else {
			L.d_developer("StoreAds", "Request Adapter is null");
			// No adapter for this ration: retry at once in mode 0.
			core.scheduleNextRation(0, 0);
		}
	}

	/**
	 * Builds a fresh count, independent of stats, for one ration; url types used are 3 for a show
	 * attempt, 4 for a shown ad or play end, 5 for a click. Ad type 128 maps to 6, 8 to 11, others
	 * to 0.
	 */
	private void reportCount(Ration paramRation, int paramInt) {
		StoreInterstitialCount localStoreInterstitialCount = new StoreInterstitialCount(
				(Context) this.interstitial.getActivityReference().get());
		localStoreInterstitialCount.setShowRation(paramRation);
		localStoreInterstitialCount.setAid(this.interstitial
				.getStoreConfigCenter().getAppid());
		localStoreInterstitialCount.setCn(this.interstitial
				.getStoreConfigCenter().adsMogoConfigDataList.getCurConfigData()
				.getTag());
		localStoreInterstitialCount
				.setAdtype(this.interstitial.configCenter.getAdType() == 128 ? 6
						: this.interstitial.configCenter.getAdType() == 8 ? 11
								: 0);
		localStoreInterstitialCount.setUrlType(paramInt);
		Context localContext = this.interstitial != null ? (Context) this.interstitial
				.getActivityReference().get() : null;
		new Thread(new InterstitialCountTask(this, localStoreInterstitialCount, localContext))
				.start();
	}

	/**
	 * Url type 1 marks success, 2 failure; ad type maps 128 to 6, 8 to 11, others to 1. Only a
	 * non-empty stats is sent, as a clone that shares its map.
	 */
	private void sendRequestSuccessCount(boolean isSuccess) {
		L.d("StoreAds", "sendrequestAdSuccessCount isSuccess：" + isSuccess);
		if (stats != null && stats.getNidAndType().size() > 0) {
			int i = 1;
			switch (interstitial.configCenter.getAdType()) {
			case 128:
				i = 6;
				break;
			case 8:
				i = 11;
				break;
			default:
				break;
			}

			if (isSuccess) {
				stats.setUrlType(1);
			} else {
				stats.setUrlType(2);
			}
			stats.setAid(interstitial.configCenter.getAppid());
			stats.setCn(interstitial.configCenter.adsMogoConfigDataList
					.getCurConfigData().getTag());
			stats.setAdtype(i);
			Context cx = interstitial != null ? (Context) interstitial.activityReference
					.get() : null;
			new Thread(new InterstitialCountTask(this, stats.clone(), cx)).start();
		}
		// Runs on every call, even when nothing was sent, so each request cycle starts with an
		// empty map.
		stats = new StoreInterstitialCount(
				(Context) interstitial.activityReference.get());
	}

	/**
	 * Removes the current request's entry and posts cleanup with its reference, null when absent,
	 * to the handler.
	 */
	private void removeAdapter() {
		if (interstitial != null) {
			WeakReference adapterRef = (WeakReference) adapterMap
					.remove(curReqAdapterKey);
			Handler handler = interstitial.getHandler();
			if (handler != null) {
				handler.post(new InterstitialAdapterCleanupTask(this, adapterRef));
			}
		}
	}

	/**
	 * Shows the succeeded adapter only if it reports a successful request; non-preloading adapters
	 * record nid_type now, and the show is posted to the handler.
	 */
	private void showInterstitial() {
		L.e("StoreAds", "IC showInterstitialAD");
		if (adapterMap != null) {
			L.d("StoreAds", "showInterstitialAD adapterMap not is null");
			WeakReference curReqWeak = (WeakReference) adapterMap
					.get(succeededAdapterKey);
			if (curReqWeak != null) {
				L.d("StoreAds", "showInterstitialAD curReqWeak not is null");
				StoreAdapter curReqAdapter = (StoreAdapter) curReqWeak.get();
				if (curReqAdapter != null) {
					L.d("StoreAds", "curReqAdapter.isRequestSucceed:"
							+ curReqAdapter.isRequestSucceed());
					if (curReqAdapter.isRequestSucceed()) {
						if (!curReqAdapter.isSupportLoad()) {
							stats.getNidAndType().put(
									curReqAdapter.getRation().nid + "_"
											+ curReqAdapter.getRation().type,
									curReqAdapter.getRation().nid + "_"
											+ curReqAdapter.getRation().type);
						}
						interstitial.handler.post(new InterstitialShowTask(this, curReqAdapter));
					}
				}
			}
		}
	}

	/**
	 * A listener returning true only marks the ad stale. Otherwise manual refresh with insc of at
	 * least 30000 marks it stale, else it is ended; scheduleNextRation(0, normalMode) follows, and
	 * under that same condition it sets isStop rather than requesting.
	 */
	public final void onStaleDated(String paramString) {
		L.e("StoreAds", "onInterstitialStaleDated AdName:" + paramString);
		if (interstitial.getListener() != null ? interstitial.getListener()
				.onInterstitialStaleDated(paramString) : false) {
			isStaleDated = true;
		} else if (interstitial != null) {
			if ((interstitial.configCenter != null)
					&& (interstitial.configCenter.isManualRefresh())
					&& this.interstitial.configCenter.adsMogoConfigDataList
							.getCurConfigData().getExtra().insc >= 30000) {
				this.isStaleDated = true;
			} else {
				endAdapterKey = curReqAdapterKey;
			}
			scheduleNextRation(0, normalMode);
		}
	}

	public final void setStateListener(StoreInterstitialStateListener listener) {
		stateListener = listener;

	}

	/**
	 * Makes the succeeded adapter the shown one and notifies the listener with the ration name.
	 */
	public final void onShowSucceed(Ration ration) {
		setWaiting(false);
		L.d("StoreAds", "core sendInterstitialShowSucceed ration:" + ration);
		curImpAdapterKey = succeededAdapterKey;
		if (interstitial.getListener() != null) {
			String name = TextUtils.isEmpty(ration.name) ? "补余" : ration.name;
			interstitial.getListener().onShowInterstitialScreen(name);
		}
		if (adapterMap != null && !TextUtils.isEmpty(succeededAdapterKey)) {
			WeakReference adapterRef = (WeakReference) adapterMap
					.get(succeededAdapterKey);
			if (adapterRef != null) {
				StoreAdapter adapter = (StoreAdapter) adapterRef.get();
				// Non-preloading adapters skipped their success count in requestAdSuccess, so it
				// is sent here.
				if (adapter != null && !adapter.isSupportLoad()) {
					sendRequestSuccessCount(true);
				}
			}
		}
		reportCount(ration, 4);

	}

	/**
	 * Every change, even to the same value, reaches the state listener.
	 */
	public final void setWaiting(boolean isWaiting) {
		coreIsWait = isWaiting;
		if (stateListener != null) {
			stateListener.onInterstitialStateChange(coreIsWait);
		}
	}

	public final boolean isWaiting() {
		return coreIsWait;
	}

	/**
	 * Acts only while the shown adapter has not ended.
	 */
	public final void pauseCurrentVideo() {
		if (adapterMap != null && !TextUtils.isEmpty(curImpAdapterKey)
				&& !curImpAdapterKey.equals(endAdapterKey)) {

			WeakReference adapterRefCurrent = (WeakReference) adapterMap
					.get(curImpAdapterKey);
			if (adapterRefCurrent != null) {
				StoreAdapter curRreqAdapter = (StoreAdapter) adapterRefCurrent
						.get();
				if (curRreqAdapter != null) {
					curRreqAdapter.PauseVideo();
				}
			}
		}
	}

	/**
	 * Only raises the flag; isForce is not read and the timer is not cancelled, but
	 * requestNextRation returns early once isStop is set.
	 */
	public final void stopRotate(boolean isForce) {
		isStop = true;
	}

	public final void resumeCurrentVideo() {
		if (adapterMap != null && !TextUtils.isEmpty(curImpAdapterKey)
				&& !curImpAdapterKey.equals(endAdapterKey)) {
			WeakReference adapterRefCurrent = (WeakReference) adapterMap
					.get(curImpAdapterKey);
			if (adapterRefCurrent != null) {
				StoreAdapter curRreqAdapter = (StoreAdapter) adapterRefCurrent
						.get();
				if (curRreqAdapter != null) {
					curRreqAdapter.ResumeVideo();
				}
			}
		}
	}

	/**
	 * isWait true keeps the core waiting so an ad still loading is shown by requestAdSuccess.
	 */
	public final void tryShow(boolean isWait) {
		L.d("StoreAds", "showInterstitialAD isWait：" + isWait);
		if (this.coreIsWait) {
			L.d("StoreAds", "showInterstitialAD coreIsWait is true");
			return;
		}
		if (TextUtils.isEmpty(curReqAdapterKey)) {
			L.d("StoreAds", "showInterstitialAD curReqAdapterKey is null");
			return;
		}

		boolean noShow = false;
		// The current request was already shown: if it ended, report without showing; otherwise it
		// is still on screen, so return.
		if (curReqAdapterKey.equals(curImpAdapterKey)) {
			if (curImpAdapterKey.equals(endAdapterKey)) {
				noShow = true;
			} else {
				L
						.d("StoreAds",
								"showInterstitialAD curImpAdapterKey = curReqAdapterKey != curEndAdapterKey");
				return;
			}
		} else if (!curReqAdapterKey.equals(endAdapterKey)) {
			if (curReqAdapterKey.equals(succeededAdapterKey)) {
				// A stale loaded ad is ended and the next request scheduled after insc seconds
				// instead of showing it.
				if (isStaleDated) {
					isStaleDated = false;
					endAdapterKey = curReqAdapterKey;
					if (interstitial != null) {
						scheduleNextRation(
								interstitial.getStoreConfigCenter().adsMogoConfigDataList
										.getCurConfigData().getExtra().insc
										* 1000, normalMode);
					}
					noShow = true;
				}
			}
		}

		try {
			// An empty or unreadable ration list returns before any report or waiting change.
			if (this.interstitial.getStoreConfigCenter().adsMogoConfigDataList
					.getCurConfigData().getDataList() == null
					|| this.interstitial.getStoreConfigCenter().adsMogoConfigDataList
							.getCurConfigData().getDataList().size() <= 0) {
				L.d("StoreAds", "showInterstitialAD RationList <= 0");
				return;
			}
		} catch (Exception e) {
			L.d("StoreAds", "showInterstitialAD err：" + e);
			return;
		}

		Ration curRation = null;
		if (!TextUtils.isEmpty(succeededAdapterKey) && adapterMap != null) {
			WeakReference curRreqAdapaterRef = (WeakReference) adapterMap
					.get(succeededAdapterKey);
			if (curRreqAdapaterRef != null) {
				StoreAdapter curRreqAdapter = (StoreAdapter) curRreqAdapaterRef
						.get();
				if (curRreqAdapter != null) {
					curRation = curRreqAdapter.getRation();
				}
			}
		}
		// curRation is null when no succeeded adapter is reachable; the attempt is still reported
		// with url type 3.
		this.reportCount(curRation, 3);
		this.setWaiting(isWait);
		L.d("StoreAds", "showInterstitialAD noShow:" + noShow);
		if (!noShow) {
			this.showInterstitial();
		}
	}

	/**
	 * Acts only while the shown adapter is still reachable.
	 */
	public void countClick(Ration ration) {
		L.d("StoreAds", "core countClick ration:" + ration);
		if (TextUtils.isEmpty(curImpAdapterKey) || adapterMap == null
				|| adapterMap.isEmpty()) {
			return;
		}
		WeakReference curRefClick = (WeakReference) adapterMap
				.get(curImpAdapterKey);
		if (curRefClick == null) {
			return;
		}
		if (interstitial == null) {
			return;
		}
		StoreAdapter curAdapterClick = (StoreAdapter) curRefClick.get();
		if (curAdapterClick == null) {
			return;
		}
		if (interstitial.getListener() != null) {
			String name = "";
			if (ration != null) {
				// As in onShowSucceed, an empty name is reported as the fixed label.
				name = TextUtils.isEmpty(ration.name) ? "补余" : ration.name;
			}
			// The real-click callback fires on every click; the click callback and report fire
			// once per adapter.
			interstitial.getListener().onInterstitialRealClickAd(name);
			if (!clicked) {
				clicked = true;
				interstitial.getListener().onInterstitialClickAd(name);
				this.reportCount(ration, 5);
			}
		} else if (!clicked) {
			clicked = true;
			this.reportCount(ration, 5);
		}
	}

	/**
	 * Closes the adapter of the current request, shown or not.
	 */
	public final void closeCurrentAd() {
		if (adapterMap != null) {

			WeakReference curRreqAdapaterRef = (WeakReference) adapterMap
					.get(curReqAdapterKey);
			if (curRreqAdapaterRef != null) {
				StoreAdapter curRreqAdapter = (StoreAdapter) curRreqAdapaterRef
						.get();
				if (curRreqAdapter != null) {
					curRreqAdapter.closeInterstitialAD();
				}
			}
		}
	}

	/**
	 * Without a listener the close button is not handled.
	 */
	public final boolean handleCloseButton() {
		return interstitial.getListener() != null ? interstitial.getListener()
				.onInterstitialClickCloseButton() : false;
	}

	/**
	 * Shown and not ended: the adapter only switches activity. Otherwise a non-preloading adapter
	 * that loaded but was not shown is kept, and any other adapter is told to end or fail.
	 */
	public final void finishAdapter() {
		if (TextUtils.isEmpty(curReqAdapterKey)) {
			return;
		}
		if (curReqAdapterKey.equals(succeededAdapterKey)
				&& curReqAdapterKey.equals(curImpAdapterKey)) {
			if (!curReqAdapterKey.equals(endAdapterKey) && adapterMap != null) {
				WeakReference curWRAdapter = (WeakReference) adapterMap
						.get(curReqAdapterKey);
				if (curWRAdapter != null) {
					StoreAdapter adapter = (StoreAdapter) curWRAdapter.get();
					if (adapter != null) {
						adapter.changeCurrentActivity();
					}
				}
			}

		} else {
			if (curReqAdapterKey.equals(succeededAdapterKey)
					&& adapterMap != null) {
				WeakReference curRreqAdapaterRef = (WeakReference) adapterMap
						.get(curReqAdapterKey);
				if (curRreqAdapaterRef != null) {
					StoreAdapter curAdapter = (StoreAdapter) curRreqAdapaterRef
							.get();
					if (curAdapter != null && !curAdapter.isSupportLoad()) {
						return;
					}

				}
			}
			WeakReference curAdapterRef = (WeakReference) adapterMap
					.get(curReqAdapterKey);
			if (curAdapterRef != null) {
				StoreAdapter adapter = (StoreAdapter) curAdapterRef.get();
				if (adapter != null) {
					if (curReqAdapterKey.equals(succeededAdapterKey)) {
						adapter.coreSendInterstitialEnd();
					} else {
						adapter.coreSendInterstitialFailure();
					}
				}
			}
		}

	}

	/**
	 * Marks the request ended, reports an automatic close and requests again after 3000 ms.
	 */
	@Override
	public void onInterstitialAutomaticClosingCloseed() {
		endAdapterKey = curReqAdapterKey;
		L.d("StoreAds", "onInterstitialAutomaticClosingCloseed");
		if (interstitial.getListener() != null) {
			interstitial.getListener().onInterstitialCloseAd(true);
		}
		if (interstitial != null) {

			scheduleNextRation(3000, normalMode);
		}

	}

	/**
	 * A close before showing a loaded non-preloading adapter schedules mode 0; either way the
	 * request is ended and the next follows after 3000 ms.
	 */
	@Override
	public void onInterstitialCloseed() {
		L.d("StoreAds", "onInterstitialCloseed");
		int adState = this.normalMode;
		if (adapterMap != null && !TextUtils.isEmpty(curReqAdapterKey)) {
			if (succeededAdapterKey.equals(curReqAdapterKey)
					&& !succeededAdapterKey.equals(curImpAdapterKey)
					&& !succeededAdapterKey.equals(endAdapterKey)) {

				WeakReference curAdapterRef = (WeakReference) adapterMap
						.get(succeededAdapterKey);
				if (curAdapterRef != null) {
					StoreAdapter curAdapter = (StoreAdapter) curAdapterRef
							.get();
					if (curAdapter != null && !curAdapter.isSupportLoad()) {
						adState = 0;
					}
				}
			}
		}

		endAdapterKey = curReqAdapterKey;
		if (interstitial.getListener() != null) {
			interstitial.getListener().onInterstitialCloseAd(false);
		}
		if (interstitial != null) {

			scheduleNextRation(3000, adState);
		}

	}

	/**
	 * Defaults to insc seconds in normal mode, e.g. insc 20 gives 20000 ms; an unshown loaded
	 * non-preloading adapter instead gets mode 0 with no delay.
	 */
	@Override
	public void onInterstitialEnd() {
		int adState = this.normalMode;
		int nextDelay = interstitial.getStoreConfigCenter().adsMogoConfigDataList
				.getCurConfigData().getExtra().insc * 1000;
		if (adapterMap != null && !TextUtils.isEmpty(curReqAdapterKey)) {
			if (succeededAdapterKey.equals(curReqAdapterKey)
					&& !succeededAdapterKey.equals(curImpAdapterKey)
					&& !succeededAdapterKey.equals(endAdapterKey)) {

				WeakReference curAdapterRef = (WeakReference) adapterMap
						.get(succeededAdapterKey);
				if (curAdapterRef != null) {
					StoreAdapter curAdapter = (StoreAdapter) curAdapterRef
							.get();
					if (curAdapter != null && !curAdapter.isSupportLoad()) {
						adState = 0;
						nextDelay = 0;
					}

				}
			}
		}
		endAdapterKey = curReqAdapterKey;
		if (interstitial != null) {
			scheduleNextRation(nextDelay, adState);
		}

	}

	@Override
	public void onInterstitialShowed() {

	}

	public View onInterstitialGetView() {
		return interstitial.getListener() != null ? interstitial.getListener()
				.onInterstitialGetView() : null;
	}

	@Override
	public void playEnd() {
		// Reports url type 4 for the shown adapter's ration, retrying once if the first attempt
		// throws.
		WeakReference imRef = (WeakReference) adapterMap.get(curImpAdapterKey);
		if (imRef != null) {
			StoreAdapter adapter = (StoreAdapter) imRef.get();
			if (adapter != null) {
				try {
					reportCount(adapter.getRation().clone(), 4);
				} catch (Exception e) {
					this.reportCount(adapter.getRation().clone(), 4);
				}

			}
		}

	}

	@Override
	public void ErrorPlayEnd() {

	}

	/**
	 * The failed request is ended, dropped and replaced at once in mode 0.
	 */
	@Override
	public void requestAdFail(ViewGroup adView) {
		endAdapterKey = curReqAdapterKey;
		removeAdapter();
		scheduleNextRation(0, 0);

	}

	@Override
	public void requestAdSuccess(ViewGroup adView, int networkType) {
		L.d("StoreAds", "core requestAdSuccess netWorkType:" + networkType);
		succeededAdapterKey = curReqAdapterKey;
		L.d("StoreAds", "requestAdSuccess netWorkType:" + networkType
				+ ",isWait:" + coreIsWait);
		if (coreIsWait) {
			showInterstitial();
		}
		if (!TextUtils.isEmpty(succeededAdapterKey)) {

			WeakReference curRequestRef = (WeakReference) adapterMap
					.get(succeededAdapterKey);
			if (curRequestRef != null) {

				StoreAdapter curReqAdapter = (StoreAdapter) curRequestRef.get();
				// Non-preloading adapters defer their success count to onShowSucceed.
				if (curReqAdapter != null && !curReqAdapter.isSupportLoad()) {
					return;
				}
			}
		}
		sendRequestSuccessCount(true);
	}

	@Override
	public void requestAdSuccess(ViewGroup adView, int networkType, int width,
			int height) {
		this.requestAdSuccess(adView, networkType);

	}

	/**
	 * Acts only from the stopped state; a second call just logs.
	 */
	public void startRotate() {
		L.d_developer("StoreAds", "core startRotate");
		if (isStop) {
			isStop = false;
			try {
				requestNextRation(this.normalMode);
			} catch (Exception e) {
				L.e("StoreAds", "full Core core err:" + e);
			}
		}

		else {
			L.e("StoreAds", "interstitialcore startRotate isStop is false");
		}

	}

}
