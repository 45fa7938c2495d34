/*
 * Abstract base for per-network ad adapters. Each instance holds one Ration and registers itself
 * in a static list until clearCache. It keeps only weak references to its config, core,
 * interstitial core and splash core. Subclasses implement handle, finish and click, while the base
 * supplies a request timeout Timer and a stale-dated Timer whose delays come from the ration.
 * Interstitial outcomes pass through the send and coreSend methods, which stop both timers, update
 * the requestSucceed and interstitialClosed flags and notify a listener that is then nulled, so it
 * hears one outcome until set again. Timeout and validity periods are static, so they are shared
 * by every adapter.
 */
package org.telvolin.store.adp;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.count.AdsCount;
import org.telvolin.store.controller.listener.StoreCoreListener;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitialCloseedListener;
import org.telvolin.store.itl.StoreInterstitialCore;
import org.telvolin.store.itl.StoreInterstitialCount;
import org.telvolin.store.itl.StoreInterstitialShowListener;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.splash.StoreSplashCore;
import org.telvolin.store.splash.StoreSplashListener;
import org.telvolin.store.util.L;

public abstract class StoreAdapter {

	/**
	 * Integer codes for ad networks and custom or mogo creative types; several values repeat
	 * across groups, and none is read inside this class.
	 */
	public static final int NETWORK_TYPE_S2S = 20000;
	public static final int NETWORK_TYPE_API = 66;
	public final WeakReference<StoreConfigInterface> adsMogoConfigInterfaceReference;

	/**
	 * Only a weak reference to the config is kept, and the adapter is added to the static list,
	 * which holds it strongly until clearCache. The ration field's null initializer runs before
	 * this body, so the assignment here stands. A nonzero ration timeOut overwrites the static
	 * TIMEOUT_TIME, and a positive ate overwrites STALE_DATED, for every adapter from then on.
	 */
	public StoreAdapter(StoreConfigInterface adsMogoConfigInterface,
			Ration ration) {
		adsMogoConfigInterfaceReference = new WeakReference<StoreConfigInterface>(
				adsMogoConfigInterface);
		this.ration = ration;
		if (mogoAdapterList != null) {
			mogoAdapterList.add(this);
		}
		if (ration.timeOut != 0) {
			TIMEOUT_TIME = ration.timeOut;
		}
		if (ration.ate > 0) {
			STALE_DATED = ration.ate;
		}
	}

	public static final int NETWORK_TYPE_GREYSTRIP = 7;

	public static final int NETWORK_TYPE_MILLENNIAL = 6;

	public static final int NETWORK_TYPE_LIVERAIL = 5;

	public static final int NETWORK_TYPE_MEDIALETS = 4;

	public static final int NETWORK_TYPE_VIDEOEGG = 3;

	public static final int NETWORK_TYPE_QUATTRO = 8;

	public static final int NETWORK_TYPE_JUMPTAP = 2;

	public static final int NETWORK_TYPE_4THSCREEN = 13;

	public static final int NETWORK_TYPE_MDOTM = 12;

	public static final int NETWORK_TYPE_MOBCLIX = 11;

	public static final int NETWORK_TYPE_AIRAD = 32;

	public static final int NETWORK_TYPE_APPMEDIA = 36;

	public static final int NETWORK_TYPE_ADMORE = 39;

	public static final int NETWORK_TYPE_VPON = 30;

	public static final int NETWORK_TYPE_RECOMMENDAD = 54;

	public static final int NETWORK_TYPE_INMOBI = 18;

	public static final int NETWORK_TYPE_LSENSE = 34;

	public static final int NETWORK_TYPE_CUSTOM = 9;

	public static final int NETWORK_TYPE_GENERIC = 16;

	public static final int NETWORK_TYPE_DOMOB = 29;

	public static final int NETWORK_TYPE_WINSMEDIA = 52;

	public static final int NETWORK_TYPE_WIYUN = 22;

	public static final int NETWORK_TYPE_ZESTADZ = 20;

	public static final int NETWORK_TYPE_ZHIDIAN = 47;

	public static final int NETWORK_TYPE_EVENT = 17;

	public static final int NETWORK_TYPE_ADER = 57;

	public static final int NETWORK_TYPE_ADUU = 60;

	public static final int NETWORK_TYPE_LMMOB = 46;

	public static final int NETWORK_TYPE_ADWO = 33;

	public static final int NETWORK_TYPE_BAIDU = 44;

	public static final int NETWORK_TYPE_WWWUMENG = 62;

	public static final int NETWORK_TYPE_YOUMI = 24;

	public static final int NETWORK_TYPE_4399YUANCHUANG = 135;

	public static final int NETWORK_TYPE_SMAATO = 35;

	public static final int NETWORK_TYPE_PREMIUMAD = 48;

	public static final int NETWORK_TYPE_EXCHANGE = 45;

	public static final int NETWORK_TYPE_ADMOGO = 10;

	public static final int NETWORK_TYPE_SMART = 26;

	public static final int NETWORK_TYPE_MOGO = 27;

	public static final int NETWORK_TYPE_OTOMOD = 104;

	public static final int NETWORK_TYPE_ADSENSE = 14;

	public static final int NETWORK_TYPE_MOBISAGE = 31;

	public static final int NETWORK_TYPE_DOUBLECLICK = 15;

	public static final int NETWORK_TYPE_ADCHINA = 21;

	public static final int NETWORK_TYPE_ADTOUCH = 28;

	public static final int NETWORK_TYPE_GUANGDIANTONG = 107;

	public static final int NETWORK_TYPE_IISENSE = 106;

	public static final int NETWORK_TYPE_ADSAME = 108;

	public static final int NETWORK_TYPE_WEIQIAN = 56;

	public static final int NETWORK_TYPE_ADARRIVE = 99;

	public static final int NETWORK_TYPE_BEIJINGMOBILE = 115;

	public static final int NETWORK_TYPE_MOMARK = 69;

	public static final int NETWORK_TYPE_MOBWIN = 53;

	public static final int NETWORK_TYPE_ADFONIC = 70;

	public static final int NETWORK_TYPE_CHARBOOST = 74;

	public static final int NETWORK_TYPE_ALLYES = 59;

	public static final int NETWORK_TYPE_JUDIAN = 67;

	public static final int NETWORK_TYPE_Midi = 63;

	public static final int NETWORK_TYPE_IZP = 40;

	public static final int NETWORK_TYPE_OWBO = 23;

	public static final int NETWORK_TYPE_FRACTAL = 50;

	public static final int NETWORK_TYPE_GUOMENG = 75;

	public static final int NETWORK_TYPE_HAOBAI = 95;

	public static final int NETWORK_TYPE_YJF = 77;

	public static final int NETWORK_TYPE_PUNCHBOX = 79;

	public static final int CUSTOM_TYPE_HTML = 6;

	public static final int CUSTOM_TYPE_GIF = 7;

	public static final int CUSTOM_TYPE_BANNER = 1;

	public static final int CUSTOM_TYPE_FULL = 3;

	public static final int CUSTOM_TYPE_ICON = 2;

	public static final int MOGO_TYPE_ICON = 2;

	public static final int MOGO_TYPE_BANNER = 1;

	public static final int NETWORK_TYPE_ADMOB = 1;

	public static final int NETWORK_TYPE_PINGCOO = 80;

	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;

	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;

	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;

	public static final int NETWORK_TYPE_LOMARK = 85;

	public static final int NETWORK_TYPE_LEADBOLT = 89;

	public static final int NETWORK_TYPE_MIX = 88;

	public static final int NETWORK_TYPE_MOBFOX = 90;

	public static final int NETWORK_TYPE_MOJIVA = 91;

	public static final int NETWORK_TYPE_VUNGLE = 92;

	public static final int NETWORK_TYPE_ADWALKER = 114;
	
	/**
	 * Raw static list of live adapters: the constructor adds to it and clearCache removes from it.
	 */
	public static ArrayList mogoAdapterList = new ArrayList();
	public WeakReference<StoreCore> adsMogoCoreReference;
	
	/**
	 * Set true by every failure, close, end or show report and never reset in this class, so
	 * sendInterstitialShowSucceed reports a show at most once per instance.
	 */
	private boolean interstitialClosed = false;

	/**
	 * Empty hooks that subclasses may override; the base does nothing.
	 */
	public void changeCurrentActivity() {

	}

	public void PauseVideo(){
		
	}
	
	public void ResumeVideo(){
		
	}

	public void onPageComplete(){
		
	}
	/**
	 * When false, startStaleDatedTimer never schedules a validity timer.
	 */
	public void setSupportLoad(boolean load) {
		this.supportLoad = load;
	}

	public boolean isSupportLoad() {
		return supportLoad;
	}

	/**
	 * Only removes this adapter from the static list; neither timer is cancelled.
	 */
	public void clearCache() {
		if (mogoAdapterList != null) {
			mogoAdapterList.remove(this);
		}
	}

	/**
	 * A null argument is ignored, so any previous core reference is kept.
	 */
	public void setStoreCore(StoreCore storeCore) {
		if (storeCore != null) {

			adsMogoCoreReference = new WeakReference<StoreCore>(storeCore);
		}
	}

	public StoreCoreListener adsMogoCoreListener;
	
	protected StoreCoreListener adsMogoCorePlayEndListener;

	public void setStoreCoreListener(StoreCoreListener storeCoreListener) {
		this.adsMogoCoreListener = storeCoreListener;
	}

	public void setStoreCorePlayEndListener(
			StoreCoreListener storeCorePlayEndListener) {
		this.adsMogoCorePlayEndListener = storeCorePlayEndListener;
	}

	public StoreCoreListener getStoreCoreListener() {
		return adsMogoCoreListener;
	}

	public StoreCoreListener getStoreCorePlayEndListener() {
		return adsMogoCorePlayEndListener;
	}

	protected StoreSplashListener adsMogoSplashListener;

	protected StoreInterstitialShowListener adsMogoInterstitialShowListener;

	protected StoreInterstitialCloseedListener adsMogoInterstitialCloseedListener;

	public void setStoreInterstitialShowListener(
			StoreInterstitialShowListener storeInterstitialShowListener) {
		this.adsMogoInterstitialShowListener = storeInterstitialShowListener;
	}

	public void setStoreInterstitialCloseedListener(
			StoreInterstitialCloseedListener storeInterstitialCloseedListener) {
		this.adsMogoInterstitialCloseedListener = storeInterstitialCloseedListener;
	}

	public StoreInterstitialShowListener getStoreInterstitialShowListener() {
		return this.adsMogoInterstitialShowListener;
	}

	public StoreInterstitialCloseedListener getStoreInterstitialCloseedListener() {
		return this.adsMogoInterstitialCloseedListener;
	}

	/**
	 * Returns the raw weak reference, which is null before setStoreCore and may hold a collected
	 * core, so callers check both.
	 */
	public WeakReference getStoreCore() {
		return adsMogoCoreReference;
	}

	/***
	 * 全屏广告Core
	 */
	protected WeakReference<StoreInterstitialCore> adsMogoInterstitialCoreReference;

	/**
	 * Same null rule as setStoreCore: a null core leaves the old reference in place.
	 */
	public void setStoreInterstitialCore(StoreInterstitialCore storeCore) {
		if (storeCore != null) {

			adsMogoInterstitialCoreReference = new WeakReference<StoreInterstitialCore>(
					storeCore);
		}
	}

	public WeakReference getStoreInterstitialCore() {
		return this.adsMogoInterstitialCoreReference;
	}

	public void setStoreSplashListener(StoreSplashListener storeSplashListener) {
		this.adsMogoSplashListener = storeSplashListener;
	}

	public StoreSplashListener getStoreSplashListener() {
		return adsMogoSplashListener;
	}

	public WeakReference<StoreSplashCore> adsmogosplashCoreReference;

	public void setStoreSplashCore(StoreSplashCore storeSplashCore) {
		if (storeSplashCore != null) {

			adsmogosplashCoreReference = new WeakReference<StoreSplashCore>(
					storeSplashCore);
		}
	}

	public WeakReference getStoreSplashCore() {
		return adsmogosplashCoreReference;
	}

	public abstract void handle();
        
	public abstract void finish();
	
	public abstract Ration click();

	private Ration ration = null;

	public void setRation(Ration ration) {
		this.ration = ration;
	}

	public Ration getRation() {
		return ration;
	}

	/**
	 * Class-wide request timeout in milliseconds, replaced by any constructed adapter whose ration
	 * timeOut is nonzero; no method in this class reads it.
	 */
	public static int TIMEOUT_TIME = 15 * 1000;
	
	/***
	 * 请求第三方广告时开启的计时器
	 */
	private Timer timeoutTimer;
	
	/***
	 * 超过有效时间
	 */
	private boolean staleDated = false;
	/***
	 * 广告请求成功
	 */
	private boolean requestSucceed = false;

	/**
	 * 默认有效时间
	 */
	protected static int STALE_DATED = -1;
	
	/***
	 * 开启广告有效期计时器
	 */
	protected void startStaleDatedTimer(){
		
		// Skips scheduling when the ad is already stale and no request has since succeeded, when
		// preloading is off, or when no positive validity period was configured (the default -1
		// keeps it off). Any earlier stale timer is cancelled first, so only one is pending.
		if((staleDated && !requestSucceed)
				|| !supportLoad
				|| STALE_DATED<=0)
			return;

		L.d("AdsMOGO SDK", "startStaleDatedTimer");
		shoutdownStaleDatedTimer();
		
		staleDatedTimer = new Timer();
		// STALE_DATED is in minutes: an ate of 30 gives 30*1000*60 = 1,800,000 ms.
		staleDatedTimer.schedule(new StaleDatedTimeOutTask(this), STALE_DATED*1000*60);
	}
	
	/***
	 * 关闭广告有效期计时器
	 */
	protected void shoutdownStaleDatedTimer(){
		
		if(staleDatedTimer != null){
			
			L.i("AdsMOGO SDK", "shoutdownStaleDatedTimer");
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}
	
	/**
	 * Marks the adapter stale and tells the interstitial core, passing the ration name, or a fixed
	 * fallback label when the name is empty.
	 */
	protected void onStaleDatedTimeOut(){
		
		L.d("AdsMOGO SDK", "onStaleDatedTimeOut");
		
		setStaleDated(true);
		
		StoreInterstitialCore interstitialCore = (StoreInterstitialCore) adsMogoInterstitialCoreReference
				.get();
		if (interstitialCore != null) {
		    interstitialCore.onStaleDated(!TextUtils.isEmpty(getRation().name)?getRation().name:"补余");
		}
	}
	
	private Timer staleDatedTimer;
	
	/**
	 * The result is recorded before startStaleDatedTimer, whose guard reads requestSucceed. With a
	 * core listener, one outcome is delivered and the listener cleared; a failure also marks the
	 * interstitial closed and drops the close listener without calling it. Without a core listener
	 * a failure becomes an end notice through coreSendInterstitialEnd, and a success starts no
	 * stale timer.
	 */
	public void sendInterstitialRequestResult(boolean isSuccess){
		
		setRequestSucceed(isSuccess);	
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		
		if(adsMogoCoreListener != null){
			
			if(!isSuccess){
				
				interstitialClosed = true;
				adsMogoCoreListener.requestAdFail(null);
				adsMogoInterstitialCloseedListener = null;
			}
			else{
				
				adsMogoCoreListener.requestAdSuccess(null, getRation().type);
				startStaleDatedTimer();
			}
			adsMogoCoreListener = null;
		}
		else{
			
			if(!isSuccess){
				
				coreSendInterstitialEnd();
			}
		}
	}
	
	/**
	 * Handles both user and automatic closes: it flags the ad closed, clears the success flag,
	 * stops both timers, then calls the matching close callback once and clears the listener.
	 */
	public void sendInterstitialCloseed(boolean isAuto){
		
		interstitialClosed = true;
		setRequestSucceed(false);
		shoutdownStaleDatedTimer();
		shoutdownTimer();
		
		if(isAuto){
			
			if(adsMogoInterstitialCloseedListener != null){
				
				adsMogoInterstitialCloseedListener.onInterstitialAutomaticClosingCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		}
		else{
			
			if(adsMogoInterstitialCloseedListener != null){
				
				adsMogoInterstitialCloseedListener.onInterstitialCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		}
	}
	
	/**
	 * Forwards the click to the interstitial core for counting with this adapter's ration; skipped
	 * if the core has been collected.
	 */
	protected void sendInterstitialClickCount(){

		L.d("AdsMOGO SDK", "sendInterstitialClickCount");
		
		StoreInterstitialCore interstitialCore = (StoreInterstitialCore) adsMogoInterstitialCoreReference.get();
		if(interstitialCore != null){
			
			interstitialCore.countClick(getRation());
		}
	}
	
	/**
	 * Delegates to the interstitial core's handleCloseButton, returning false if the core has been
	 * collected.
	 */
	public boolean onClickCloseButton(){
		
		StoreInterstitialCore interstitialCore = (StoreInterstitialCore) adsMogoInterstitialCoreReference.get();
		return interstitialCore != null ? interstitialCore.handleCloseButton() : false;
	}
	
	public boolean isRequestSucceed() {
		return requestSucceed;
	}

	public void setRequestSucceed(boolean requestSucceed) {
		this.requestSucceed = requestSucceed;
	}
	
	public void shoutdownTimer() {
		
		L.i("AdsMOGO SDK", "shoutdownTimer");
		
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}
	/**
	 * Delay is in milliseconds. A negative value is logged and ignored, leaving any running timer
	 * in place, while zero schedules at once. Any earlier timeout timer is cancelled first, so
	 * this field holds at most one pending timer.
	 */
	public void startTimer(int time) {

		L.i("AdsMOGO SDK", "startTimer time:"+time);
		if (time < 0) {
			L.e("AdsMOGO SDK", "startTimer time < 0");
			return;
		}

		if (timeoutTimer != null) {

			timeoutTimer.cancel();
			timeoutTimer = null;
		}

		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimeOutTask(this), time);
	}
	
	/**
	 * Static defaults in milliseconds. startFullTimer and startTimer() overwrite them with a
	 * nonzero ration timeOut, and the new value persists for later adapters whose ration has none.
	 * Example: a ration timeOut of 5000 sets defaultTimeOut to 5000, so a later adapter with
	 * timeOut 0 also waits 5000 ms, not 8000.
	 */
	private static int fullTimeOut = 15 * 1000;
	private static int defaultTimeOut = 8 * 1000;
	private static int splashTimeOut = 3 * 1000;
	public void startFullTimer(){
		if (getRation().timeOut != 0){
			fullTimeOut = getRation().timeOut;
		}
		startTimer(fullTimeOut);
	}
	public void startTimer(){
		if (getRation().timeOut != 0){
			defaultTimeOut = getRation().timeOut;
		}
		startTimer(defaultTimeOut);
	}

	/**
	 * Always uses the fixed 3000 ms splash delay; the ration timeOut is not consulted.
	 */
	public void startSplashTimer(){
		startTimer(splashTimeOut);
	}
	
	/**
	 * Empty in the base; the banner subclass overrides it to report failure.
	 */
	public void requestTimeOut(){
		
	}
	
	private boolean s2s = false;
	public boolean isS2s() {
		return s2s;
	}

	public void setS2s(boolean s2s) {
		this.s2s = s2s;
	}
	
	/**
	 * Counters handed in by the owner; the base stores them without using them.
	 */
	protected AdsCount RIBAdcount;
	
	public void setAdCount(AdsCount adCount){
		
		this.RIBAdcount = adCount;
	}
	
	protected StoreInterstitialCount RIBInterstitialCount;
	public void setRIBInterstitialCount(StoreInterstitialCount storeInterstitialCount){
		
		this.RIBInterstitialCount = storeInterstitialCount;
	}
	
	/***
	 * 预加载广告
	 */
	private boolean supportLoad = true;
	
	
	/**
	 * Shallow copy via Object.clone, so listeners, weak references and timers are shared with the
	 * copy. Returns null, after printing the trace, when the runtime class does not implement
	 * Cloneable.
	 */
	@Override
	public Object clone() {
		StoreAdapter o = null;
		try {
			o = (StoreAdapter) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	protected void finalize() {
		L.v("AdsMOGO SDK", "StoreAdapter finalize,type:" + getRation().type);

	}
	
	/**
	 * Interstitial and video hooks with empty or false defaults for subclasses to override.
	 */
	public void closeInterstitialAD(){
		
	}
	
	public boolean onInterstitialVideoSendClick(){
		
		return false;
	}
	
	public void onInterstitialVideoSendResult(boolean isSuccess){
		
	}
	
	public void onInterstitialVideoSendCloseed(){
		
	}
	
	public void onInterstitialVideoEndSendResult(){
		
	}
	
	
	/**
	 * End path with the same resets as a close, but it reports onInterstitialEnd, then clears the
	 * close listener so it receives nothing further.
	 */
	public void coreSendInterstitialEnd() {

		interstitialClosed = true;
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		if (adsMogoInterstitialCloseedListener != null) {
			
			adsMogoInterstitialCloseedListener.onInterstitialEnd();
		}
		adsMogoInterstitialCloseedListener = null;
	}
	
	/**
	 * Routes a core-side failure through the normal result path: a core listener gets
	 * requestAdFail, and without one the ad ends via coreSendInterstitialEnd.
	 */
	public void coreSendInterstitialFailure(){
		
		sendInterstitialRequestResult(false);
	}
	
	/**
	 * Displaying consumes the loaded result, so both timers stop and requestSucceed is cleared.
	 * The interstitialClosed check lets onShowSucceed reach the core only on the first show, and
	 * never after a failure, close or end.
	 */
	protected void sendInterstitialShowSucceed(){
		
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		setRequestSucceed(false);
		
		if (!interstitialClosed) {
			
			interstitialClosed = true;
			
			StoreInterstitialCore interstitialCore = (StoreInterstitialCore) adsMogoInterstitialCoreReference.get();
			if (interstitialCore != null) {
				
				interstitialCore.onShowSucceed(getRation());
			} 
		}
		interstitialClosed = true;
	}
	
	/**
	 * Showing or starting playback clears requestSucceed; once the adapter is stale, this keeps
	 * startStaleDatedTimer from scheduling.
	 */
	public void showInterstitialAd(){
		setRequestSucceed(false);
	}
	
	public void startVideo() {
		setRequestSucceed(false);
	}
	
	public boolean isStaleDated() {
		return staleDated;
	}

	public void setStaleDated(boolean staleDated) {
		this.staleDated = staleDated;
	}
}
