/*
 * Turns a JSON ad configuration into a StoreConfigData made of one Extra settings object and a
 * sorted list of Ration entries. It also caches that JSON in SharedPreferences under a key built
 * from the country code, and picks and builds an adapter for a ration by reflection. getConfig
 * reads the cached string and hands it to parseConfig, which calls parseExtra and parseRations.
 * getNetworkAdapter takes one Ration, looks up its AdPlatform by base type, then uses the banner
 * flag and the config center's ad type to choose an SDK, API, S2s or listener-supplied class name
 * for createAdapter. Most fields are read under one key and, if that fails, under an alternate key
 * or a default. The only instance method, createAnimation, builds a banner transition and keeps
 * the last one built in currentAnimation.
 */
package org.telvolin.store.adp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.animation.FlipAnimation;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigData;
import org.telvolin.store.controller.listener.StoreListener;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitial;
import org.telvolin.store.itl.StoreInterstitialListener;
import org.telvolin.store.model.AdPlatform;
import org.telvolin.store.model.obj.Extra;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.StoreUtilTool;

/**
 * Apart from createAnimation, all members are static and keep no state between calls, so callers
 * can use them without an instance.
 */
public class StoreHelper {




    /**
     * Overwritten by every createAnimation call, so it always holds the animation returned most
     * recently.
     */
    private Animation currentAnimation;



    /**
     * Masks the value to its low 8 bits and formats it as exactly two uppercase hex digits. For
     * example, 5 becomes "05", 300 & 0xff = 44 becomes "2C", and -1 & 0xff = 255 becomes "FF". The
     * catch turns any failure into "00".
     */
    private static String toHexByte(int value) {
        String res;

        try {
            StringBuilder sb = new StringBuilder(Integer.toHexString(value & 0xff));
            // left-pad to two hex digits
            while (sb.length() < 2) {
                sb.insert(0, "0");
            }
            res = sb.toString().toUpperCase();
        } catch (Exception e) {
            res = "00";
        }
        return res;
    }

    /**
     * Concatenates three two-digit bytes with no prefix, so (255, 128, 0) gives "FF8000".
     * parseExtra uses it for colors that arrive as red/green/blue objects.
     */
    private static String toHexColor(int r, int g, int b) {
        return toHexByte(r) + toHexByte(g) + toHexByte(b);
    }

    /**
     * Builds one Ration per array element and always returns a list, never null. Optional fields
     * ("ate", test mode, "to") have their own defaults. The required fields try a short key and
     * then a long key, and the second getInt/getString throws a JSONException if neither key
     * exists. That exception skips to the outer catch and abandons the remaining elements, so the
     * list holds only the rations parsed before the bad one.
     */
    public static ArrayList parseRations(JSONArray jsonRationsArray) {
        ArrayList rationsList = new ArrayList();
        try {
            for (int i = 0; i < jsonRationsArray.length(); i++) {
                JSONObject pair = jsonRationsArray.getJSONObject(i);

                if (pair != null) {
                    Ration ration = new Ration();
                    try{
                        // A missing or non-integer "ate" is stored as -1 rather than aborting the
                        // ration.
                        ration.ate = pair.getInt("ate");
                    }catch (Exception e){
                        ration.ate = -1;
                    }
                    try{
                        // When both "id" and "nid" are missing, the exception from the fallback
                        // ends parsing of this and all later elements.
                        ration.nid=pair.getString("id");
                    }catch(Exception e){
                        ration.nid = pair.getString("nid");
                    }
                    int type=0;
                    try{
                        type=pair.getInt("ty");
                    }catch(Exception e){
                        type=pair.getInt("type");
                    }
                    // types in [1000, 1500) mark server-to-server rations
                    if (type >= 1000 && type < 1500) {
                        ration.isS2s = true;
                    }
                    // The type keeps its 1000 offset here (for example "ty":1021 is stored as 1021
                    // with isS2s set). getNetworkAdapter strips the offset before it looks up the
                    // platform.
                    ration.type = type;
                    try{
                        ration.name = pair.getString("n");
                    }catch(Exception e){
                        ration.name = pair.getString("nname");
                    }
                    try{
                        ration.weight = pair.getInt("w");
                    }catch(Exception e){
                        ration.weight = pair.getInt("weight");
                    }
                    try{
                        ration.priority = pair.getInt("p");
                    }catch(Exception e){
                        ration.priority = pair.getInt("priority");
                    }
                    try{
                        // Any non-zero integer means test mode. If neither "t" nor "testmodel" can
                        // be read, the flag becomes false instead of aborting.
                        int isTestMode = pair.getInt("t");
                        ration.testmodel = isTestMode != 0;
                    }catch(Exception e){
                        try{
                            int isTestMode = pair.getInt("testmodel");
                            ration.testmodel = isTestMode != 0;
                        }catch(Exception e1){
                            ration.testmodel = false;
                        }
                    }
                    try{
                        ration.key = pair.getString("k");
                    }catch(Exception e){
                        ration.key =pair.getString("key");
                    }
                    try {
                        // The JSON value is scaled by 1000, so "to":5 becomes 5000. When the key
                        // is absent, timeOut keeps whatever value Ration starts with.
                        ration.timeOut = pair.getInt("to") * 1000;
                    } catch (Exception e) {

                    }
                    rationsList.add(ration);
                }
            }
        } catch (JSONException e) {
            L.e("AdsMOGO SDK", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
        }

        // Sorting uses Ration's own natural ordering, so Ration must be Comparable. The returned
        // order is whatever its compareTo defines.
        Collections.sort(rationsList);

        return rationsList;
    }
    
    /**
     * Returns five CDMA cell values as strings, or null. It returns null when the location is not
     * a CdmaCellLocation (the cast fails), when the input is null (the first getter throws), or
     * when the class cannot be loaded on the device. Every exception is swallowed.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
	public static Map getCdmaCellInfo(CellLocation cellLocation){
    	Map map = null;
    	try {
			// Loading the class by name first makes a missing class end in the catch as
			// ClassNotFoundException, before any cast is attempted.
			Class.forName("android.telephony.cdma.CdmaCellLocation");
			CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cellLocation;
			
			int baseStationId = cdmaCellLocation.getBaseStationId();
			
			int baseStationLatitude = cdmaCellLocation.getBaseStationLatitude();
			
			int baseStationLongitude = cdmaCellLocation.getBaseStationLongitude();
			
			int networkId = cdmaCellLocation.getNetworkId();
			
			int systemId = cdmaCellLocation.getSystemId();
			
			// The map is created only after all five reads succeed, so a caller gets either all
			// five keys or null.
			map = new HashMap();
			map.put("baseStationId" ,String.valueOf(baseStationId));
			map.put("baseStationLatitude" ,String.valueOf(baseStationLatitude));
			map.put("baseStationLongitude" ,String.valueOf(baseStationLongitude));
			map.put("networkId" ,String.valueOf(networkId));
			map.put("systemId" ,String.valueOf(systemId));
		} catch (Exception e) {
		}
    	return map;
    }

    /**
     * Loads the named class and calls its public constructor taking (StoreConfigInterface,
     * Ration). It returns null when the class is missing, the constructor is missing or
     * inaccessible, or the constructor throws. A class that is not a StoreAdapter, or a null name,
     * throws out of this method instead. Many callers in getNetworkAdapter sit inside try blocks
     * that catch Exception.
     */
    private static StoreAdapter createAdapter(String adClazzName, StoreConfigInterface adsMOGOImpl, Ration ration) {
        Class adapterClazz;
        Constructor ctor;
        Object adObj;
        StoreAdapter adapter = null;

        try {
            adapterClazz = Class.forName(adClazzName);
            ctor = adapterClazz.getConstructor(
                    StoreConfigInterface.class,
                    Ration.class);
            adObj=ctor.newInstance(adsMOGOImpl, ration);
            adapter = (StoreAdapter)adObj;
        } catch (ClassNotFoundException e) {
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }

        return adapter;
    }

    /**
     * Returns a new adapter for the ration, or null when no route applies. It also changes
     * ration.type: the 1000 offset is removed up front and added back only on paths that build an
     * S2s adapter. The caller therefore sees the base type afterwards unless an S2s route was
     * taken. For example, ration 1021 with isS2s, no platform and bannerAdFlag goes 1021 → 21
     * (lookup fails) → 1021, and StoreS2sAdapter is built.
     */
    public static StoreAdapter getNetworkAdapter(
            StoreConfigInterface adsMOGOImpl, Ration ration, boolean bannerAdFlag) {
        StoreAdapter adapter = null;
        // Strips the offset, so 1021 becomes 21 for the platform lookup. Types outside [1000,
        // 1500) are looked up unchanged.
        if (ration.type >= 1000 && ration.type < 1500) {
            ration.type -= 1000;
        }
        AdPlatform adPlatform = StoreUtilTool.getPlatformInfo(ration.type);
        if(adPlatform == null){
        	// With no platform entry, only S2s rations get an adapter. Banners get the generic S2s
        	// adapter, non-banners get StoreItlAdapter only when the ad type is 128, and any other
        	// ad type returns null without a log line.
        	if (ration.isS2s) {
        		// Restores the original offset type before the S2s adapter is built, so it
        		// receives the type that came from the config.
        		ration.type += 1000;
        		if (bannerAdFlag) {
        			adapter = createAdapter("org.telvolin.store.adp.adapters.StoreS2sAdapter" , adsMOGOImpl , ration);
        		}else {
        			if (adsMOGOImpl.getStoreConfigCenter().getAdType() == 128) {
        				adapter = createAdapter("org.telvolin.store.adp.adapters.StoreItlAdapter" , adsMOGOImpl , ration);
        			}
        		}
        		if (adapter != null) adapter.setS2s(true);
        	}else{
	            adapter = handleUnsupportedRation(ration);
			}
        }else{
        	if (bannerAdFlag) {
        		// bannerType 0 allows only the SDK adapter. If loading it fails, S2s rations
        		// switch to the platform's S2s adapter and all others are unsupported.
        		if (adPlatform.bannerType == 0) {
        			try{
        				// Class.forName throws when the class is absent rather than returning
        				// null, so a missing SDK class is handled by the catch below.
        				Class classes = Class.forName(adPlatform.bannerSdkAdapter);
        				if (classes != null) {
        					L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
        					adapter = createAdapter(adPlatform.bannerSdkAdapter , adsMOGOImpl , ration);
        				}else {
        					L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
        					adapter = handleUnsupportedRation(ration);
        				}
        			}catch (Exception e) {
        				if (ration.isS2s) {
        					ration.type += 1000;
        					adapter = createAdapter(adPlatform.bannerS2sAdapter,adsMOGOImpl, ration);
        					if (adapter!=null) adapter.setS2s(true);
        				}else {
        					adapter = handleUnsupportedRation(ration);
        				}
        			}
        		}else if(adPlatform.bannerType == 2){
        			try{
        				Class classes = Class.forName(adPlatform.bannerSdkAdapter);
        				if(classes != null){
        					adapter = createAdapter(adPlatform.bannerSdkAdapter,adsMOGOImpl, ration);
        				}else{
        					adapter=createAdapter(adPlatform.bannerApiAdapter,adsMOGOImpl, ration);
        				}
        			}catch(Exception e){
        				if (ration.isS2s) {
        					ration.type += 1000;
        					adapter = createAdapter(adPlatform.bannerS2sAdapter,adsMOGOImpl, ration);
        					if (adapter!=null) adapter.setS2s(true);
        				}else {
        					if(canFallback(adsMOGOImpl, ration)){
        						adapter = createAdapter(adPlatform.bannerApiAdapter,adsMOGOImpl, ration);
        					}else{
        						adapter = handleUnsupportedRation(ration);
        					}
        				}
        			}
        		}else if(adPlatform.bannerType == 1) {
        			if (ration.isS2s) {
        				ration.type += 1000;
        				adapter = createAdapter(adPlatform.bannerS2sAdapter,adsMOGOImpl, ration);
        				if (adapter!=null) adapter.setS2s(true);
        			}else {
        				adapter=createAdapter(adPlatform.bannerApiAdapter,adsMOGOImpl, ration);
        			}
        		}else if (adPlatform.bannerType == 3) {
        			// bannerType 3 takes its adapter class from the layout's listener. The cast to
        			// StoreLayout sits outside any try, so this route requires the config
        			// interface to be a StoreLayout.
        			StoreListener listener = ((StoreLayout) adsMOGOImpl).getStoreListener();
        			if(listener == null){
        				adapter = handleUnsupportedRation(ration);
        			}else{

                        StoreCustomEventPlatformEnum platformEnum = null;
                        // Only base types 0x51, 0x52 and 0x53 map to the three custom-event slots.
                        // Any other type that reaches this route is reported as unsupported.
                        switch (ration.type) {
                            case 0x51:
                                platformEnum = StoreCustomEventPlatformEnum.StoreCustomEventPlatform_1;
                                break;
                            case 0x52:
                                platformEnum = StoreCustomEventPlatformEnum.StoreCustomEventPlatform_2;
                                break;
                            case 0x53:
                                platformEnum = StoreCustomEventPlatformEnum.StoreCustomEventPlatform_3;
                                break;
                            default:
                                break;
                        }

                        if(platformEnum == null){
                            adapter = handleUnsupportedRation(ration);
                        }else{
                            // If the listener returns null here, getName throws, and the catch
                            // below turns that into an unsupported ration instead of a crash.
                            Class customEvemtPlatformClass = listener.getCustomEvemtPlatformAdapterClass(platformEnum);

                            try {
                                adapter = createAdapter(customEvemtPlatformClass.getName(),adsMOGOImpl, ration);
                            } catch (Exception e) {
                                L.w("AdsMOGO SDK", "CustomEvemtPlatformClass newInstance,error= " + e.getMessage());
                                adapter = handleUnsupportedRation(ration);
                            }
                        }
					}
				}else {
					adapter = handleUnsupportedRation(ration);
				}

        	}else {
        		// Non-banner requests branch on the config center's ad type. Ad type 32 uses the
        		// splash fields and 8 uses the video fields. Ad type 128 uses the interstitial
        		// fields with S2s and custom-event routes, and every other ad type uses the
        		// interstitial fields with neither.
        		if (adsMOGOImpl.getStoreConfigCenter().getAdType() == 32) {
        			// Splash has no S2s route. A missing SDK class makes the ration unsupported
        			// for type 0, and for type 2 it falls back to the API adapter only if
        			// canFallback agrees.
        			if (adPlatform.splashType == 0) {
        				try{
        					Class classes = Class.forName(adPlatform.splashSdkAdapter);
        					if (classes != null) {
        						L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
        						adapter = createAdapter(adPlatform.splashSdkAdapter , adsMOGOImpl , ration);
        					}else {
        						L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
        						adapter = handleUnsupportedRation(ration);
        					}
        				}catch (Exception e) {
        					adapter = handleUnsupportedRation(ration);
        				}
        			}else if(adPlatform.splashType == 2){
        				try{
        					Class classes = Class.forName(adPlatform.splashSdkAdapter);
        					if(classes != null){
        						adapter = createAdapter(adPlatform.splashSdkAdapter,adsMOGOImpl, ration);
        					}else{
        						adapter=createAdapter(adPlatform.splashApiAdapter,adsMOGOImpl, ration);
        					}
        				}catch(Exception e){
        					if(canFallback(adsMOGOImpl, ration)){
        						adapter = createAdapter(adPlatform.splashApiAdapter,adsMOGOImpl, ration);
        					}else{
        						adapter = handleUnsupportedRation(ration);
        					}
        				}
        			}else if(adPlatform.splashType == 1) {
        				adapter=createAdapter(adPlatform.splashApiAdapter,adsMOGOImpl, ration);
        			}else {
        				adapter = handleUnsupportedRation(ration);
        			}
        		}else if (adsMOGOImpl.getStoreConfigCenter().getAdType() == 8) {
        			// Video follows the same SDK/API choice as splash. In addition, any adapter it
        			// builds has load support switched off when videoFlag is 0.
        			if (adPlatform.videoType == 0) {
        				try{
        					Class classes = Class.forName(adPlatform.videoSdkAdapter);
        					if (classes != null) {
        						L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
        						adapter = createAdapter(adPlatform.videoSdkAdapter , adsMOGOImpl , ration);

        						if (adapter!=null) {
        							// Load support is changed only when the flag is 0. Any other
        							// flag value leaves the adapter's own default in place.
        							if(adPlatform.videoFlag == 0){
        								adapter.setSupportLoad(false);
        							}
        						}
        					}else {
        						L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
        						adapter = handleUnsupportedRation(ration);
        					}
        				}catch (Exception e) {
        					adapter = handleUnsupportedRation(ration);
        				}
        			}else if(adPlatform.videoType == 2){
        				try{
        					Class classes = Class.forName(adPlatform.videoSdkAdapter);
        					if(classes != null){
        						adapter = createAdapter(adPlatform.videoSdkAdapter,adsMOGOImpl, ration);
        						if (adapter!=null) {
        							if(adPlatform.videoFlag == 0){
        								adapter.setSupportLoad(false);
        							}
        						}
							}else{
								adapter=createAdapter(adPlatform.videoApiAdapter,adsMOGOImpl, ration);
								if (adapter!=null) {
									if(adPlatform.videoFlag == 0){
										adapter.setSupportLoad(false);
									}
								}
							}
        				}catch(Exception e){
        					if(canFallback(adsMOGOImpl, ration)){
        						adapter = createAdapter(adPlatform.videoApiAdapter,adsMOGOImpl, ration);
        						if (adapter!=null) {
        							if(adPlatform.videoFlag == 0){
        								adapter.setSupportLoad(false);
        							}
        						}
						}else{
							adapter = handleUnsupportedRation(ration);
						}
						}
        			}else if(adPlatform.videoType == 1){
        				adapter=createAdapter(adPlatform.videoApiAdapter,adsMOGOImpl, ration);
        				if (adapter!=null) {
        					if(adPlatform.videoFlag == 0){
        						adapter.setSupportLoad(false);
        					}
        				}
					}else{
						adapter = handleUnsupportedRation(ration);
					}
        		}else if (adsMOGOImpl.getStoreConfigCenter().getAdType() == 128) {
        			// Ad type 128 combines the interstitial SDK/API choice with the S2s routes,
        			// and applies interstitialFlag to every adapter it builds, including S2s ones.
        			if (adPlatform.interstitialType == 0) {
        				try{
        					Class classes = Class.forName(adPlatform.interstitialSdkAdapter);
        					if (classes != null) {
        						L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
        						adapter = createAdapter(adPlatform.interstitialSdkAdapter , adsMOGOImpl , ration);
        						if (adapter!=null) {

        							if(adPlatform.interstitialFlag == 0){
        								adapter.setSupportLoad(false);
        							}
        						}
        					}else {
        						L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
        						adapter = handleUnsupportedRation(ration);
        					}
        				}catch (Exception e) {
        					// A missing SDK class sends S2s rations to the interstitial S2s
        					// adapter, with the offset restored and the S2s mark set. Non-S2s
        					// rations of type 0 are simply unsupported, with no API fallback.
        					if (ration.isS2s) {
        						ration.type += 1000;
        						adapter = createAdapter(adPlatform.interstitialS2sAdapter,adsMOGOImpl, ration);
        						if (adapter!=null) {
        							adapter.setS2s(true);

        							if(adPlatform.interstitialFlag == 0){
        								adapter.setSupportLoad(false);
        							}
        						}
        					}else {
        						adapter = handleUnsupportedRation(ration);
        					}
        				}
        			}else if(adPlatform.interstitialType == 2){
        				try{
        					Class classes = Class.forName(adPlatform.interstitialSdkAdapter);
        					if(classes != null){
        						adapter = createAdapter(adPlatform.interstitialSdkAdapter,adsMOGOImpl, ration);
        						if (adapter!=null) {
        							if(adPlatform.interstitialFlag == 0){
        								adapter.setSupportLoad(false);
        							}
        						}
        					}else{
        						adapter=createAdapter(adPlatform.interstitialApiAdapter,adsMOGOImpl, ration);
        						if (adapter!=null) {
        							if(adPlatform.interstitialFlag == 0){
        								adapter.setSupportLoad(false);
        							}
        						}
        					}
        				}catch(Exception e){
        					if (ration.isS2s) {
        						ration.type += 1000;
        						adapter = createAdapter(adPlatform.interstitialS2sAdapter,adsMOGOImpl, ration);
        						if (adapter!=null) {
        							adapter.setS2s(true);

        							if(adPlatform.interstitialFlag == 0){
        								adapter.setSupportLoad(false);
        							}
        						}
        					}else {
        						if(canFallback(adsMOGOImpl, ration)){
        							adapter = createAdapter(adPlatform.interstitialApiAdapter,adsMOGOImpl, ration);
        							if (adapter!=null) {
        								if(adPlatform.interstitialFlag == 0){
        									adapter.setSupportLoad(false);
        								}
        							}

        						}else{
        							adapter = handleUnsupportedRation(ration);
        						}
        					}
        				}
        			}else if(adPlatform.interstitialType == 1) {

        				// interstitialType 1 chooses between the S2s and API adapters by the
        				// ration's flag alone and never loads the SDK class.
        				if (ration.isS2s) {
        					ration.type += 1000;
        					adapter = createAdapter(adPlatform.interstitialS2sAdapter,adsMOGOImpl, ration);
        					if (adapter!=null) {
        						adapter.setS2s(true);

        						if(adPlatform.interstitialFlag == 0){
        							adapter.setSupportLoad(false);
        						}
        					}
        				}else {
        					adapter=createAdapter(adPlatform.interstitialApiAdapter,adsMOGOImpl, ration);
        					if (adapter!=null) {
        						if(adPlatform.interstitialFlag == 0){
        							adapter.setSupportLoad(false);
        						}
        					}
        				}
        			}else if (adPlatform.interstitialType == 3) {
        				// Mirrors the banner custom-event route, but takes the listener from the
        				// config interface cast to StoreInterstitial. The cast is outside any try,
        				// so it must be that type.
        				StoreInterstitialListener listener= ((StoreInterstitial) adsMOGOImpl).getListener();
        				if(listener == null){
        					adapter = handleUnsupportedRation(ration);
        				}else{

                            StoreCustomEventPlatformEnum platformEnum = null;
                            switch (ration.type) {
                                case 0x51:
                                    platformEnum = StoreCustomEventPlatformEnum.StoreCustomEventPlatform_1;
                                    break;
                                case 0x52:
                                    platformEnum = StoreCustomEventPlatformEnum.StoreCustomEventPlatform_2;
                                    break;
                                case 0x53:
                                    platformEnum = StoreCustomEventPlatformEnum.StoreCustomEventPlatform_3;
                                    break;
                                default:
                                    break;
                            }

                            if(platformEnum == null){
                                adapter = handleUnsupportedRation(ration);
                            }else{
                                Class customEvemtPlatformClass = listener.getCustomEvemtPlatformAdapterClass(platformEnum);

                                try {
                                    adapter = createAdapter(customEvemtPlatformClass.getName(),adsMOGOImpl, ration);
                                } catch (Exception e) {
                                    L.w("AdsMOGO SDK", "CustomEvemtPlatformClass newInstance,error= " + e.getMessage());
                                    adapter = handleUnsupportedRation(ration);
                                }
                            }
						}
					}else {

						adapter = handleUnsupportedRation(ration);
					}
        			
        		}else {
        			// Ad types other than 32, 8 and 128 reuse the interstitial adapter names. This
        			// route has no S2s handling, does not look at interstitialFlag, and rejects
        			// interstitialType 3.
        			if (adPlatform.interstitialType == 0) {
        				try{
        					Class classes = Class.forName(adPlatform.interstitialSdkAdapter);
        					if (classes != null) {
        						L.i("AdsMOGO SDK", "getNetworkAdapter classes != null");
        						adapter = createAdapter(adPlatform.interstitialSdkAdapter, adsMOGOImpl, ration);
        					}else {
        						L.i("AdsMOGO SDK", "getNetworkAdapter classes == null");
        						adapter = handleUnsupportedRation(ration);
        					}
        				}catch (Exception e) {
        					adapter = handleUnsupportedRation(ration);
        				}
        			}else if(adPlatform.interstitialType == 2){
        				try{
        					Class classes = Class.forName(adPlatform.interstitialSdkAdapter);
        					if(classes != null){
        						adapter = createAdapter(adPlatform.interstitialSdkAdapter,adsMOGOImpl, ration);
        					}else{
        						adapter=createAdapter(adPlatform.interstitialApiAdapter,adsMOGOImpl, ration);
        					}
        				}catch(Exception e){
        					if(canFallback(adsMOGOImpl, ration)){
        						adapter = createAdapter(adPlatform.interstitialApiAdapter,adsMOGOImpl, ration);
        					}else{
        						adapter = handleUnsupportedRation(ration);
        					}
        				}
        			}else if(adPlatform.interstitialType == 1) {
        				adapter=createAdapter(adPlatform.interstitialApiAdapter,adsMOGOImpl, ration);
        			}else {
        				adapter = handleUnsupportedRation(ration);
        			}
        		}
        	}
        }
        return adapter;
    }

    /**
     * Logs the type as it stands at that point (offset stripped or restored) and returns null, so
     * each caller can assign the result directly.
     */
    private static StoreAdapter handleUnsupportedRation(Ration ration) {
        L.w("AdsMOGO SDK", "Unsupported ration type: " + ration.type);
        return null;
    }

    /**
     * Reads the JSON cached by saveConfig from the preferences file named KEY_GLOBALFILE, under
     * KEY_GLOBALFILE + prefix + countryCode + "config". With "g", "p" and "US" the key is
     * "gpUSconfig". A missing entry reads as "", which returns null without parsing.
     */
    public static StoreConfigData getConfig(Context context, String KEY_GLOBALFILE, String KEY_CONFIGFILE_PREFIX, String countryCode) {
        SharedPreferences config = context.getSharedPreferences(KEY_GLOBALFILE, Context.MODE_PRIVATE);
        String parseJson = config.getString(KEY_GLOBALFILE + KEY_CONFIGFILE_PREFIX + countryCode + "config", "");
        if(TextUtils.isEmpty(parseJson)|| TextUtils.isEmpty(countryCode)){
            return null;
        }
        return parseConfig(parseJson,countryCode);
    }

    /**
     * Returns null for empty input, or when either the extra section or the rations array cannot
     * be found. Otherwise it returns a StoreConfigData tagged with the country code. Both sections
     * accept a short and a long key name.
     */
    public static StoreConfigData parseConfig(String parseJson, String countryCode) {
        StoreConfigData storeConfigData = new StoreConfigData();
        Extra extra = null;
        ArrayList rationList = null;

        if(TextUtils.isEmpty(parseJson) || TextUtils.isEmpty(countryCode)){
            L.i("AdsMOGO SDK","parseConfigurationString json or countryCode is null");
            storeConfigData = null;
        }else {

            try {
                L.d_developer("AdsMOGO SDK", "parseJson is :" + parseJson + " \n countryCode is :" + countryCode);
                JSONObject json = new JSONObject(parseJson);
                // getJSONObject throws when "app" is missing, which moves on to "extra". If both
                // are missing, the JSONException reaches the outer catch, extra stays null and the
                // rations are never read.
                try {
                    extra = parseExtra(json.getJSONObject("app"));
                } catch (Exception e) {
                    extra = parseExtra(json.getJSONObject("extra"));
                }
                try {
                    // parseRations itself never returns null, so rationList stays null only when
                    // neither "rts" nor "rations" is an array.
                    rationList = parseRations(json.getJSONArray("rts"));
                } catch (Exception e) {
                    rationList = parseRations(json.getJSONArray("rations"));
                }
            } catch (JSONException e) {
                L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
            } catch (NullPointerException e) {
                L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
            }

            // parseExtra never returns null either, so the config is dropped only when one of the
            // lookups above threw.
            if(extra == null || rationList == null || countryCode == null){
                storeConfigData = null;
            }else{
                storeConfigData.setExtra(extra);
                storeConfigData.setDataList(rationList);
                storeConfigData.setTag(countryCode);
            }
        }

        return storeConfigData;
    }

    /**
     * Always returns an Extra, never null. Every field has its own try, so a missing or malformed
     * key gives that field's default and leaves the other fields unaffected. The outer catch only
     * logs.
     */
    public static Extra parseExtra(JSONObject jsonExtra) {

        Extra extra = new Extra();

        try {
            try {
                extra.insc = jsonExtra.getInt("insc");
            } catch (Exception e) {
                try {
                    // "c" is also the first key read for cycleTime below. A config holding only
                    // "c":45 therefore sets both insc and cycleTime to 45.
                    extra.insc = jsonExtra.getInt("c");
                } catch (Exception e1) {
                    extra.insc = 30;
                }
            }

            try {
                extra.transitionResult = jsonExtra.getInt("tr");
            } catch (Exception e) {
                extra.transitionResult = 0;
            }
            try {
                extra.ib = jsonExtra.getInt("ib");
            } catch (Exception e) {
                extra.ib = 1;
            }

            try {
                // Scaled by 1000, so "ach":3 gives 3000. A missing key gives 0.
                extra.ach = jsonExtra.getInt("ach") * 1000;
            } catch (Exception e) {
                L.w("AdsMOGO SDK", "No ach node");
                extra.ach = 0;
            }
            try {
                extra.cycleTime = jsonExtra.getInt("c");
            } catch (Exception e) {
                try {
                    extra.cycleTime = jsonExtra.getInt("cycle_time");
                } catch (Exception e1) {
                    extra.cycleTime = 30;
                }
            }

            try {
                extra.bai = jsonExtra.getInt("bai");
            } catch (Exception e) {
                extra.bai = 1;
            }

            try {
                extra.locationOn = jsonExtra.getInt("l");
            } catch (Exception e) {
                try {
                    extra.locationOn = jsonExtra.getInt("location_on");
                } catch (Exception e1) {
                    extra.locationOn = 1;
                }
            }
            try {
                extra.transition = jsonExtra.getInt("t");
            } catch (Exception e) {
                try {
                    extra.transition = jsonExtra.getInt("transition");
                } catch (Exception e1) {
                    extra.transition = 6;
                }
            }
            try {
                extra.improveClick = jsonExtra.getInt("clk");
            } catch (Exception e) {
                try {
                    extra.improveClick = jsonExtra.getInt("improve_click");
                } catch (Exception e1) {
                    extra.improveClick = 1;
                }
            }
            try {
                extra.closeAdOn = jsonExtra.getInt("clo");
            } catch (Exception e) {
                try {
                    extra.closeAdOn = jsonExtra.getInt("closead_on");
                } catch (Exception e1) {
                    extra.closeAdOn = 0;
                }
            }
            try {
                extra.adFirst = jsonExtra.getInt("adf");
            } catch (Exception e) {
                extra.adFirst = 0;
            }
            try {
                extra.timestamp = jsonExtra.getString("ts");
            } catch (Exception e) {
                try {
                    extra.timestamp = jsonExtra.getString("timestamp");
                } catch (Exception e1) {
                    extra.timestamp = "";
                }
            }
            try {
                // The version arrives as a string and is parsed to an int. An empty string gives
                // -1. A non-numeric string throws NumberFormatException, so "ver":"abc" moves on
                // to "version", and when that is missing too the result is -1.
                if (TextUtils.isEmpty(jsonExtra.getString("ver"))) {
                    extra.version = -1;
                }
                else {
                    extra.version = Integer.valueOf(jsonExtra.getString("ver"));
                }
            } catch (Exception e) {
                try {
                    if (TextUtils.isEmpty(jsonExtra.getString("version"))) {
                        extra.version = -1;
                    }
                    else {
                        extra.version = Integer.valueOf(jsonExtra.getString("version"));
                    }
                } catch (Exception e1) {
                    extra.version = -1;
                }
            }

            try {
                // Same rules as the version, but with 0 as the default. For example, "sdk":"7"
                // gives 7.
                if (TextUtils.isEmpty(jsonExtra.getString("sdk"))) {
                    extra.SDKversion = 0;
                }
                else {
                    extra.SDKversion = Integer.valueOf(jsonExtra.getString("sdk"));
                }
            } catch (Exception e) {
                try {
                    if (TextUtils.isEmpty(jsonExtra.getString("sdkver"))) {
                        extra.SDKversion = 0;
                    }
                    else {
                        extra.SDKversion = Integer.valueOf(jsonExtra.getString("sdkver"));
                    }
                } catch (Exception e1) {
                    extra.SDKversion = 0;
                }
            }


            try {
                extra.packageName = jsonExtra.getString("pk");
            } catch (Exception e) {
                try {
                    extra.packageName = jsonExtra.getString("package");
                } catch (Exception e1) {
                    extra.packageName = "";
                }
            }

            try {
                // A "bc" string is stored exactly as given. Otherwise "background_color_rgb" is
                // parsed as a JSON object with red, green and blue ints, so
                // {"red":0,"green":0,"blue":255} gives "0000FF". Any failure gives "000000".
                extra.bgColor = jsonExtra.getString("bc");
            } catch (Exception e) {
                try {
                    String tmp = jsonExtra.getString("background_color_rgb");
                    JSONObject tmpJSON = new JSONObject(tmp);

                    extra.bgColor = toHexColor(tmpJSON
                            .getInt("red"), tmpJSON
                            .getInt("green"), tmpJSON
                            .getInt("blue"));
                    L.i("AdsMOGO SDK","background_color is :" + extra.bgColor);
                } catch (Exception e1) {
                    extra.bgColor = "000000";
                }
            }

            try {
                // Same two forms as the background color, with "FFFFFF" as the default.
                extra.textColor = jsonExtra.getString("tc");
            } catch (Exception e) {
                try {
                    String tmp = jsonExtra.getString("text_color_rgb");
                    JSONObject tmpJSON = new JSONObject(tmp);

                    extra.textColor = toHexColor(tmpJSON
                            .getInt("red"), tmpJSON
                            .getInt("green"), tmpJSON
                            .getInt("blue"));
                    L.i("AdsMOGO SDK","text_color is :" + extra.textColor);
                } catch (Exception e1) {
                    extra.textColor = "FFFFFF";
                }
            }
            try {
                // The flag is false only for an explicit 0. Any other integer, or a missing key,
                // makes it true.
                if (jsonExtra.getInt("cl") == 0) {
                    extra.cl = false;
                }
                else {
                    extra.cl = true;
                }
            } catch (Exception e) {

                extra.cl = true;
            }

        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
        }
        return extra;
    }

    /**
     * Writes under the same file and key that getConfig reads, replacing any earlier value for
     * that country. commit writes synchronously, and its boolean result is not checked.
     */
    public static void saveConfig(Context context, String KEY_GLOBALFILE, String KEY_CONFIGFILE_PREFIX, String countryCode, String configString) {
        SharedPreferences savePer = context.getSharedPreferences(KEY_GLOBALFILE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = savePer.edit();
        editor.putString(KEY_GLOBALFILE + KEY_CONFIGFILE_PREFIX + countryCode + "config", configString);
        editor.commit();

    }
    // whether the API adapter may stand in when the SDK adapter class is missing
    private static boolean canFallback(StoreConfigInterface adsMOGOImpl, Ration ration) {
        // Refuses type 18 when the ad type is 128. Refuses type 33 whenever its name is non-empty,
        // and also when the name is empty and the ad type is 128. Every other type, and type 33
        // with an empty name under any other ad type, returns true.
        switch(ration.type){
            case 18:
                if(adsMOGOImpl.getStoreConfigCenter().getAdType() == 128){
                    L.w("AdsMOGO SDK", ration.type + " api not support full screen AD");
                    return false;
                }
                break;
            case 33:
                if(TextUtils.isEmpty(ration.name)){
                    if(adsMOGOImpl.getStoreConfigCenter().getAdType() == 128){
                        L.w("AdsMOGO SDK", ration.type + " api not support full screen AD");
                        return false;
                    }
                    break;
                }
                // Reached only by type 33 with a non-empty name, which is refused whatever the ad
                // type.
                return false;
        }


        return true;
    }

    /**
     * Measures the banner view, then builds a flip, slide or fade. Types 1, 2, 9 and 10 flip no
     * matter what appear says. Types 3 to 6 slide by one full height or width, 7 fades over 800
     * ms, and any other value fades with zero duration. The appearing and disappearing variants of
     * each slide move the same way, so an old and a new banner can move together.
     */
    public Animation createAnimation(int transType,ViewGroup bannerView,Activity activity,boolean appear) {
        int w = bannerView.getWidth();
        int h = bannerView.getHeight();
        double density = StoreScreenCalc.getDensity(activity);
        // An unmeasured view (for example width 0 before layout) is sized as 320 by 50 units,
        // converted to pixels with the activity's density.
        if (w < 10) {
            w = StoreScreenCalc.convertToScreenPixels(320,
                    density);
        }
        if (h < 10) {
            h = StoreScreenCalc.convertToScreenPixels(50,
                    density);
        }
        Animation adAnimation;
        // Each flip pivots on the view's centre, so a 640-pixel-wide view turns around x = 320.
        // The four flip types differ only in the two boolean arguments.
        if (transType == 1) {
            currentAnimation = new FlipAnimation(w / 2, h / 2, true, true);
            adAnimation = currentAnimation;
        } else if (transType == 2) {
            currentAnimation = new FlipAnimation(w / 2, h / 2, false, true);
            adAnimation = currentAnimation;
        } else if (transType == 9) {
            currentAnimation = new FlipAnimation(w / 2, h / 2, true, false);
            adAnimation = currentAnimation;
        } else if (transType == 10) {
            currentAnimation = new FlipAnimation(w / 2, h / 2, false, false);
            adAnimation = currentAnimation;
        }else if(appear){
            // Appearing slides start one size off-screen and end at their place: 3 from above
            // (-h), 4 from below (+h), 5 from the left (-w), 6 from the right (+w).
            switch (transType) {
                case 3:
                    currentAnimation = new TranslateAnimation(0.0f, 0.0f,-h, 0.0f);
                    currentAnimation.setDuration(800);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                case 4:
                    currentAnimation = new TranslateAnimation(0.0f,0.0f,+h , 0.0f);
                    currentAnimation.setDuration(800);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                case 5:
                    currentAnimation = new TranslateAnimation(-w,0.0f, 0.0f, 0.0f);
                    currentAnimation.setDuration(800);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                case 6:
                    currentAnimation = new TranslateAnimation(+w,0.0f, 0.0f, 0.0f);
                    currentAnimation.setDuration(800);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                case 7 :
                    currentAnimation = new AlphaAnimation(0.10f,1.0f);
                    currentAnimation.setDuration(800);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                // Any unlisted type, such as 0 or 8, gets a fade with zero duration, so the banner
                // jumps straight to full opacity.
                default:
                    currentAnimation = new AlphaAnimation(0.10f,1.0f);
                    currentAnimation.setDuration(0);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
            }

            adAnimation = currentAnimation;
        }else{
            // Disappearing slides move out in the same direction the matching appearing slide
            // moves in. For type 3 the old banner moves down by h while the new one comes down
            // from -h.
            switch (transType) {
                case 3:
                    currentAnimation = new TranslateAnimation(0.0f, 0.0f,0.0f, h);
                    currentAnimation.setDuration(800);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                case 4:
                    currentAnimation = new TranslateAnimation(0.0f, 0.0f,0.0f, -h);
                    currentAnimation.setDuration(800);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                case 5:
                    currentAnimation = new TranslateAnimation(0.0f,w,0.0f, 0.0f);
                    currentAnimation.setDuration(800);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                case 6:
                    currentAnimation = new TranslateAnimation(0.0f,-w,0.0f, 0.0f);
                    currentAnimation.setDuration(800);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                case 7 :
                    // The fade-out stops at 0.10 alpha rather than 0, matching the starting alpha
                    // of the fade-in.
                    currentAnimation = new AlphaAnimation(1.0f, 0.10f);
                    currentAnimation.setDuration(800);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
                default:
                    currentAnimation = new AlphaAnimation(1.0f, 0.10f);
                    currentAnimation.setDuration(0);
                    currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    break;
            }
            adAnimation = currentAnimation;
        }
        return adAnimation;
    }
}
