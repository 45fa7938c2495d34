/*
 * Keeps one StoreInterstitial per key in a static map and creates each one on its first lookup,
 * using static settings that callers supply beforehand. setInitActivity is required for any
 * creation, setInitVideoViewGroup is also required for video instances, and setDefaultInitAppKey
 * names the key used by the default methods. Video instances share the map under the app key plus
 * the suffix Video. Removal takes an entry out of the map and then tears that instance down. All
 * state is static and shared by every caller.
 */
package org.telvolin.store.itl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.telvolin.store.util.L;

/**
 * 
 * Class allowing control of interstitial ads.
 * intiali各自活动不同实例化的管理类
 * 
 * 调用方法
 * 在onCreate中启动方法
 * StoreInterstitialManager.setDefaultInitAppKey("YOUR_APP_KEY");
 * StoreInterstitialManager.setInitActivity((Activity)this);<br/>
 * StoreInterstitialManager.shareInstance().initDefaultInterstitial();
 * 
 * 在function中使用
 * call if(StoreInterstitialManager.shareInstance().containDefaultInterstitia())
 * 		StoreInterstitialManager.shareInstance().defaultInterstitialShow(false);
 *
 */
public class StoreInterstitialManager {

	private static StoreInterstitialManager instance = null;
	private static Activity initActivity = null;
	private static String defaultInitAppKey = null;
	private static boolean defaultInitManualRefresh = false;
	private static ViewGroup initViewGroup = null;
	/**
	 * Maps a key to its StoreInterstitial; plain app keys hold interstitials and keys ending in
	 * Video hold video instances, so abc and abcVideo can coexist.
	 */
	private static HashMap interstitialInstances = null;
	
	private StoreInterstitialManager(){
	}
	
	/**
	 * Removes each listed key through removeInterstitialInstanceByAppKey, so every instance gets
	 * the full teardown, then empties the list.
	 */
	private void removeInstances(ArrayList instanceKeyList){
		if(instanceKeyList != null && instanceKeyList.size() > 0){
			for (Iterator iterator = instanceKeyList.iterator(); iterator.hasNext();) {
				String appKey = (String) iterator.next();
				removeInterstitialInstanceByAppKey(appKey);
			}
			instanceKeyList.clear();
		}
	}
	
	/**
	 * 设置默认幻灯片展示时提供的app表示
	 * @param appKey
	 */
	public static void setDefaultInitAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			L.e("AdsMOGO SDK", "setDefaultInitAppKey appkey is null");
			return;
		}
		// The default is replaced unless one is already set and the new key already has an
		// instance. For example, with default a and an instance stored for b, setting b keeps a,
		// but setting c, which has no instance, makes c the default.
		if(TextUtils.isEmpty(defaultInitAppKey) || 
				interstitialInstances == null ||
				!(interstitialInstances.size() > 0) || 
				!interstitialInstances.containsKey(appKey)){
			defaultInitAppKey = appKey;
		}
	}
	
	/**
	 * 是否手动刷新广告,在默认情况下为false
	 * @param isManualRefresh
	 */
	public static void setDefaultInitManualRefresh(boolean isManualRefresh){
		// Read only when an instance is created, so instances that already exist keep the value
		// they were built with.
		defaultInitManualRefresh = isManualRefresh;
	}
	
	/**
	 * 设置默认活动调用Activity
	 * @param activity
	 */
	public static void setInitActivity(Activity activity){
		if(activity == null){
			L.e("AdsMOGO SDK", "setInitActivity Activity is null");
			return;
		}
		initActivity = activity;
	}

	/**
	 * 设置默认广播ViewGroup
	 * @param viewGroup
	 */
	public static void setInitVideoViewGroup(ViewGroup viewGroup) {
		if (viewGroup == null) {
			L.e("AdsMOGO SDK", "setInitVideoViewGroup ViewGroup is null");
			return;
		}
		initViewGroup = viewGroup;
	}
	
	/**
	 * 获取单例对象
	 * @return
	 */
	public static StoreInterstitialManager shareInstance(){
		if(instance == null){
			instance = new StoreInterstitialManager();
		}
		return instance;
	}
	
	/**
	 * 获取初始化之后的幻灯片对象
	 * @param appKey
	 * @return
	 */
	public StoreInterstitial adsMogoInterstitialByAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			L.e("AdsMOGO SDK", "adsMogoInterstitialByAppKey appKey is null");
			return null;
		}
		// Creates and stores an instance only when the key is absent, so repeated calls return the
		// same object; with no activity set, nothing is created and null is returned.
		if(interstitialInstances == null ||
				!(interstitialInstances.size() > 0) || 
				!interstitialInstances.containsKey(appKey)){
			if(initActivity == null){
				L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
				return null;
			}
			StoreInterstitial interstitial = new StoreInterstitial(initActivity, appKey, defaultInitManualRefresh);
			if(interstitialInstances == null)
				interstitialInstances = new HashMap<String, StoreInterstitial>();
			interstitialInstances.put(appKey, interstitial);
		}
		return (StoreInterstitial) interstitialInstances.get(appKey);
	}

	public StoreInterstitial adsMogoVideoByAppKey(String appKey) {
		if (TextUtils.isEmpty(appKey))
			return null;
		// Video instances are stored under appKey plus Video, so the plain interstitial and the
		// video instance for one app key are kept apart.
		if (interstitialInstances == null
				|| !(interstitialInstances.size() > 0)
				|| !interstitialInstances.containsKey(appKey + "Video")) {
			if (initActivity == null) {
				L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
				return null;
			}
			// Creation also needs the view group from setInitVideoViewGroup; both checks happen
			// before anything is stored.
			if (initViewGroup == null) {
				L.e("AdsMOGO SDK", "defaultInterstitial initViewGroup is null");
				return null;
			}
			StoreInterstitial interstitial = new StoreInterstitial(initActivity,
					appKey, initViewGroup, defaultInitManualRefresh);
			if (interstitialInstances == null)
				interstitialInstances = new HashMap<String, StoreInterstitial>();
			interstitialInstances.put(appKey + "Video", interstitial);
		}
		return (StoreInterstitial) interstitialInstances.get(appKey + "Video");
	}
	
	/**
	 * 默认幻灯片是否初始化
	 * @return
	 */
	public boolean containDefaultInterstitia(){
		// Returns false while no default key is set or while its instance has not been created
		// yet.
		return containInterstitiaByAppKey(defaultInitAppKey);
	}
	
	/**
	 * 指定appKey的幻灯片是否初始化
	 * @param appKey
	 * @return
	 */
	public boolean containInterstitiaByAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			L.e("AdsMOGO SDK", "containInterstitiaByAppKey appkey is null");
			return false;
		}
		if(interstitialInstances != null &&
				interstitialInstances.size() > 0 &&
				interstitialInstances.containsKey(appKey))
			return true;
		else
			return false;
	}

	public boolean containVideoByAppKey(String appKey) {
		if (TextUtils.isEmpty(appKey)) {
			L.e("AdsMOGO SDK", "containVideoByAppKey appkey is null");
			return false;
		}
		return containInterstitiaByAppKey(appKey + "Video");
	}
	
	/**
	 * 获取默认幻灯片
	 */
	public StoreInterstitial defaultInterstitial(){
		if(TextUtils.isEmpty(defaultInitAppKey)){
			L.e("AdsMOGO SDK", "defaultInterstitial defaultInitAppKey is null");
			return null;
		}
		return adsMogoInterstitialByAppKey(defaultInitAppKey);
	}

	/**
	 * 默认广告试图停止
	 */
	public void defaultInterstitialCancel(){
		// Checking first keeps this from creating an instance, which defaultInterstitial would
		// otherwise do as a side effect.
		if (containDefaultInterstitia()) {
			defaultInterstitial().interstitialCancel();
		}
	}

	/**
	 * 默认广告试图展示
	 * @param isClicked
	 */
	public void defaultInterstitialShow(boolean isClicked){
		if (containDefaultInterstitia()) {
			defaultInterstitial().interstitialShow(isClicked);
		}
	}
	
	/**
	 * 默认广告初始化
	 */
	public void initDefaultInterstitial(){
		// The instance is created as a side effect of the lookup; nothing is created if the
		// default key or the init activity is missing.
		defaultInterstitial();
	}
	
	/**
	 * 移除全部广告对象的实例
	 */
	public void removeAllInterstitialInstance(){
		// Keys are copied to a list before removal, because removing from the HashMap while
		// iterating its entry set would throw ConcurrentModificationException.
		if(interstitialInstances != null && interstitialInstances.size() > 0){
			Set interstitialEntrySet = interstitialInstances.entrySet();
			Iterator iterator = interstitialEntrySet.iterator();
			ArrayList instanceKeyList = new ArrayList();
			while(iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry)iterator.next();
				instanceKeyList.add(mapEntry.getKey().toString());
			}
			removeInstances(instanceKeyList);
		}
	}
	
	/**
	 * 移除默认广告的实例
	 */
	public void removeDefaultInterstitialInstance(){
		removeInterstitialInstanceByAppKey(defaultInitAppKey);
	}
	
	/**
	 * 移除指定appKey的幻灯片
	 * @param appKey
	 */
	public void removeInterstitialInstanceByAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			L.e("AdsMOGO SDK", "removeInterstitialInstanceByAppKey appKey is null");
			return;
		}
		// The entry leaves the map before teardown, so a later lookup creates a fresh instance.
		// The removed one is then cancelled, its threads are cleared, loadAd is called and the
		// static StoreInterstitial.clear runs.
		if(interstitialInstances != null && interstitialInstances.size() > 0 &&
				interstitialInstances.containsKey(appKey)) {
			StoreInterstitial interstitial = (StoreInterstitial) interstitialInstances.remove(appKey);
			interstitial.interstitialCancel();
			interstitial.clearThread();
			interstitial.loadAd();
			StoreInterstitial.clear();
			WeakReference weakInterstitial = new WeakReference(interstitial);
			weakInterstitial.clear();
		}
	}
	public void removeVideoInstanceByAppKey(String appKey) {
		if (TextUtils.isEmpty(appKey)) {
			L.e("AdsMOGO SDK", "removeVideoInstanceByAppKey appKey is null");
			return;
		}
		// Uses the same Video suffix as adsMogoVideoByAppKey, so passing the plain app key removes
		// only the video instance.
		removeInterstitialInstanceByAppKey(appKey + "Video");
	}
}
