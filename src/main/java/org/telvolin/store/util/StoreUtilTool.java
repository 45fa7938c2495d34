/*
 * Static helpers for an ad SDK. They keep a per-device time mark in two places, a
 * SharedPreferences entry and an empty marker file under external storage, and report whether the
 * stored day or hour has moved since the last call. They also map numeric ad-platform type codes
 * to adapter class names, hash strings to lowercase MD5 hex, and start the download service. The
 * remaining helpers handle runtime checks and WebView setup. For the mark, updateMarkByTime is the
 * entry point: on a first run it hands off to checkSdcardMark, and after each change it calls
 * resetMarkFile so that the marker file keeps matching the stored value.
 */
package org.telvolin.store.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.model.AdPlatform;

/**
 * Has only static members and holds no instance state; the only lock used is the class monitor,
 * which updateMarkByTime takes.
 */
public class StoreUtilTool {

	static {
		new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/.Syztem/");
	}

	/**
	 * 检测距离上次时间的大小关系
	 * 
	 * @param context
	 * @param k
	 *            标记
	 * @return 0 无变动 1 日期回退或首次记录 2 日期变化 3 同日小时变化
	 */
	public synchronized static int updateMarkByTime(Context context, String k) {
		// Being synchronized on the class makes the read, compare and write of the stored mark a
		// single step across threads in this process. The stored value has the form
		// "<mark>Delimiter<stamp>", where the stamp comes from currentDateStamp. Example: stored
		// day part 100 and hour 09 against current 101 and 03 gives 2; current 100 and 11 gives 3;
		// current 100 and 09 gives 0.
		int rt = 1;
		// The mark combines the package name, the caller's key k and the MAC-based ID with its
		// colons removed. It names both the preferences file and the marker directory on external
		// storage, so each key gets its own record.
		String mark = GetUserInfo.getPackageName(context) + k + GetUserInfo.getIDByMAC(context).replaceAll(":", "");
		// Each mark has its own preferences file, and the value always sits under the single key
		// "mark".
		SharedPreferences preference = context.getSharedPreferences(mark, Activity.MODE_PRIVATE);
		SharedPreferences.Editor marketEditor = preference.edit();
		String markV = preference.getString("mark", "");
		// No stored value, such as after app data is cleared: the state is rebuilt from the marker
		// file on external storage if one exists, and otherwise recorded fresh.
		if (TextUtils.isEmpty(markV)) {
			rt = checkSdcardMark(mark, marketEditor);
		} else {
			// Splitting on the literal "Delimiter" leaves the mark in [0] and the eight-digit
			// stamp in [1].
			String[] markVs = markV.split("Delimiter");
			// Despite the names, oldhour holds the first six stamp digits (year, month, day as one
			// number) and oldminute holds the last two (hour of day). The same holds for nhour and
			// nminute.
			int oldhour = Integer.parseInt(markVs[1].substring(0, markVs[1].length() - 2));
			int oldminute = Integer.parseInt(markVs[1].substring(markVs[1].length() - 2, markVs[1].length()));
			String t = currentDateStamp();
			int nhour = Integer.parseInt(t.substring(0, t.length() - 2));
			int nminute = Integer.parseInt(t.substring(t.length() - 2, t.length()));
			// The day number is lower than the stored one, for example after the clock is set
			// back. The record is overwritten with the current stamp and 1 is returned.
			if (nhour < oldhour) {
				String tt = markVs[0] + "Delimiter" + t;
				marketEditor.putString("mark", tt);
				marketEditor.commit();
				resetMarkFile(mark, tt);
				rt = 1;
			} else if (nhour > oldhour) {
				String tt = markVs[0] + "Delimiter" + t;
				marketEditor.putString("mark", tt);
				marketEditor.commit();
				resetMarkFile(mark, tt);
				rt = 2;
			} else if (nminute > oldminute) {
				String tt = markVs[0] + "Delimiter" + t;
				marketEditor.putString("mark", tt);
				marketEditor.commit();
				resetMarkFile(mark, tt);
				rt = 3;
			} else {
				// Same day and an hour not later than the stored one. When the whole stamp
				// matches, the marker file is rewritten from the stored value, which restores it
				// if it was deleted. An earlier hour on the same day changes nothing. Both cases
				// return 0.
				if (Integer.parseInt(markVs[1]) == Integer.parseInt(t)) {
					resetMarkFile(mark, markV);
					rt = 0;
				} else {
					rt = 0;
				}
			}
		}
		return rt;
	}
	
	
	/**
	 * Recovers or creates the mark when the preferences hold none. The parameter is the mark name,
	 * not JSON. With no external storage path it just records the current stamp and returns 1.
	 * Otherwise it makes sure MOGO_AUDIANCE/<mark>/ exists, holding one empty file named
	 * "<mark>Delimiter<stamp>". If exactly one such file already exists, its stamp is compared the
	 * same way as in updateMarkByTime, giving 0 to 3.
	 */
	private static int checkSdcardMark(String markJson, SharedPreferences.Editor marketEditor) {
		int rt = 1;
		// An empty path means there is no usable external storage, so only the preferences are
		// written.
		String path = GetUserInfo.getSDcardPath();
		if(!TextUtils.isEmpty(path)) {
			String mogoAudiancePath = path + "/MOGO_AUDIANCE";
			File file = new File(mogoAudiancePath);
			// The top directory is created with mkdir, not mkdirs, so the storage root must
			// already exist. A new top directory also means no mark directory exists yet.
			if(!file.exists()) {
				file.mkdir();
				String markPath = mogoAudiancePath + "/" + markJson;
				File markFile = new File(markPath);
				markFile.mkdir();
				String dateStampFilePath = markPath + "/" + (markJson + "Delimiter" + currentDateStamp());
				File dateStampFile = new File(dateStampFilePath);
				try {
					dateStampFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				marketEditor.putString("mark", (markJson + "Delimiter" +currentDateStamp()));
				marketEditor.commit();
			} else {
				String markPath = mogoAudiancePath + "/" + markJson;
				File markFile = new File(markPath);
				// The top directory exists, but this mark has no record yet, so a new marker file
				// is created and the result stays 1.
				if(!markFile.exists()) {
					markFile.mkdir();
					String dateStampFilePath = markPath + "/" + (markJson + "Delimiter" + currentDateStamp());
					File dateStampFile = new File(dateStampFilePath);
					try {
						dateStampFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					marketEditor.putString("mark", (markJson + "Delimiter" +currentDateStamp()));
					marketEditor.commit();
				} else {
					File[] markFiles = markFile.listFiles();
					// No file, or more than one, cannot be read as a single stamp. The directory
					// is reset to hold only a current-stamp file, and 1 is returned.
					if(markFiles.length == 0) {
						String dateStampFileName = (markJson + "Delimiter" + currentDateStamp());
						marketEditor.putString("mark", dateStampFileName);
						marketEditor.commit();
						resetMarkFile(markJson, dateStampFileName);
					} else if (markFiles.length > 1) { //删除其余文件
						String dateStampFileName = (markJson + "Delimiter" + currentDateStamp());
						marketEditor.putString("mark", dateStampFileName);
						marketEditor.commit();
						resetMarkFile(markJson, dateStampFileName);
					}
					else {
						// The file name is the record itself, "<mark>Delimiter<stamp>". From here
						// the day and hour checks repeat those in updateMarkByTime.
						String name = markFiles[0].getName();
						String[] dateStamp = name.split("Delimiter");
						int oldhour = Integer.parseInt(dateStamp[1].substring(0, dateStamp[1].length() - 2));
						int oldminute = Integer.parseInt(dateStamp[1].substring(dateStamp[1].length() - 2, dateStamp[1].length()));
						String t = currentDateStamp();
						int nhour = Integer.parseInt(t.substring(0, t.length() - 2));
						int nminute = Integer.parseInt(t.substring(t.length() - 2, t.length()));
						if (nhour < oldhour) {
							String tt = dateStamp[0] + "Delimiter" + t;
							marketEditor.putString("mark", tt);
							marketEditor.commit();
							resetMarkFile(markJson, tt);
							rt = 1;
						} else if (nhour > oldhour) {
							String tt = dateStamp[0] + "Delimiter" + t;
							marketEditor.putString("mark", tt);
							marketEditor.commit();
							resetMarkFile(markJson, tt);
							rt = 2;
						} else if (nminute > oldminute) {
							String tt = dateStamp[0] + "Delimiter" + t;
							marketEditor.putString("mark", tt);
							marketEditor.commit();
							resetMarkFile(markJson, tt);
							rt = 3;
						} else {
							// An equal stamp copies the file name back into the preferences, so
							// later calls take the faster preferences path.
							if (Integer.parseInt(dateStamp[1]) == Integer.parseInt(t)) {
								marketEditor.putString("mark", name);
								marketEditor.commit();
								rt = 0;
							} else {
								rt = 0;
							}
						}
					}
				}
			}
		} else {
			// Without external storage the stamp is kept only in the preferences.
			String dateStampFileName = (markJson + "Delimiter" + currentDateStamp());
			marketEditor.putString("mark", dateStampFileName);
			marketEditor.commit();
		}
		return rt;
	}
	

	/**
	 * Returns an eight-digit stamp, two digits each for year, month, day and 24-hour clock hour,
	 * in the default time zone. Its resolution is one hour, so calls within the same hour compare
	 * as equal.
	 */
	private static String currentDateStamp() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHH");
		return simpleDateFormat.format(new Date());
	}

	/**
	 * Hashes the UTF-8 bytes of s with MD5 and returns 32 lowercase hex characters. It returns
	 * null when MD5 or UTF-8 is unavailable. A null s throws.
	 */
	public static String md5(String s) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		byte[] a = digest.digest();
		int len = a.length;
		// Two hex characters per digest byte, so 16 bytes need a capacity of 32.
		StringBuffer sb = new StringBuffer(len << 1);
		for (int i = 0; i < len; i++) {
			// Masking with 0xFF turns the signed byte into 0 to 255. Values below 16 give a single
			// hex digit and get a leading zero. For example, byte 0x0A gives "a", which is written
			// as "0a".
			if (Integer.toHexString(0xFF & a[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & a[i]));
			} else
				sb.append(Integer.toHexString(0xFF & a[i]));
		}
		return sb.toString();
	}

	// 获取ad platform的数据
	public static AdPlatform getPlatformInfo(int type) {
		// Builds an AdPlatform for the given type code. For each ad kind (banner, interstitial,
		// video, splash), a type value and class names are set. API adapters are named under the
		// adapters package and SDK adapters under the sdk package. In most cases type 0 sets only
		// the SDK adapter, 1 only the API adapter, and 2 both.
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + type); // 加上log 帮助找到没有适配的平台
		AdPlatform adPlatform = new AdPlatform();
		String pkg = "org.telvolin.store.adp.adapters";
		String sdk = "org.telvolin.store.adp.sdk";
		String clz = null;
		// Cases set only the fields they list; every other field keeps whatever value the
		// AdPlatform constructor gives it. Several cases leave out interstitialFlag, the video
		// fields or the splash fields entirely.
		switch (type) {
			case 1: // GoogleService
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".GoogleServiceAdMobAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".GoogleServiceInterstitialAdMobAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 2000:
				adPlatform.bannerType = 1;
				clz = ".StoreS2sAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 1;
				clz = ".StoreItlAdapter";
				adPlatform.interstitialApiAdapter = pkg + clz;
				adPlatform.interstitialSdkAdapter = "";
				
				adPlatform.interstitialFlag = 1;
				break;
			// These five codes share one configuration that uses API adapters for all four ad
			// kinds.
			case 9:
			case 27:
			case 45:
			case 48:
			case 54:
				adPlatform.bannerType = 1;
				clz = ".PublicCustomAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 1;
				clz = ".PublicCustomInterstitialAdapter";
				adPlatform.interstitialApiAdapter = pkg + clz;
				adPlatform.interstitialSdkAdapter = "";
				// clz still holds the interstitial class name here, so the video API adapter is
				// the same class as the interstitial one.
				adPlatform.videoType = 1;
				adPlatform.videoApiAdapter = pkg + clz;
				adPlatform.videoSdkAdapter = "";
				
				adPlatform.interstitialFlag = 1;
				adPlatform.videoFlag = 1;
				
				adPlatform.splashType = 1;
				// clz is set back to the banner adapter so that splash uses the same class as
				// banner.
				clz = ".PublicCustomAdapter";
				adPlatform.splashApiAdapter = pkg + clz;
				adPlatform.splashSdkAdapter = "";
				
				break;
			case 6: // Millennial
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".MillennialAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".MillennialInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 0;
				break;
			case 7: // Greystripe
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".GreystripeAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".GreystripeInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 12: // MdotM
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".MdotMAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 18: // InMob SDK
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".InmobiSdkAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".InmobiInterstitialSdkAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 20: // ZestAdz
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".ZestAdzAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 21: // AdChina
				// Type 2 fills in both an API and an SDK class name for each ad kind. The video
				// SDK adapter reuses the interstitial SDK class.
				adPlatform.bannerType = 2;
				clz = ".AXdXCXhXiXnXaApiAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				clz = ".AdChinaAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 2;
				clz = ".AXdXCXhXiXnXaXInterstitalApiAdapter";
				adPlatform.interstitialApiAdapter = pkg + clz;
				clz = ".AdChinaInterstitalAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				adPlatform.videoType = 2;
				clz = ".AXdXCXhXiXnXaVideoApiAdapter";
				adPlatform.videoApiAdapter = pkg + clz;
				clz = ".AdChinaInterstitalAdapter";
				adPlatform.videoSdkAdapter = sdk + clz;
				adPlatform.splashType = 2;
				clz = ".AXdXCXhXiXnXaSplashApiAdapter";
				adPlatform.splashApiAdapter = pkg + clz;
				clz = ".AdChinaSplashAdapter";
				adPlatform.splashSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				adPlatform.videoFlag = 1;
				break;
			case 22: // Wiyun
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".WiyunAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				break;
			case 23: // Woobo
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".WoobooAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".WoobooInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 0;
				break;
			case 24: // YouMi
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".YoumiAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".YoumiInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 0;
				break;
			case 26: // SmartMad
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".SmartMADAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".SmartMADInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 28: // ADTouch
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".AdTouchAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				break;
			case 29: // DOMOB
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".DomobAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".DomobInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				
				adPlatform.splashType = 0;
				adPlatform.splashApiAdapter = "";
				clz = ".DomobSplashAdapter";
				adPlatform.splashSdkAdapter = sdk + clz;
				break;
			case 30: // Vpon CN
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".VponCNAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".VponCNInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 31: // MobiSage
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".MobiSageAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".MobiSageInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				
				adPlatform.splashType = 0;
				adPlatform.splashApiAdapter = "";
				clz = ".MobiSageSplashAdapter";
				adPlatform.splashSdkAdapter = sdk + clz;
				break;
			case 32: // AirAd
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".AirAdAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				break;
			case 33: // Adwo
				adPlatform.bannerType = 2;
				clz = ".AXdXwXoApiAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				clz = ".AdwoAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".AdwoInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				
				adPlatform.splashType = 0;
				adPlatform.splashApiAdapter = "";
				clz = ".AdwoSplashAdapter";
				adPlatform.splashSdkAdapter = sdk + clz;
				break;
			case 34: // LSense
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".LSenseAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".LSenseInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 0;
				break;
			case 35: // Smaato-Api
				adPlatform.bannerType = 1;
				clz = ".SXmXaXaXtXoAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				break;
			case 36: // AppMedia
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".AppMediaAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				break;
			case 39: // AnMob Api
				adPlatform.bannerType = 1;
				clz = ".AnMobAPIAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				adPlatform.interstitialFlag = 0;
				break;
			case 40: // IZPAd
				// Here the banner type is 2 but only the SDK name is set, and the interstitial
				// type is 1 with both of its names empty.
				adPlatform.bannerType = 2;
				adPlatform.bannerApiAdapter = "";
				clz = ".IZPAdAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 1;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				adPlatform.interstitialFlag = 1;
				break;
			case 44: // BaiduAd
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".BaiduJsonAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 2;
				clz = ".BaiDuInterstitialApiAdapter";
				adPlatform.interstitialApiAdapter = pkg + clz;
				clz = ".BaiduInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 46: // Luomei
				adPlatform.bannerType = 1;
				clz = ".LXmXMXoXbAPIAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 1;
				clz = ".LXmXMXoXbInterstitialAPIAdapter";
				adPlatform.interstitialApiAdapter = pkg + clz;
				adPlatform.interstitialSdkAdapter = "";
				
				adPlatform.interstitialFlag = 1;
				break;
			case 47: // Zhidian
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".ZhidianAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 50: // Fractal
				adPlatform.bannerType = 2;
				clz = ".FXrXaXcXtXaXlAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				clz = ".FractalSDKAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".FractalInterstitialSDKAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 0;
				break;
			case 53: // MobWIN
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".MobWINAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				break;
			case 56: // WeiQian
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".WeiQianAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".WeiQianInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 57: // Wma-Ader
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".AdAderInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 59: // AllYes
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".AllYesAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 60: // AdUU
				adPlatform.bannerType = 2;
				clz = ".AXdXuXuAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				clz = ".AdAduuAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".AdAduuInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				
				adPlatform.splashType = 0;
				adPlatform.splashApiAdapter = "";
				adPlatform.splashSdkAdapter = "";
				break;
			case 62:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".UmengWWWAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 63:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".MidiAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 66:
				adPlatform.bannerType = 1;
				clz = ".APIAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 67:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".JuDianAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 69:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".MomarkAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 70:
				adPlatform.bannerType = 1;
				clz = ".AXdXfXoXnXiXcAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				break;
			case 74:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".ChartboostInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 75:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".GuoMengAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".GuoMengInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 0;
				break;
			case 77: // YJF
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".YJFAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".YJFInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 79:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".PunchBoxAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".PunchBoxInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 80:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".PingCooAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".PingCooInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 0;
				break;
			case 81:
			case 82:
			case 83:
				// Codes 81 to 83 use type 3 with all class names empty, so no adapter class is
				// named for them.
				adPlatform.bannerType = 3;
				adPlatform.bannerApiAdapter = "";
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 3;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				adPlatform.interstitialFlag = 1;
				break;
			case 85:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".LomarkAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".LomarkInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 88:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".MixInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 0;
				break;
			case 89:
				adPlatform.bannerType = 2;
				clz = ".LeadboltAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 90:
				adPlatform.bannerType = 2;
				clz = ".MobFoxBannerApiAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				clz = ".MobFoxBannerAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".MobFoxInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 91:
				adPlatform.bannerType = 2;
				clz = ".MojivaAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				
				break;
			case 92:
				// Only the video fields are set for this code; banner and interstitial keep their
				// defaults.
				adPlatform.videoType = 0;
				adPlatform.videoApiAdapter = "";
				clz = ".VungleVideoAdapter";
				adPlatform.videoSdkAdapter = sdk + clz;
				
				adPlatform.videoFlag = 0;
				break;
			case 95:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".HaoBaiAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				adPlatform.interstitialSdkAdapter = "";
				adPlatform.interstitialFlag = 0;
				break;
			case 99:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".AdarriveAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".AdarriveInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				
				adPlatform.splashType = 0;
				adPlatform.splashApiAdapter = "";
				clz = ".AdarriveSplashAdapter";
				adPlatform.splashSdkAdapter = sdk + clz;
				break;
			case 104:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".OtomodAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".OtomodInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 0;
				
				adPlatform.splashType = 0;
				adPlatform.splashApiAdapter = "";
				clz = ".OtomodSplashAdapter";
				adPlatform.splashSdkAdapter = sdk + clz;
				break;
			case 106:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".IiSenseAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				break;
			case 107: // 广点通
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".GuangDianTongAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".GuangDianTongInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				
				adPlatform.splashType = 0;
				adPlatform.splashApiAdapter = "";
				clz = ".GuangDianTongSplashAdapter";
				adPlatform.splashSdkAdapter = sdk + clz;
				break;
			case 108:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".AdsameAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				
				adPlatform.splashType = 0;
				adPlatform.splashApiAdapter = "";
				clz = ".AdsameSplashAdapter";
				adPlatform.splashSdkAdapter = sdk + clz;
				break;
			case 114:
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				adPlatform.bannerSdkAdapter = "";
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".AdWalkerInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 115:
				adPlatform.bannerType = 2;
				clz = ".BeiJingMobileApiAdapter";
				adPlatform.bannerApiAdapter = pkg + clz;
				clz = ".BeiJingMoblieAdAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 2;
				clz = ".BeiJingMobileInterstitialApiAdapter";
				adPlatform.interstitialApiAdapter = pkg + clz;
				clz = ".BeiJingMoblieAdInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
			case 135: // 原创力
				adPlatform.bannerType = 0;
				adPlatform.bannerApiAdapter = "";
				clz = ".YuanChuangAdapter";
				adPlatform.bannerSdkAdapter = sdk + clz;
				adPlatform.interstitialType = 0;
				adPlatform.interstitialApiAdapter = "";
				clz = ".YuanChuangInterstitialAdapter";
				adPlatform.interstitialSdkAdapter = sdk + clz;
				
				adPlatform.interstitialFlag = 1;
				break;
		}
		// An unmatched type code returns an AdPlatform with nothing set beyond its defaults; it
		// does not return null. The log line above records the code so that such cases can be
		// found.
		return adPlatform;
	}

	/**
	 * 
	 * 启动下载服务
	 */
	public static void startDownload(int adType, String url, String title,
			Context context, String pkg, String iurl, String rurl, String durl) {
		// A null context does nothing at all, with no toast and no service start.
		if (context != null) {
			// A null or empty URL shows an error toast containing the title and starts nothing. A
			// null title appears as "null" inside the quotes.
			if (url == null || url.equals("")) {
				Toast.makeText(context, "\"" + title + "\"" + "下载地址存在异常",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "\"" + title + "\"" + "开始下载",
						Toast.LENGTH_SHORT).show();
				// The download runs in UpdateService. The ad type goes under the extra key
				// "promptInstall", alongside the title and the link.
				Intent i = new Intent(context, UpdateService.class);
				i.putExtra("promptInstall", adType);
				i.putExtra("mogo_title", title);
				i.putExtra("mogo_link", url);
				// The four tracking extras are added together, including any that are null or
				// empty, but only when at least one of them is non-empty. Otherwise none of the
				// four keys is present on the intent.
				if (!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl)
						|| !TextUtils.isEmpty(rurl) || !TextUtils.isEmpty(pkg)) {
					i.putExtra("durl", durl);
					i.putExtra("iurl", iurl);
					i.putExtra("rurl", rurl);
					i.putExtra("pkg", pkg);
				}
				context.startService(i);
			}

		}

	}

	   /**
     * 百度SDK检测
     * @param activity
	 */
	public static void checkBaiduSdk(Activity activity) {
		// Class.forName never returns null, so the null check always passes when the class loads.
		// When the com.baidu.mobads.AdView class is absent, the outer catch ends the method
		// silently.
		try {
			if (Class.forName("com.baidu.mobads.AdView") != null) {
				try {
					// AdView is present but com.baidu.mobads.AdService is not. That SDK build does
					// not match the one this code expects, so the mismatch is logged in both
					// languages.
					Class.forName("com.baidu.mobads.AdService");
				} catch (Exception e) {
					Log.e("AdsMOGO SDK", "您使用百度SDK版本错误。");
					Log.e("AdsMOGO SDK", "请您务必使用在芒果官网下载的百度SDK，");
					Log.e("AdsMOGO SDK", "此SDK是芒果与百度进行技术联调后与芒果SDK无缝兼容的版本，");
					Log.e("AdsMOGO SDK", "以保证广告的正常展示及APP的稳定运行。");
					Log.e("AdsMOGO SDK", "The Baidu SDK you are using is wrong. Please use the Baidu SDK that downloads from MOGO website. And this Baidu SDK is seamless compatible with MoGo SDK,  so that your application can display ads normally and run smoothly.");
					if (activity != null) {
						try {
							// The dialog is shown only on devices that isEmulator accepts and only
							// while the activity is not finishing. On other devices the log lines
							// are the only output.
							if (!activity.isFinishing() && isEmulator(activity)) {
								AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								builder.setMessage(
												"您使用的百度SDK版本有误。请您务必使用在芒果官网下载的百度SDK，此SDK是芒果与百度进行技术联调后与芒果SDK无缝兼容的版本，以保证广告的正常展示及APP的稳定运行。")
										.setTitle("提示")
										.setPositiveButton("确认",new CancelListener())
										.setNegativeButton("取消", new CancelListenerAlt());
								AlertDialog dialog = builder.create();
								// The dialog window is given the system-alert window type. Any
								// exception from building or showing the dialog is swallowed, so
								// this check never stops the caller.
								dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
								dialog.show();
							}
						} catch (Exception ex) {
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * Hides the WebView's on-screen zoom buttons. On API 11 and later the settings call does it.
	 * Earlier versions have no such call, so the code falls back to reflection.
	 */
	public static void disableZoomControls(WebSettings settings, WebView webView) {
		boolean processed = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setDisplayZoomControls(false);
			processed = true;
		}
		if (!processed) {
			// Before API 11 the private WebView field mZoomButtonsController is replaced with a
			// new controller whose zoom controls are set to GONE. If the field is missing or not
			// accessible, the error is printed and the WebView is left as it was.
			try {
				Field field = WebView.class
						.getDeclaredField("mZoomButtonsController");
				field.setAccessible(true);
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
						webView);
				mZoomButtonsController.getZoomControls().setVisibility(
						View.GONE);
				try {
					field.set(webView, mZoomButtonsController);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Empties a directory depth first. Subdirectories are deleted once their contents are gone,
	 * but the directory passed in is never deleted. A plain file is deleted directly. Example: dir
	 * holding file a and subdir b containing c: a is deleted, c is deleted, then b is deleted, and
	 * dir remains.
	 */
	private static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
				// For a child file the recursive call has already deleted it, so this second
				// delete has nothing to do. For a child directory it removes the directory once it
				// has been emptied.
				child.delete();
			}
		} else {
			fileOrDirectory.delete();
		}
	}
	
	/**
	 * Ensures that MOGO_AUDIANCE/<mark>/ contains exactly one empty file named dateStampFileName.
	 * Every other entry in that directory is removed first. updateMarkByTime and checkSdcardMark
	 * call it each time they change the stored mark.
	 */
	private static void resetMarkFile(String markJson, String dateStampFileName) {
		String path = GetUserInfo.getSDcardPath();
		String mogoAudiancePath = path + "/MOGO_AUDIANCE";
		File file = new File(mogoAudiancePath);
		// Creates the top directory if it is missing, so resetting also works after external
		// storage has been wiped.
		if(!file.exists()) {
			file.mkdir();
		}
		String markPath = mogoAudiancePath + "/" + markJson;
		File markFile = new File(markPath);
		if(!markFile.exists()) {
			markFile.mkdir();
			dateStampFileName = markPath + "/" + dateStampFileName;
			File dateStampFile = new File(dateStampFileName);
			try {
				dateStampFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// deleteRecursive empties the mark directory but leaves it in place, so the mkdir that
			// follows finds it already there. Only the new marker file is left afterwards.
			deleteRecursive(markFile);
			markFile.mkdir();
			dateStampFileName = markPath + "/" + dateStampFileName;
			File dateStampFile = new File(dateStampFileName);
			try {
				dateStampFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns true when the telephony device ID equals the fixed all-digit value tested below, or
	 * when Build.MODEL is "sdk" or "google_sdk".
	 */
	public static boolean isEmulator(Context context) {
		boolean result = false;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If this throws, for example without the phone permission or when the service is
			// missing, the model check below is skipped and false is returned even on those
			// models.
			String imei = tm.getDeviceId();
			if (imei != null && imei.equals("000000000000000")) {
				result = true;
			}
			result = (result || Build.MODEL.equals("sdk") || Build.MODEL
					.equals("google_sdk"));

		} catch (Exception ex) {
		}
		return result;
	}
	
	/**
	 * Opens a file from the app's assets. The caller owns the returned stream and must close it.
	 * On a read error it logs and returns null, so callers must check for null.
	 */
	public static InputStream openAsset(Context context,String imgFileName){
    	AssetManager assets = context.getResources().getAssets();
    	InputStream is=null;
		try {
			is = assets.open(imgFileName);
		} catch (IOException e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "Read assets images error"+e.getMessage());
		}
    	return is;
    }
	
	/**
	 * True only when response parses as a JSON object that has an "rts" key. Null input, invalid
	 * text, or a JSON array all give false.
	 */
	public static boolean hasRts(String response){
		boolean has=false;
		JSONObject jsonobjs;
		try {
			jsonobjs=new JSONObject(response);
		
		if (jsonobjs.has("rts")) {
			has=true;
		}

		} catch (Exception e) {
		}
	return has;
	}
	
	/** True when response parses as JSON, an object or an array; null or other text gives false. */
	public static boolean isJson(String response) {
		// nextValue reads only the first value, so text after a complete object or array does not
		// change the result. Bare words and numbers parse to other types and give false.
		try {
			Object value = new JSONTokener(response).nextValue();
			return value instanceof JSONObject || value instanceof JSONArray;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Hashes src with MD5 using the platform default charset and returns 32 lowercase hex
	 * characters. A null or empty src returns "". Because of the charset, non-ASCII input can hash
	 * differently from md5 on platforms whose default is not UTF-8.
	 */
	public static String convertToHex(String src){  
        StringBuffer strbuf;  
        MessageDigest md;  
        try {  

            if(!TextUtils.isEmpty(src)) {
            	// This one fixed input is not hashed. It returns itself twice plus "00", which is
            	// 15 + 15 + 2 = 32 characters, the same length as a hashed result.
            	if (src.equals("000000000000000")){
                	return src + src + "00";
                }
                byte[] bytes = src.getBytes();  
                md = MessageDigest.getInstance("MD5");  
                bytes = md.digest(bytes);  
                  
                strbuf = new StringBuffer();  
                for(int i=0; i<bytes.length; i++)  
                {  
                    int val = bytes[i];  
                    // Adding 256 turns a negative byte into its unsigned value, for example -16
                    // becomes 240, giving "f0". Values under 16 get a leading zero, so 5 becomes
                    // "05".
                    if(val < 0)val+=256;  
                    if(val < 16)strbuf.append("0");  
   
                    strbuf.append(Integer.toHexString(val));  
                }                  
                return strbuf.toString();  
            } else {
            	return "";
            }
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
        }  
          
        return "";
    } 
	
	/**
	 * Always passes 0 as the ad type and null for all four tracking values, whatever is given for
	 * adType and pkg. The service intent therefore never carries the tracking extras.
	 */
	public static void downloadAPK(int adType, String pkg, String url, String title, Context context) {
		StoreUtilTool.startDownload(0, url, title, context, null, null, null, null);
	}
	
	// MD5 摘要按此字符表编码
	private final static char[] hexChar = { '0', '1', '2', '3', '4', '5', '6',
		'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', };
	/**
	 * Gives the same MD5 hex as convertToHex, using the platform default charset, but with no
	 * empty-input or fixed-value special cases. A null s throws. It returns null only when MD5 is
	 * unavailable.
	 */
	public static String encrypt(String s){
		byte[] source = s.getBytes();
		char str[] = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest();
			str = new char[16 * 2];
			int k = 0;
			// An MD5 digest is always 16 bytes, so a fixed loop of 16 fills exactly 32 characters.
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				// The byte is sign-extended to int. The unsigned shift followed by the 0xf mask
				// still leaves just the high nibble. For example byte -1 becomes 0xFFFFFFFF, which
				// gives 15 for each nibble, so it is written as "ff".
				str[k++] = hexChar[byte0 >>> 4 & 0xf];
				str[k++] = hexChar[byte0 & 0xf];
			}
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		return new String(str);
	}
	
	/**
	 * Reads the package name from an APK file at path without installing it. It returns null when
	 * the archive cannot be parsed.
	 */
	public static String getApkPackageName(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		String pkg = null;
		if(info != null) {
			pkg = info.applicationInfo.packageName;
		}
		return pkg;
	}
}
