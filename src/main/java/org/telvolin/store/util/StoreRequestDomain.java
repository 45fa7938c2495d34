package org.telvolin.store.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Request hosts are built from first-, second- and third-level parts, followed by a path template
 * filled in with String.format.
 */
public class StoreRequestDomain {

	public static boolean isTestModel = false;
	static {
		// Test mode is fixed when the class loads, by whether this file exists. Creating the file
		// later has no effect until the process restarts.
		try {
			File testFile = new File("/sdcard/Mogo/test.mogo");
			if (testFile.exists()) {
				isTestModel = true;
			} else {
				isTestModel = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public final static String firstImpDomain = "http://imp.";

	public final static String firstClkDomain = "http://clk.";

	public final static String firstFullUrlDomain = "http://ins.";

	public final static String firstCusDomain = "http://cus.";
	public final static String firstCfgDomain = "http://cfg.";

	public final static String secondDomain = "adsmogo.";

	public final static String secondTestDomain = "himogo.";

	public final static ArrayList thirdDomains = new StringList(new String[] { "com", "org", "mobi", "net" });

	public final static String fourthFullReqUrl = "/ins/req";
	public final static String fourthFullImpUrl = "/ins/imp";
	public final static String fourthFullClkUrl = "/ins/clk";
	public final static String fourthFullChncUrl = "/ins/chnc";

	public final static String fifthFullUrl = "/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s";
	
	/**
	 * Each %s in these templates needs a format argument. Too few arguments throws, while extra
	 * ones are ignored.
	 */
	public static String urlConfig = "/cf/%s/%s/%s/%s";
	public static String urlStat = "/stat/323/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlUpdate = "/avr/%s/%s/%s/%s/%s?ver=%s";
	public static String urlCustom = "/ad/9/323/%s/%s/%s/%s?uuid=%s";
	public static String urlCustom_defind = "/ad/9/323/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlExchange = "/ad/45/323/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlMogo = "/ad/27/323/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlPremium = "/ad/48/323/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlPremium_defind = "/ad/48/323/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlRecommend = "/ad/54/323/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlRecordData = "/batch.ashx";
	public static String urlClick = "/clk/323/%s/%s/%s/%s/%s/%s/%s%suuid=%s";
	public static String urlAction = "/act/323/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlGetIp = "/GetIP.ashx";
	public static String urlCheckApp ="/InstalledApp.ashx?uuid=%s&pn=%s&mac=%s";
	public final static String urlAudiance ="/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s%s&ra=%s&cn=%s&lc=%s&ll=%s&new=%s";
	
	public static String getSecondDomain() {
		return isTestModel ? secondTestDomain : secondDomain;
	}

	public static String getThirdDomain() {
		final ArrayList thirdDomains = getThirdDomains();
		Random r = new Random();
		// In test mode the list has a single entry, so this always picks it.
		String domain = (String) thirdDomains.get(Math.abs(r.nextInt()) % thirdDomains.size());
		return domain;
	}

	public static ArrayList getThirdDomains() {
		// Test mode builds a new one-item list on every call. Otherwise this is the shared static
		// list, and any change to it affects every caller.
		return isTestModel ? new StringList(new String[] { "com" }) : thirdDomains;
	}
}
