package org.telvolin.store.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

public class StoreTargeting {

	public static final int PHONE_BANNER_AD = 1;
	public static final int GETINFO_PHONE_BANNER_AD = 2;
	public static final int APad_BIG_BANNER_AD = 2;
	public static final int APad_SMALL_BANNER_AD = 3;

	public static final int APad_RECTANGLE_AD = 4;
	public static final int APad_SKYSCRAPER_AD = 5;
	public static final int FULLSCREEN_AD = 6;
	public static final int GETINFO_FULLSCREEN_AD = 128;
	public static final int DEFIND_AD = 10;
	public static final int VIDEO_AD = 11;
	public static final int GETINFO_VIDEO_AD = 8;
	public static final int GETINFO_DEFINED_AD = 16;
	public static final int SPLASH_AD = 12;
	public static final int GETINFO_SPLASH_AD = 32;
	
	
	public static String countryCode="";
	private static Gender gender;
	private static GregorianCalendar birthDate;
	private static String birthday;
	private static Set keywordSet;
	private static String postalCode;
	private static String keywords;
	private static String appName;
	private static String companyName;
	private static String telephoneNumber;
	private static int adchinaDefaultImage;

	static {
		// Runs once at class load, so gender starts as UNKNOWN rather than null.
		resetData();
	}
	
	public static void addKeyword(String keyword) {
		
		// Lazily created because resetData clears the set to null.
		if (keywordSet == null) {
			keywordSet = new HashSet();
		}
		
		keywordSet.add(keyword);
		
	}

	
	public static int getAdchinaDefaultImage() {
		return adchinaDefaultImage;
	}

	
	public static void setAdchinaDefaultImage(int adchinaDefaultImage) {
		StoreTargeting.adchinaDefaultImage = adchinaDefaultImage;
	}

	
	public static int getAge() {

		if (birthDate != null) {
			Calendar cal = Calendar.getInstance();
			int nowY = cal.get(Calendar.YEAR);
			// Year difference only. Month and day are ignored, so a December birthday counts one
			// year early in January.
			return nowY - birthDate.get(Calendar.YEAR);
		} else {
			return -1;
		}
	}


	public static String getAppName() {
		return appName;
	}

	public static GregorianCalendar getBirthDate() {
		return birthDate;
	}

	public static String getBirthday() {
		return birthday;
	}

	public static String getCompanyName() {
		return companyName;
	}

	public static Gender getGender() {
		return gender;
	}
	

	public static Set getKeywordSet() {
		return keywordSet;
	}
	
	public static String getKeywords() {
		return keywords;
	}
	
	public static String getPostalCode() {
		return postalCode;
	}
	
	
	
	public static String getTelephoneNumber() {
		return telephoneNumber;
	}


	public static void resetData() {
		// countryCode and adchinaDefaultImage are left as they are.
		appName = null;
		companyName = null;
		gender = Gender.UNKNOWN;
		birthDate = null;
		birthday = null;
		postalCode = null;
		keywords = null;
		// getKeywordSet returns null again until addKeyword or setKeywordSet is called.
		keywordSet = null;
		telephoneNumber = null;
	}


	public static void setAge(int age) {
		
		Calendar cal = Calendar.getInstance();
		int nowY = cal.get(Calendar.YEAR);
		// January 1 of (current year - age), so getAge returns the same age within the same year.
		cal = new GregorianCalendar(nowY - age, 0, 1);
		birthDate = (GregorianCalendar) cal;
	}
	
	public static void setAppName(String appName) {
		StoreTargeting.appName = appName;
	}

	public static void setBirthDate(GregorianCalendar birthDate) {
		StoreTargeting.birthDate = birthDate;
	}

	public static void setBirthday(String birthday) {
		// Stored before parsing, so on bad input this string is kept but birthDate is not updated.
		StoreTargeting.birthday = birthday;
		// Expects yyyyMMdd digits, e.g. "19850312" gives year 1985, MONTH 2, day 12. Null, shorter
		// or non-digit input throws.
		int year = Integer.parseInt(birthday.substring(0, 4));
		int month = Integer.parseInt(birthday.substring(4, 6));
		int day = Integer.parseInt(birthday.substring(6, 8));
		// Starts at the current instant, so time-of-day fields keep the current time.
		GregorianCalendar gc = new GregorianCalendar();
		gc.set(Calendar.YEAR, year);
		gc.set(Calendar.MONTH, month - 1);
		gc.set(Calendar.DAY_OF_MONTH, day);
		StoreTargeting.setBirthDate(gc);
	}
	public static void setCompanyName(String companyName) {
		StoreTargeting.companyName = companyName;
	}

	public static void setGender(Gender gender) {
		StoreTargeting.gender = (gender == null) ? Gender.UNKNOWN : gender;
	}

	public static void setKeywordSet(Set keywordSet) {
		StoreTargeting.keywordSet = keywordSet;
	}
	
	public static void setKeywords(String keywords) {
		StoreTargeting.keywords = keywords;
	}

	public static void setPostalCode(String postalCode) {
		StoreTargeting.postalCode = postalCode;
	}

	
	public static void setTelephoneNumber(String telephoneNumber) {
		StoreTargeting.telephoneNumber = telephoneNumber;
	}

	@Deprecated
	public static void setTestMode(boolean testMode) {
		// Only logs a warning and changes nothing.
		L.w(StoreUtil.ADMOGO, "Please set testMode in Website");
	}

	
}
