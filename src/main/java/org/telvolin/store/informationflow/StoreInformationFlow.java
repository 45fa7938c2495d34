/*
 * Entry point of the information-flow ad client. The constructor starts the offline-data and
 * startup report threads and schedules AdListFetchTask, which fills adList and calls onSuccess or
 * onError. getAd then delivers one entry. An entry without detail goes to AdInfoFetchTask, which
 * fetches and parses it with parseInformationFlow, writes it back into adList and calls
 * onADSuccess. An entry that has detail is delivered at once and an impression report thread is
 * started. adList and listener are read and written both by the caller's thread and by these
 * worker threads.
 */
package org.telvolin.store.informationflow;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.informationflow.util.OfflineDataSender;
import org.telvolin.store.util.TaskScheduler;

public class StoreInformationFlow {
	
	/**
	 * Kept for postRequest's device identifiers and for the report tasks that read it through this
	 * object.
	 */
	Activity activity;
	String appId;
    /**
     * Every call site checks for null, so with no listener the results are silently dropped.
     */
    protected StoreInformationFlowListener listener = null;//监听接口
    private final TaskScheduler scheduler = new TaskScheduler();

    /**
     * Static, so all instances use the same 15-second value for both the connect timeout and the
     * read timeout.
     */
    private static int timeoutMillis = 15000;
    
    /**
     * Stays null until the list task finishes, and becomes null again if a later parse fails.
     */
    InformationFlowList adList = null;
    
    
    /**
     * The network work starts before the constructor returns, so a listener set afterwards
     * receives the list outcome only if it is set before that task finishes.
     */
    public StoreInformationFlow(Activity activity, String appId, int count, int adtype, int width, int height, boolean isgetadinfo) {
		this.activity = activity ;
		this.appId = appId ;
        startTasks(activity, appId, count, adtype, width, height, isgetadinfo);
        
	}
    
    /**
     * 解析单条广告详情，失败时返回 null
     */
    final InformationFlow parseInformationFlow(String paramString){
    	// Built first and set back to null in the outer catch, so callers get either a complete
    	// object or null.
    	InformationFlow flow = new InformationFlow(activity, appId);
    	JSONObject localJSONObject;
	    try {
	    	localJSONObject = new JSONObject(paramString);
	    	// getString and getInt throw when a key is missing, and the outer catch turns that
	    	// into a null result.
	    	flow.setAdid(localJSONObject.getString("adid"));
	    	flow.setIsgetAd(true);
	    	int adtype = localJSONObject.getInt("ad_type");
	    	flow.setAd_type(adtype);
	    	flow.setClickurl(localJSONObject.getString("clk_url"));
	    	flow.setWidth(localJSONObject.getInt("w"));
	    	flow.setHeight(localJSONObject.getInt("h"));
	    	// The nested section is read as text and parsed again. Types other than 1, 7, 2, 6 and
	    	// 9 keep only the common fields with no error.
	    	if (adtype == 1) {
	    		JSONObject localJSONObject2 = new JSONObject(localJSONObject.getString("img"));
	    		flow.setSrc(localJSONObject2.getString("src"));
	    		flow.setHdsrc(localJSONObject2.getString("hdsrc"));
        	} else if (adtype == 7) {
        		JSONObject localJSONObject2 = new JSONObject(localJSONObject.getString("gif"));
        		flow.setSrc(localJSONObject2.getString("src"));
        		flow.setHdsrc(localJSONObject2.getString("hdsrc"));
        	} else if (adtype == 2) {
        		JSONObject localJSONObject2 = new JSONObject(localJSONObject.getString("txt"));
        		flow.setText(localJSONObject2.getString("text"));
        		flow.setIcon(localJSONObject2.getString("icon"));
        	} else if (adtype == 6) {
        		JSONObject localJSONObject2 = new JSONObject(localJSONObject.getString("html"));
        		flow.setSnippet(localJSONObject2.getString("snippet"));
        	} else if (adtype == 9) {
        		JSONObject localJSONObject2 = new JSONObject(localJSONObject.getString("custom"));
        		flow.setContent(localJSONObject2.getString("content"));
        	}
	    	// The tracking arrays are optional: a missing or bad array only sets that list to null
	    	// instead of rejecting the ad.
	    	try{
        		JSONArray localJSONArray = localJSONObject.getJSONArray("imp_track");
        		ArrayList localArrayList = new ArrayList();
        		// Copies every element as a string, then stores the list once the index reaches
        		// the length.
        		for (int j = 0;; ++j){
	    			if (j >= localJSONArray.length()){
	    				flow.setImp_track(localArrayList);
	    				break;
	    			}
	    			String str = localJSONArray.getString(j);
	    			localArrayList.add(str);
	    		}
        	}catch(Exception e) {
        		e.printStackTrace();
        		flow.setImp_track(null);
        	}
        	try{
        		JSONArray localJSONArray = localJSONObject.getJSONArray("clk_track");
        		ArrayList localArrayList = new ArrayList();
        		for (int j = 0;; ++j){
	    			if (j >= localJSONArray.length()){
	    				flow.setClk_track(localArrayList);
	    				break;
	    			}
	    			String str = localJSONArray.getString(j);
	    			localArrayList.add(str);
	    		}
        	}catch(Exception e) {
        		e.printStackTrace();
        		flow.setClk_track(null);
        	}
	    }catch(Exception e) {
	    	// Any failure in the required fields discards the whole ad.
	    	flow = null;
	    	L.e("Brightcast SDK", "parseInformationFlowJsonString Exception or not have ads " + e.getMessage());
	    	e.printStackTrace();
	    }
    	return flow;
    }
    
    /**
     * 解析服务器返回的广告列表
     * @param paramString	广告列表json
     * @param isgetadinfo	是否获取广告详情
     * @return 广告列表，解析失败时为 null
     */
    final InformationFlowList parseInformationFlowList(String paramString, boolean isgetadinfo){
    	// Each entry is parsed the same way as parseInformationFlow, but into the shared list.
    	InformationFlowList localArrayList = new InformationFlowList();
    	JSONObject localJSONObject1;
    	try {	    	
    		localJSONObject1 = new JSONObject(paramString);
    		// The same top-level ad_count is copied into every entry; for example, ad_count 10
    		// with three ads gives three entries that each report 10.
    		int adcount = localJSONObject1.getInt("ad_count");
    		JSONArray localJSONObject2 = localJSONObject1.getJSONArray("ads");
	    	// Returns as soon as the index passes the array length, so an empty ads array gives an
	    	// empty list, not null.
	    	for (int i = 0; ; ++i) {
	    		if (i >= localJSONObject2.length()) {
	    			return localArrayList;
	    		}
	    		InformationFlow localAdsMogoInformationFlow = new InformationFlow(activity, appId);
	    		JSONObject localJSONObject3 = (JSONObject) localJSONObject2.get(i);
	    		localAdsMogoInformationFlow.setAdid(localJSONObject3.getString("adid"));
	    		localAdsMogoInformationFlow.setAd_count(adcount);
	    		// Without detail only adid and ad_count are filled, and isGetAd false makes getAd
	    		// fetch the detail later.
	    		if (isgetadinfo) {
	    			localAdsMogoInformationFlow.setIsgetAd(true);
	    			int adtype = localJSONObject3.getInt("ad_type");
	    			localAdsMogoInformationFlow.setAd_type(adtype);
	    			localAdsMogoInformationFlow.setClickurl(localJSONObject3.getString("clk_url"));
	    			localAdsMogoInformationFlow.setWidth(localJSONObject3.getInt("w"));
	    			localAdsMogoInformationFlow.setHeight(localJSONObject3.getInt("h"));
	    			if (adtype == 1) {
	    				JSONObject localJSONObject4 = new JSONObject(localJSONObject3.getString("img"));
	    				localAdsMogoInformationFlow.setSrc(localJSONObject4.getString("src"));
	    				localAdsMogoInformationFlow.setHdsrc(localJSONObject4.getString("hdsrc"));
		        	} else if (adtype == 7) {
		        		JSONObject localJSONObject4 = new JSONObject(localJSONObject3.getString("gif"));
		        		localAdsMogoInformationFlow.setSrc(localJSONObject4.getString("src"));
		        		localAdsMogoInformationFlow.setHdsrc(localJSONObject4.getString("hdsrc"));
		        	} else if (adtype == 2) {
		        		JSONObject localJSONObject4 = new JSONObject(localJSONObject3.getString("txt"));
		        		localAdsMogoInformationFlow.setText(localJSONObject4.getString("text"));
		        		localAdsMogoInformationFlow.setIcon(localJSONObject4.getString("icon"));
		        	} else if (adtype == 6) {
		        		JSONObject localJSONObject4 = new JSONObject(localJSONObject3.getString("html"));
		        		localAdsMogoInformationFlow.setSnippet(localJSONObject4.getString("snippet"));
		        	} else if (adtype == 9) {
		        		JSONObject localJSONObject4 = new JSONObject(localJSONObject3.getString("custom"));
		        		localAdsMogoInformationFlow.setContent(localJSONObject4.getString("content"));
		        	}
		        	try{
		        		JSONArray localJSONArray = localJSONObject3.getJSONArray("imp_track");
		        		ArrayList localArrayList2 = new ArrayList();
		        		for (int j = 0;; ++j){
		        			if (j >= localJSONArray.length()){
		        				localAdsMogoInformationFlow.setImp_track(localArrayList2);
		        				break;
		        			}
		        			String str = localJSONArray.getString(j);
		        			localArrayList2.add(str);
		        		}
		        	}catch(Exception e) {
		        		e.printStackTrace();
		        		localAdsMogoInformationFlow.setImp_track(null);
		        	}
		        	try{
		        		JSONArray localJSONArray = localJSONObject3.getJSONArray("clk_track");
		        		ArrayList localArrayList3 = new ArrayList();
		        		for (int j = 0;; ++j){
		        			if (j >= localJSONArray.length()){
		        				localAdsMogoInformationFlow.setClk_track(localArrayList3);
		        				break;
		        			}
		        			String str = localJSONArray.getString(j);
		        			localArrayList3.add(str);
		        		}
		        	}catch(Exception e) {
		        		e.printStackTrace();
		        		localAdsMogoInformationFlow.setClk_track(null);
		        	}
	    		} else {
	    			localAdsMogoInformationFlow.setIsgetAd(false);
	    		}
	    		localArrayList.add(localAdsMogoInformationFlow);
	    	}
	    } catch (Exception localException1) {
	    	// One bad entry discards the entire list, including entries already parsed.
	    	localArrayList = null;
	    	L.e("Brightcast SDK", "parseListJsonString Exception or not have ads " + localException1.getMessage());
	    	localException1.printStackTrace();
	    	return localArrayList;
	    }
    }
    
    /**
     * 执行广告列表任务，并通知应用层
     */
    private void startTasks(Activity activity, String appId, int adCount, int adType, int width, int height, boolean isgetAd) {
    	Activity localContext = activity;
        try{
        	// isChild is true for an activity embedded in a parent, so the loop climbs to the
        	// top-level activity and ignores any failure.
        	while (localContext.isChild()){
        		localContext = localContext.getParent();
        	}
        }catch (Exception localException){
        	// 查找顶层 Activity 失败时忽略
        }
        L.d("Brightcast SDK", "Welcome to use BrightcastInformationFlow SDK \nYour appId is " + appId);
    	//发送离线数据
    	new Thread(new OfflineDataSender(activity, appId)).start();
    	//发送启动上报
    	new Thread(new StartupReportTask(this, activity, appId)).start();
		// Runs with no delay on the scheduler; the two report threads above run independently, so
		// the three tasks have no set order.
		scheduler.scheduleTask(new AdListFetchTask(this, 
									    		   activity, 
									    		   appId, 
									    		   adCount, 
									    		   adType, 
									    		   width, 
									    		   height, 
									    		   isgetAd),0L, TimeUnit.SECONDS);
    	
    }
    
   
    
    /**
     * 发送POST请求并返回响应内容，失败时返回 null
     * @param paramString 请求地址
     */
    final String postRequest(String paramString){
    	// Returns the body only for status 200, and null for any other status or any exception;
    	// callers test the result with TextUtils.isEmpty.
    	String str = null;
	    BasicHttpParams localHttpParams = new BasicHttpParams();
	    HttpConnectionParams.setConnectionTimeout(localHttpParams, timeoutMillis);
	    HttpConnectionParams.setSoTimeout(localHttpParams, timeoutMillis);
	    // A new client is built on each call, carrying the shared timeouts.
	    HttpClient localHttpClient = new DefaultHttpClient(localHttpParams);
	    HttpPost localHttpPost = new HttpPost(paramString);
	    ArrayList localList = new ArrayList();

	    String udid = GetUserInfo.getDeviceID(activity);
	    // Colons are stripped from a non-empty MAC, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff";
	    // an empty or null value is sent unchanged.
	    String mac = GetUserInfo.getIDByMAC(activity);
	    if (!TextUtils.isEmpty(mac)){
	    	mac = mac.replaceAll(":", "");
	    }
	    localList.add(new BasicNameValuePair("UUID", udid));
	    localList.add(new BasicNameValuePair("MAC", mac));
	    try {
	    	// The request settings travel in the URL path, while the UTF-8 form body carries only
	    	// the UUID and MAC fields.
	    	localHttpPost.setEntity(new UrlEncodedFormEntity(localList, "UTF-8"));
	    	HttpResponse localHttpResponse = localHttpClient.execute(localHttpPost);
	    	if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
	    		str = EntityUtils.toString(localHttpResponse.getEntity());
	    	}else{
	    		L.e("Brightcast SDK", "informationFlow StatusCode :" + localHttpResponse.getStatusLine().getStatusCode());
	    		str = null;
	    	}
	    }catch (Exception localException){
	    	L.e("Brightcast SDK", "httpRequesGetHtml err:" + localException);
	    	str = null;
	    }
    	return str;
    }
   
    
    /**
     * 从广告列表中随机取一个
     */
    public void getAd(){
        // With no list yet, or an empty one, the caller gets onADError and nothing else runs.
        if ((this.adList == null) || (this.adList.size() == 0)) {
        	L.e("Brightcast SDK", "brightcast_Adlist is null or brightcast_Adlist.size == 0");
        	if (this.listener != null)
        		this.listener.onADError();
        	return;
        }
        
        // Uniform index from 0 to size minus 1, for example 0 to 4 for five ads.
        int num = new Random().nextInt(this.adList.size());
        InformationFlow localInformationFlow = this.adList.getFlow(num);
        // Without detail, both the result and the callback come later from the fetch thread. With
        // detail, onADSuccess runs on the caller's thread before the report thread starts.
        if (!localInformationFlow.isIsgetAd()) {
        	new Thread(new AdInfoFetchTask(this,localInformationFlow,num)).start();
        } else {
        	if (this.listener != null)
        		this.listener.onADSuccess(localInformationFlow);
        	
        	String adid = localInformationFlow.getAdid();
        	new Thread(new AdShowReportTask(this, adid)).start();
        }
    }
    
    /**
     * 从广告列表中指定位置取一个
     * @param paramInt 广告在列表中的位置
     */
    public void getAd(int paramInt){
    	if ((this.adList == null) || (this.adList.size() == 0)) {
          L.e("Brightcast SDK", "brightcast_Adlist is null or brightcast_Adlist.size == 0");
          if (this.listener != null)
        	  this.listener.onADError(); 
          return;
    	}
    	
    	// paramInt must be from 0 to size minus 1; getFlow throws IndexOutOfBoundsException
    	// otherwise.
    	InformationFlow localInformationFlow = this.adList.getFlow(paramInt);
        // Same branching as getAd(), but the ready case is reported through
        // AdShowReportOnDemandTask.
        if (!localInformationFlow.isIsgetAd()) {
        	new Thread(new AdInfoFetchTask(this, localInformationFlow, paramInt)).start();
        } else {
        	if (this.listener != null)
        		this.listener.onADSuccess(localInformationFlow);
        	
        	String adid = localInformationFlow.getAdid();
        	new Thread(new AdShowReportOnDemandTask(this, adid)).start();
        }
    	
    }
    
    /**
     * Worker tasks read the field when they finish, so replacing it or setting it to null changes
     * who receives results still pending.
     */
    public void setStoreInformationFlowListener(StoreInformationFlowListener listener) {
    	this.listener = listener;
    }
}
