/*
 * Drives ad rotation for one layout. It picks the next supplier ration from a RationManager,
 * builds an adapter for that ration, and handles the adapter's success or failure callbacks. On
 * success it shows the ad or stores it while paused, and on failure it moves to the next supplier.
 * A Timer calls requestNextRation again after each cycle, and a separate refresh timer calls the
 * layout's scheduleRefresh on a fixed period. Adapters are held as weak references in an
 * insertion-ordered map keyed by adapter string: requestAdKey names the request in flight and
 * currentAdKey names the ad on screen. Rotation runs only when windowFocused and rotateStarted are
 * both true, and pause and start record times so a resumed cycle waits only its remaining delay.
 */
package org.telvolin.store.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adp.StoreHelper;
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.adview.StoreLayoutShowTask;
import org.telvolin.store.controller.count.AdsCount;
import org.telvolin.store.controller.listener.StoreCoreListener;
import org.telvolin.store.controller.listener.StoreListener;
import org.telvolin.store.model.obj.AdContainerInfo;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;

/**
 * 广告轮播核心类
 */
public class StoreCore implements StoreCoreListener {
    /**
     * 交换层引用
     */
    public StoreLayout layout;
    /**
     * 当前展示的广告适配器键
     */
    protected String currentAdKey;
    /**
     * 本次请求的广告适配器
     */
    protected String requestAdKey;
    /**
     * 请求失败的广告适配器键
     */
    private String failedAdKey;
    /**
     * 请求成功状态
     */
    private int successState = 1;
    /**
     * 请求失败状态
     */
    private int failState = 0;
    /**
     * 是否停止轮播
     */
    public boolean rotationPaused = true;
    /**
     * 是否循环标识
     */
    private boolean definedNotRotate = false;
    /**
     * 标记是否处理了点击事件上报
     */
    private boolean clickHandled = false;
    /**
     * 轮播开始时间
     */
    long rotateStartTime = -1;
    /**
     * 暂停时间
     */
    private long pauseTime = -1;
    /**
     * Holds an ad view that succeeded while rotation was paused so startRotate can replay it;
     * width and height of -3 mark an ad that came through the overload without a size.
     */
    private AdContainerInfo pendingAd = null;
    /**
     * Every success or failure callback sets this to 1; startRotate resumes the cycle when it is
     * -1.
     */
    private int requestStatus = 0;
    /**
     * Period of the refresh timer in minutes; startRefreshTimer multiplies it by 60 * 1000, so 30
     * gives 1,800,000 ms.
     */
    private int refreshMinutes = 30;
    /**
     * Replaced by a new Timer rather than reused, because a cancelled java.util.Timer cannot
     * schedule again.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Timer for the rotation cycle; scheduleNextRation cancels it and creates a new one for each
     * delay.
     */
    private Timer rotateTimer;
    /**
     * 供应商管理类
     */
    private RationManager rationManager;
    /**
     * 记录上次拉取广告所使用的广告尺寸
     */
    private int adSize = 0;
    /**
     * 监听对象引用
     */
    private StoreListener listener;
    /**
     * 记录Window是否成为焦点
     */
    private boolean windowFocused = true;
    /**
     * 记录是否进行了start或stop调用，默认为true
     * windowFocused与rotateStarted都为true时，定时器才开始运行
     */
    private boolean rotateStarted = true;
    /**
     * Collects a nid|type entry for each adapter tried in the current cycle; sendAdsCountAndReset
     * reports a clone and then replaces it.
     */
    protected AdsCount adsCount;
    /**
     * Maps adapter toString() to a WeakReference of that adapter, in insertion order;
     * buildAndRequestAdapter relies on the last key being the most recently requested adapter.
     */
    protected LinkedHashMap adapterRefs;

    /**
     * 构造方法
     * @param layout 交换层引用
     */
    public StoreCore(StoreLayout layout) {
        // Only layout and the adapter map are set here, so rationManager, rotateTimer, adsCount
        // and listener stay null and requestNextRation returns early.
        this.layout = layout;
        /**
         * 供应商适配器引用集合
         */
        this.adapterRefs = new LinkedHashMap();
    }

    /**
     * 构造方法
     * @param layout 交换层引用
     * @param listener 监听器
     */
    public StoreCore(StoreLayout layout,StoreListener listener) {
        this.layout = layout;
        this.listener = listener;
        // The RationManager, the starting ad size and the stats counter all come from the layout's
        // config and activity, so configCenter and activityReference must be set before
        // construction.
        this.rationManager = new RationManager(this.layout.configCenter);
        this.adSize = layout.configCenter.getAdSize();
        this.rotateTimer = new Timer();
        this.adsCount = new AdsCount((Context) this.layout.activityReference.get());
        this.adapterRefs = new LinkedHashMap();
    }

    /**
     * 初始化30分钟刷新定时器
     */
    private void initRefreshTimer() {
        L.i("AdsMOGO SDK", "initThirtyMinutesRefreshTimer");
        // Cancels any existing refresh timer before replacing it, so the old timer's thread stops
        // firing.
        if (refreshTimer != null) {
            cancelRefreshTimer();
            refreshTimer = null;
        }
        refreshTimer = new Timer();
    }

    /**
     * 请求下一个广告供应商
     * @param requestState 请求状态
     */
    private void requestNextRation(int requestState)
    {
        L.i("AdsMOGO SDK", "core requestState:" + ((requestState==0)?"AdRequestStateFail":"AdRequestStateSuccess"));
        // Without a RationManager no supplier can be chosen, so the call does nothing.
        if(rationManager==null){
            L.e("AdsMOGO SDK", "Core core rationManager is null");
            return;
        }
        //是否请求成功
        boolean isSuccess = (requestState==this.successState);
        //请求成功更新供应商权重轮询计数
        if(isSuccess){
            // A success reloads the manager's ration state before the next pick; after a failure
            // that state is kept, and getRation receives the same flag.
            rationManager.reload();
        }

        // While rotation is paused the timer tick is dropped here, and startRotate restarts the
        // cycle later.
        if(!rotationPaused){
            //检测供应商权重总和
            if(!rationManager.hasValidRations()){
                // When all weights sum to zero there is nothing to rotate, so rotation pauses
                // instead of rescheduling.
                L.e("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
                rotationPaused = true;
                return;
            }
            // 获取下一个广告供应商
            Ration re = null;
            try {
                re = rationManager.getRation(isSuccess);
            } catch (Exception e) {
                // An error during selection is logged and handled the same way as having no
                // ration.
                L.e("AdsMOGO SDK", "getNextRation err:" + e);
            }
            L.i("AdsMOGO SDK", "private void core ration -->" + re);
            // 请求广告
            if (re == null)
            {
                //没有可请求的广告供应商
                if (layout != null && layout.configCenter != null) {
                    //重请求
                    scheduleNextRation(layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime*1000,this.successState);
                }
                // Stats are flushed with bk set to 1, and the listener is told of the failure,
                // only when this cycle actually tried suppliers; an empty counter stays silent.
                if(adsCount!=null && adsCount.getNidAndType().size()>0){
                    adsCount.setBk(1);
                    sendAdsCountAndReset();
                    if(listener != null){
                        listener.onFailedReceiveAd();
                    }
                }
                return;
            }
            // Building the adapter and requesting its ad is posted to the layout's handler instead
            // of running on the calling timer thread.
            layout.handler.post(new RationRequestTask(this,re));
        }
    }

    /**
     * 重新设定定时器
     * @param interval 下次调用时间
     * @param state 请求状态
     */
    private void scheduleNextRation(int interval, int state) {
        // The previous rotation timer is cancelled first, so only the newest schedule fires.
        if(rotateTimer != null){
            //定时器取消
            rotateTimer.cancel();
        }
        try {
            // A non-failure reschedule stops rotation instead of scheduling when there is no
            // config center, or when manual refresh is on and cycleTime is at least 30000. A
            // failure state always reschedules, so the next supplier is still tried in manual
            // mode.
            if(state != failState
                    && (layout.configCenter==null
                    || (layout.configCenter.isManualRefresh()
                        && layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime >= 30000))){
                rotationPaused = true;
                requestAdKey = null;
                return;
            }else{
                synchronized (rotateTimer) {
                    // A new Timer is required because the old one was cancelled above.
                    // rotateStartTime is stamped so a later pause can work out how much of the
                    // interval remains, and pauseTime is cleared.
                    rotateTimer = new Timer();
                    //定时调用方法requestNextRation
                    rotateTimer.schedule(new RationDelayTask(this,state), interval);
                    rotateStartTime = System.currentTimeMillis();
                    pauseTime = -1;
                }
            }
        } catch (Exception e) {
            // Any exception while reading the config falls back to scheduling, as if rotation were
            // allowed.
            synchronized (rotateTimer) {
                rotateTimer = new Timer();
                rotateTimer.schedule(new RationDelayTask(this,state), interval);
                rotateStartTime = System.currentTimeMillis();
                pauseTime = -1;
            }
            L.e("AdsMOGO SDK", "getNextRationWithDelayAndState Exception:"
                    + e.getMessage());
        }
    }

    /**
     * 30分钟刷新到时，重新启动刷新定时器
     * @param core 核心类实例
     */
    static void onRefreshTimeout(StoreCore core) {
        L.d("AdsMOGO SDK", "banner core thirtyMinutesRefreshTimeOut");
        // Each timeout asks the layout to refresh and then arms a new timer and task for the next
        // period, so refreshing repeats until destroyRefresh runs; without a layout the cycle
        // ends.
        if (core.layout != null) {
            core.layout.scheduleRefresh();
            core.initRefreshTimer();
            core.initRefreshTask();
            core.startRefreshTimer();
        } else {
            core.destroyRefresh();
        }
    }

    /**
     * 轮播定时器到时，请求下一个广告供应商
     * @param core 核心类实例
     * @param state 请求状态
     */
    static void onRotateTimer(StoreCore core, int state) {
        // Static entry used by the delayed rotation task to reach the private requestNextRation.
        core.requestNextRation(state);
    }

    /**
     * Stores a new RefreshTimerTask bound to this core in refreshTask so destroyRefresh can cancel
     * it, and returns it.
     */
    private TimerTask initRefreshTask(){
        L.i("AdsMOGO SDK", "initThirtyMinutesRefreshTimerTask");
        if (refreshTask == null) {
            cancelRefreshTask();
            refreshTask = null;
        }
        refreshTask = new RefreshTimerTask(this);
        return refreshTask;
    }

    private void startRefreshTimer() {
        L.d("AdsMOGO SDK", "banner core startThirtyMinutesRefreshTimer");
        // Does nothing until initRefreshTimer has created a timer; it schedules a single run after
        // refreshMinutes, and onRefreshTimeout arms the next one.
        if (refreshTimer != null) {
            if (layout != null) {
                try {
                    refreshTimer.schedule(initRefreshTask(), refreshMinutes
                            * 60 * 1000);
                } catch (Exception e) {
                    // A scheduling failure, such as an already cancelled Timer, is only printed.
                    e.printStackTrace();
                }
            } else {
                destroyRefresh();
            }
        }
    }

    private void cancelRefreshTimer() {
        // Errors from cancelling are swallowed, so this can be called in any state.
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    private void cancelRefreshTask() {
        try {
            if (refreshTask != null) {
                refreshTask.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void ErrorPlayEnd() {
    }
    /**
     * 显示广告，重置轮播定时器
     */
    public final void showAd(ViewGroup adModel) {
        //移除上一个展示的广告适配器
        if (!TextUtils.isEmpty(currentAdKey)) {
            // The adapter that was on screen is removed from the map, and finishing it is posted
            // to the handler before the newly loaded adapter becomes current.
            WeakReference ref = (WeakReference) this.adapterRefs.remove(currentAdKey);
            if(ref!=null){
                if (layout != null) {
                    layout.handler.post(new AdapterFinishTask(this,ref));
                }
            }
        }
        // The adapter whose request just succeeded becomes the shown one, and the click flag
        // resets so its first click is reported once.
        this.currentAdKey = this.requestAdKey;
        this.clickHandled = false;
        // cycleTime is in seconds; for example, 20 gives 20000 ms before the next supplier is
        // requested.
        int cycleTime = layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime*1000;
        L.d("AdsMOGO SDK", "After " + cycleTime + "ms in rotation" );
        //定时器再次定时
        scheduleNextRation(cycleTime,this.successState);
        // This cycle's stats are sent and the counter is replaced right after the next rotation is
        // scheduled.
        sendAdsCountAndReset();
        if(this.listener != null){
            WeakReference<StoreAdapter> ref;
            StoreAdapter adapter;
            String name = "";
            // The listener receives the shown supplier's name, a fixed fallback label when that
            // name is empty, or an empty string when the adapter has already been collected.
            if(adapterRefs != null &&
                    (ref = (WeakReference)adapterRefs.get(currentAdKey)) != null &&
                    (adapter = ref.get()) != null){
                Ration ration = adapter.getRation();
                if(ration != null){
                    name = (ration.name.equals("")?"\u8865\u4f59" :ration.name );
                }
            }
            this.listener.onReceiveAd(adModel,name);
        }
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setListener(StoreListener listener){
        this.listener = listener;
    }

    /**
     * 创建广告供应商并请求广告
     * @param ration 供应商对象
     */
    protected void buildAndRequestAdapter(Ration ration) {
        // 创建广告供应商适配器
        StoreAdapter adapter = StoreHelper.getNetworkAdapter(
                this.layout, ration.clone(), true);
        L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);

        //如果广告适配器为空，请求下一个广告供应商
        if (adapter == null) {
            // A ration with no adapter counts as a failed request, so rotation moves straight on.
            L.d_developer("AdsMOGO SDK", "Request Adapter is null");
            requestAdFail(null);
            return;
        }
        // The one-argument constructor leaves the counter null, so it is created here on demand.
        if(this.adsCount == null){
            this.adsCount = new AdsCount((Context) this.layout.activityReference.get());
        }
        // For these ration types and for server-to-server adapters, the adapter receives the
        // counter itself. For all other types the core records a nid|type string as both key and
        // value, so a repeat is stored only once.
        if(9 == ration.type
                || 27 == ration.type
                || 45 == ration.type
                || 48 == ration.type
                || 54 == ration.type
                || ration.type == 2000
                || adapter.isS2s()){
            adapter.setAdCount(adsCount);
        }else{
            if(adapter.isS2s() || !ration.isS2s){
                adsCount.getNidAndType().put(ration.nid + "|" + ration.type, ration.nid + "|" + ration.type);
            }else{
                // When the ration is marked server-to-server but the adapter is not, a type from
                // 1000 to 1499 loses its 1000 offset; for example, nid 7 with type 1005 is
                // recorded as 7|5.
                int type = ration.type;
                if(type >= 1000 &&type <1500){
                    type = type-1000;
                }
                adsCount.getNidAndType().put(ration.nid + "|" + type, ration.nid + "|" + type);
            }
        }

        L.d_developer("AdsMOGO SDK",  String.format("request ad info: " + "\n" +
                "key: %s\nnid: %s\ntype: %s\nname:%s", ration.key, ration.nid, ration.type,ration.name));

        //获取最后加入的广告供应商
        if (adapterRefs != null && adapterRefs.size() > 0) {
            // Because the map keeps insertion order, walking every key leaves previousKey at the
            // most recently requested adapter, which is finished before the new one starts.
            String previousKey = null;
            Iterator iterable = adapterRefs.keySet().iterator();
            while (iterable.hasNext()) {
                previousKey = (String) iterable.next();
            }
            //如果当前正在显示广告供应商不为空，则停止显示
            if (!TextUtils.isEmpty(previousKey)) {
                StoreAdapter rem = (StoreAdapter) ((WeakReference) adapterRefs.get(previousKey)).get();
                if (rem != null) {
                    rem.finish();
                }
            }
        }
        //通过监听对象记录广告供应商尝试请求记录
        if(this.listener != null){
            String name = "";
            if(ration != null){
                name = (ration.name.equals("")?"\u8865\u4f59" :ration.name );
            }
            this.listener.onRequestAd(name);
        }
        //记录广告供应商
        this.requestAdKey = adapter.toString();
        WeakReference<StoreAdapter> reference = new WeakReference<StoreAdapter>(adapter);
        //记录本次尝试请求的广告供应商
        this.adapterRefs.put(this.requestAdKey, reference);
        //记录广告尺寸
        this.layout.configCenter.setAdSize(this.adSize);
        //设置广告供应商回调对象为本类实例
        adapter.setStoreCoreListener(this);
        //设置广告供应商调用核心方法实例为本类实例
        adapter.setStoreCore(this);
        L.d_developer("AdsMOGO SDK", ration.name + " is handle");

        //根据屏幕的宽高和密度判断728*90/468*60的广告是否超出屏幕，超出则改回默认尺寸
        String screenSize = GetUserInfo.getScreenSize((Context) layout.activityReference.get());
        double density  = StoreScreenCalc.getDensity((Activity) layout.activityReference.get());
        if(layout.getIsOtherSizes()){
            // The screen size is a width*height string. Size 2 is checked against 728 and size 1
            // against 468, converted with the screen density. In orientation 0 the result is
            // compared with the screen width and in orientation 1 with the height; if the banner
            // is larger, it falls back to size 0.
            String[] wAndh = screenSize.split("\\*");
            int screenWidth = Integer.parseInt(wAndh[0]);
            int screenHeihgt = Integer.parseInt(wAndh[1]);
            int win = GetUserInfo.getScreenOrientation((Context) layout.activityReference.get());
            if(layout.configCenter.getAdSize() == 2){
                if(win == 0){
                    if(StoreScreenCalc.convertToScreenPixels(728, density) > screenWidth){
                        layout.configCenter.setAdSize(0);
                    }
                }else if(win == 1){
                    if(StoreScreenCalc.convertToScreenPixels(728, density) > screenHeihgt){
                        layout.configCenter.setAdSize(0);
                    }
                }
            }else if(layout.configCenter.getAdSize() == 1){
                if(win == 0){

                    if(StoreScreenCalc.convertToScreenPixels(468, density) > screenWidth){
                        layout.configCenter.setAdSize(0);
                    }
                }else if(win == 1){
                    if(StoreScreenCalc.convertToScreenPixels(468, density) > screenHeihgt){
                        layout.configCenter.setAdSize(0);
                    }
                }
            }
        }
        // The request starts only after the adapter is registered and the size is settled, so its
        // callbacks find requestAdKey already pointing at it.
        adapter.handle();
    }

    /**
     * 暂停轮播
     */
    public void adwoPuseRotate(){
        // Clearing rotateStarted means startRotate(false) is needed before rotation resumes. The
        // timer is stopped only when the in-flight request has already ended, either shown or
        // failed; an outstanding request is left to complete and gets stored by requestAdSuccess.
        rotateStarted = false;
        L.d("AdsMOGO SDK", "core adwoPuseRotate");
        if(currentAdKey != null && requestAdKey != null && currentAdKey == requestAdKey){
            rotationPaused = true;
            rotateTimer.cancel();
            pauseTime = System.currentTimeMillis();
        }else if(failedAdKey != null && requestAdKey != null && failedAdKey == requestAdKey){
            rotationPaused = true;
            rotateTimer.cancel();
            pauseTime = System.currentTimeMillis();
        }
    }

    /**
     * 广告点击计数
     */
    public void countClick(Ration ration) {
        // Clicks are ignored until an ad has been shown.
        if (TextUtils.isEmpty(currentAdKey)
                || adapterRefs == null
                || adapterRefs.isEmpty()) {
            return;
        }
        if (listener != null) {
            // Every click reaches this listener callback, including repeats and clicks on an
            // adapter that has been collected.
            listener.onRealClickAd();
        }
        WeakReference<StoreAdapter> r = (WeakReference) adapterRefs.get(currentAdKey);
        if (r == null || r.get() == null) {
            return;
        }
        //上报一次点击计数
        if(!clickHandled){
            this.clickHandled = true;
            if (listener != null) {
                String name = "";
                if(ration != null){
                    name = (ration.name.equals("")?"\u8865\u4f59" :ration.name );
                }
                listener.onClickAd(name);
            }
            new Thread(new ClickReportTask(this,this.layout,ration)).start();
        }
    }

    /**
     * 停止轮播
     */
    public void pauseRotate() {
        // 只暂停能暂停的，不影响后来的正常播放逻辑
        windowFocused = false;
        // windowFocused is cleared even when rotation is already paused, so startRotate(true) is
        // required. The timer is cancelled and pauseTime stamped only when rotation was running,
        // which lets startRotate wait only the remaining delay.
        if (!rotationPaused) {
            L.i("AdsMOGO SDK", "core puseRotate");
            rotationPaused = true;
            rotateTimer.cancel();
            pauseTime = System.currentTimeMillis();
        }
    }

    /**
     * 提交广告计数
     */
    public void sendAdsCountAndReset(){
        int adType = 1;
        // Only a counter holding at least one tried supplier is reported. A clone is sent on a
        // background thread so the new counter created below can fill up in the meantime.
        if(adsCount != null && adsCount.getNidAndType().size() > 0){
            // Maps the layout ad type to the reported type: 8 becomes 11, 16 becomes 10, 128
            // becomes 6, and any other type stays 1.
            switch (layout.configCenter.getAdType()) {//广告主播出格式
                case 8:
                    adType = 11;
                    break;
                case 16:          // 自定义广告
                    adType = 10;
                    break;
                case 128:
                    adType = 6;
                    break;
                default:
                    break;
            }
            adsCount.setAid(layout.configCenter.getAppid());
            adsCount.setCn(layout.configCenter.adsMogoConfigDataList.getCurConfigData().getTag());
            adsCount.setAdtype(adType);
            adsCount.setLc(layout.configCenter.getCityName());
            Context context = null;
            if(layout != null) {
                context = (Context) layout.activityReference.get();
            }
            new Thread(new AdsCountReportTask(this,adsCount.clone(),context)).start();

        }
        adsCount = null;
        // The counter is replaced even when nothing was sent, so every cycle starts empty.
        this.adsCount = new AdsCount((Context) this.layout.activityReference.get());
    }

    public StoreListener getListener() {
        return listener;
    }

    /**
     *  获取当前广告供应商后，点击广告供应商
     */
    public void clickCurrentAdapter()
    {
        // Triggers a click on the shown adapter. click() returns its ration or null, and only a
        // non-null ration goes through countClick.
        if (TextUtils.isEmpty(currentAdKey) || adapterRefs == null || adapterRefs.isEmpty()) {
            return;
        }
        WeakReference<StoreAdapter> r = (WeakReference) adapterRefs.get(currentAdKey);
        if (r == null) {
            return;
        }
        StoreAdapter adapter = r.get();
        if (adapter == null) {
            return;
        }
        Ration ration = adapter.click();
        if(ration == null){
            return;
        }
        countClick(ration);
    }

    /**
     *  停止刷新定时器
     */
    public final void destroyRefresh() {
        L.i("AdsMOGO SDK", "destroyThirtyMinutesRefresh");
        // Cancels and drops both the pending refresh task and its timer, so startRefreshTimer does
        // nothing until initRefreshTimer runs again.
        if (refreshTask != null) {
            cancelRefreshTask();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            cancelRefreshTimer();
            refreshTimer = null;
        }
    }

    /**
     *  移除当前供应商，返回广告供应商类型
     */
    public final int removeCurrentAdapterType()
    {
        // Removes the shown adapter's entry and returns its ration type. It returns 0 when no ad
        // is shown, the adapter was collected, or there is no ration, and currentAdKey is left
        // unchanged.
        if (!TextUtils.isEmpty(currentAdKey)) {
            WeakReference<StoreAdapter> r = (WeakReference) adapterRefs.remove(currentAdKey);
            if (r != null) {
                StoreAdapter adapter = r.get();
                if (adapter != null) {
                    Ration ration = adapter.getRation();
                    if(ration != null){
                        return ration.type;
                    }
                }
            }
        }
        return 0;
    }

    /**
     *  销毁所有广告供应商
     */
    public final void destroyAllAdapters() {
        // Finishes and clears the cache of every adapter still reachable, skipping empty keys, and
        // then empties the map.
        if (adapterRefs != null && adapterRefs.size() > 0) {
            StoreAdapter adapter = null;
            for (String key : (Set<String>) adapterRefs.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                adapter = (StoreAdapter) ((WeakReference) adapterRefs.get(key)).get();
                if (adapter != null) {
                    adapter.finish();
                    adapter.clearCache();
                }
            }
            adapterRefs.clear();
        }
        // Requests a garbage collection after the weak references are dropped.
        System.gc();
    }

    /**
     * 广告供应商在视频/全屏插屏播放已结束
     */
    @Override
    public void playEnd() {
    }

    /**
     * 广告供应商请求广告失败，需要请求下一个广告供应商
     */
    @Override
    public void requestAdFail(ViewGroup adModel) {
        // The failed view is removed on the handler thread.
        if(adModel != null && layout != null){
            layout.handler.post(new ViewRemoveTask(this,adModel));
        }
        // The adapter in flight is the one that failed, so its entry is removed by requestAdKey
        // and released through the handler.
        WeakReference reference = (WeakReference) this.adapterRefs.remove(requestAdKey);
        if(layout != null) {
            layout.handler.post(new ReferenceRemoveTask(this,reference));
        }
        requestStatus = 1;
        // failedAdKey lets a pause see that the request has ended and lets startRotate replay a
        // failure that arrived while paused; the next supplier is then scheduled with zero delay
        // in failure state.
        failedAdKey = requestAdKey;
        //轮播定时器再次调用
        scheduleNextRation(0,this.failState);
    }

    /**
     * 广告供应商请求广告成功
     * @param adModel 广告视图
     * @param type 广告类型
     */
    @Override
    public void requestAdSuccess(ViewGroup adModel,int type) {
        // Both outcomes mark the request as finished.
        requestStatus = 1;
        // The layout is read again through its own weak reference, and if it has been collected
        // the ad is dropped.
        StoreLayout layout = (StoreLayout) this.layout.adsMogoLayoutReference.get();
        if (layout == null) {
            return;
        }
        // While paused, except for ad type 128, the view is kept in pendingAd with -3 as width and
        // height to mark this unsized overload, and startRotate replays it later.
        if (rotationPaused && layout.configCenter.getAdType() != 128) {
            //轮播已停止，暂存广告
            pendingAd = new AdContainerInfo(-3, -3);
            pendingAd.setAdView(adModel);
            pendingAd.setType(type);
        }else{
            // A type-16 ad configured not to rotate is shown but stops rotation and sets
            // definedNotRotate so startRotate will not restart it; any other ad resumes rotation.
            if(layout.configCenter.getAdType() == 16 && !layout.configCenter.isRotate_DEFINED_AD()){
                L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
                rotationPaused = true;
                definedNotRotate = true;
            }else{
                rotationPaused = false;
                definedNotRotate = false;
            }
            pendingAd = null;
            layout.handler.post(new StoreLayoutShowTask(layout,adModel,type));
        }
    }

    /**
     * 广告供应商请求广告成功
     * @param adModel 广告视图
     * @param type 广告类型
     * @param width 视图宽度
     * @param height 视图高度
     */
    @Override
    public void requestAdSuccess(ViewGroup adModel, int type, int width, int height) {
        requestStatus = 1;
        StoreLayout layout = (StoreLayout) this.layout.adsMogoLayoutReference.get();
        // Like the overload above, this one ignores the success when the layout reference has
        // already been cleared.
        if (layout != null) {
            if (rotationPaused && layout.configCenter.getAdType() != 128) {
                // The real width and height are stored so that replaying from startRotate chooses
                // the sized overload.
                pendingAd = new AdContainerInfo(width, height);
                pendingAd.setAdView(adModel);
                pendingAd.setType(type);
            } else {
                if(layout.configCenter.getAdType() == 16 && !layout.configCenter.isRotate_DEFINED_AD()){
                    L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
                    rotationPaused = true;
                    definedNotRotate = true;
                }else{
                    rotationPaused = false;
                    definedNotRotate = false;
                }
                pendingAd = null;
                layout.handler.post(new StoreLayoutShowTask(layout, adModel, type, width, height));
            }
        }
    }

    /**
     * 重新开始轮转广告
     */
    public void startRotate(boolean isWindowFocus) {
        L.d_developer("AdsMOGO SDK", "startRotate");
        L.d("AdsMOGO SDK", "isWindowFocus :" + isWindowFocus);
        L.d("AdsMOGO SDK", "adWindowFocus :" + windowFocused + " adMOGOStart:" + rotateStarted);
        // true reports that window focus has returned and false reports an explicit start; both
        // flags must be true before anything runs.
        if(isWindowFocus){
            windowFocused = true;
        }else{
            rotateStarted = true;
        }

        if(windowFocused && rotateStarted){
            L.d("AdsMOGO SDK", "core startRotate");
            // Rotation that is already running needs nothing more.
            if (!rotationPaused) {
                L.i("AdsMOGO SDK", "startRotate not Stop");
                return;
            }
            // A type-16 ad that does not rotate and has already stopped rotation keeps it stopped.
            if(layout.configCenter.getAdType() == 16
                    && !layout.configCenter.isRotate_DEFINED_AD()
                 && definedNotRotate){
                L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
                return;
            }
            rotationPaused = false;
            // With no request outstanding (none yet, or the requested adapter is the one shown),
            // the cycle resumes; otherwise the request ended while paused, and its stored result
            // is replayed below.
            if(requestStatus == -1
                    || requestAdKey == null ||
                    currentAdKey == requestAdKey){
                int improveClick = layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().improveClick != 1 ? 0 : 1;
                // With a recorded pause and improveClick not 1, only the remaining time is waited.
                // For example, with cycleTime 30, a start at 0 ms and a pause at 12000 ms, the
                // next request comes 18000 ms after resuming; an overrun is clamped to 0.
                if (pauseTime != -1 && improveClick == 0) {
                    long surplusTime = (layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime*1000)
                            - (pauseTime - rotateStartTime);

                    L.v("AdsMOGO SDK", "surplusTime > " + surplusTime );
                    // 剩余时间不能为负
                    if (surplusTime < 0) {
                        surplusTime = 0;
                    }
                    L.v("AdsMOGO SDK", "surplus Time > " + surplusTime );
                    scheduleNextRation((int)surplusTime, this.successState);
                } else {
                    L.v("AdsMOGO SDK", "this core");
                    // Without a pause time, or with improveClick set to 1, the next supplier is
                    // requested at once and the refresh timer is rebuilt from the beginning.
                    try {
                        requestNextRation(this.successState);
                        initRefreshTimer();
                        initRefreshTask();
                        startRefreshTimer();
                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "Core core err:" + e);
                    }
                }
            }else if(pendingAd != null){
                // The stored ad is cleared before it is replayed, and a width and height above -3
                // select the sized overload.
                synchronized (pendingAd) {
                    int width = pendingAd.getWidth();
                    int height = pendingAd.getHeight();
                    ViewGroup adModel = pendingAd.getAdView();
                    int type = pendingAd.getType();
                    L.v("AdsMOGO SDK", "adModel is not null,type > " + type);
                    pendingAd = null;
                    if (width > -3 && height > -3) {
                        requestAdSuccess(adModel,type, width, height);
                    } else {
                        requestAdSuccess(adModel,type);
                    }
                }
            }else if(!TextUtils.isEmpty(failedAdKey) && failedAdKey.equals(requestAdKey)){
                // A failure that arrived while paused is replayed so the next supplier is tried.
                L.v("AdsMOGO SDK", "curFailAdapterKey = curReqAdapterKey");
                requestAdFail(null);
            }
        }
    }

}
