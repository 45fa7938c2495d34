/*
 * Picks a lowercase two-letter country code for the device and returns "cn" whenever no acceptable
 * code is found. getCountryCode uses the telephony device id to choose which sources to try.
 * Without a usable id it checks only the default locale. Otherwise it checks the network country
 * first, and the locale only when the network value is malformed. Each candidate must be two
 * lowercase letters and must be a key in a static table, which isSupportedCountry fills on first
 * use and reads under the class lock.
 */
package org.telvolin.store.controller;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public final class CountryCodeHelper {

    /**
     * Keys are uppercase codes. Only the presence of a key is checked, and the Boolean values are
     * never read. The map starts empty and is filled by isSupportedCountry.
     */
    private static HashMap supportedCountries = new HashMap();

    public static String getCountryCode(Context context) {
        // matches() needs the whole string to fit, so "us" passes while a one-letter, three-letter
        // or uppercase value fails.
        Pattern compile = Pattern.compile("[a-z][a-z]");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String deviceId = telephonyManager.getDeviceId();
        // With no device id, or with the id of zeros compared here, the network country is skipped
        // and only the locale is tried.
        if (deviceId == null || deviceId.equals("000000000000000")) {
            // Locale path: the default locale's country is lowercased and returned if it is well
            // formed and in the table. For example, an "FR" locale gives "fr", which is found
            // under "FR".
            String lowerCase = Locale.getDefault().getCountry().toLowerCase();
            if (!compile.matcher(lowerCase).matches()) {
                // A malformed locale country and an unsupported one both end in "cn".
                return "cn";
            }
            if (isSupportedCountry(lowerCase)) {
                return lowerCase;
            }
            return "cn";
        }
        // With a device id, the network country ISO is tried first.
        String lowerCase2 = telephonyManager.getNetworkCountryIso().toLowerCase();
        if (compile.matcher(lowerCase2).matches()) {
            // A well-formed but unsupported network code falls through to "cn" at the end, and the
            // locale is not consulted. For example, network "xx" with locale "US" returns "cn".
            if (isSupportedCountry(lowerCase2)) {
                return lowerCase2;
            }
        } else {
            // Only a network value that is not two lowercase letters falls back to the locale. For
            // example, a blank network value with locale "US" yields "us".
            lowerCase2 = Locale.getDefault().getCountry().toLowerCase();
            if (compile.matcher(lowerCase2).matches()) {
                if (isSupportedCountry(lowerCase2)) {
                    return lowerCase2;
                }
            } else {
                return "cn";
            }
        }
        // Reached when the chosen candidate was well formed but not in the table.
        return "cn";
    }

    /**
     * Synchronized on the class, so concurrent first calls fill the table only once: a second
     * caller waits, then finds the map non-empty and skips the puts.
     */
    private static synchronized boolean isSupportedCountry(String countryCode) {
        // Recreates the map if the field was set to null, so the fill below always has a target.
        if (supportedCountries == null) {
            supportedCountries = new HashMap();
        }
        // The fill runs only while the map is empty, which in practice means the first call.
        if (supportedCountries.isEmpty()) {
            // Each key is an uppercase two-letter code. Adding a code here lets getCountryCode
            // return it instead of "cn" when that code is detected.
            supportedCountries.put("AO", Boolean.valueOf(true));
            supportedCountries.put("AF", Boolean.valueOf(true));
            supportedCountries.put("AL", Boolean.valueOf(true));
            supportedCountries.put("DZ", Boolean.valueOf(true));
            supportedCountries.put("AD", Boolean.valueOf(true));
            supportedCountries.put("AI", Boolean.valueOf(true));
            supportedCountries.put("AG", Boolean.valueOf(true));
            supportedCountries.put("AR", Boolean.valueOf(true));
            supportedCountries.put("AM", Boolean.valueOf(true));
            supportedCountries.put("AU", Boolean.valueOf(true));
            supportedCountries.put("AT", Boolean.valueOf(true));
            supportedCountries.put("AZ", Boolean.valueOf(true));
            supportedCountries.put("BS", Boolean.valueOf(true));
            supportedCountries.put("BH", Boolean.valueOf(true));
            supportedCountries.put("BD", Boolean.valueOf(true));
            supportedCountries.put("BB", Boolean.valueOf(true));
            supportedCountries.put("BY", Boolean.valueOf(true));
            supportedCountries.put("BE", Boolean.valueOf(true));
            supportedCountries.put("BZ", Boolean.valueOf(true));
            supportedCountries.put("BJ", Boolean.valueOf(true));
            supportedCountries.put("BM", Boolean.valueOf(true));
            supportedCountries.put("BO", Boolean.valueOf(true));
            supportedCountries.put("BW", Boolean.valueOf(true));
            supportedCountries.put("BR", Boolean.valueOf(true));
            supportedCountries.put("BN", Boolean.valueOf(true));
            supportedCountries.put("BG", Boolean.valueOf(true));
            supportedCountries.put("BF", Boolean.valueOf(true));
            supportedCountries.put("MM", Boolean.valueOf(true));
            supportedCountries.put("BI", Boolean.valueOf(true));
            supportedCountries.put("CM", Boolean.valueOf(true));
            supportedCountries.put("CA", Boolean.valueOf(true));
            supportedCountries.put("CF", Boolean.valueOf(true));
            supportedCountries.put("TD", Boolean.valueOf(true));
            supportedCountries.put("CL", Boolean.valueOf(true));
            supportedCountries.put("CN", Boolean.valueOf(true));
            supportedCountries.put("CO", Boolean.valueOf(true));
            supportedCountries.put("CG", Boolean.valueOf(true));
            supportedCountries.put("CK", Boolean.valueOf(true));
            supportedCountries.put("CR", Boolean.valueOf(true));
            supportedCountries.put("CU", Boolean.valueOf(true));
            supportedCountries.put("CY", Boolean.valueOf(true));
            supportedCountries.put("CZ", Boolean.valueOf(true));
            supportedCountries.put("DK", Boolean.valueOf(true));
            supportedCountries.put("DJ", Boolean.valueOf(true));
            supportedCountries.put("DO", Boolean.valueOf(true));
            supportedCountries.put("EC", Boolean.valueOf(true));
            supportedCountries.put("EG", Boolean.valueOf(true));
            supportedCountries.put("SV", Boolean.valueOf(true));
            supportedCountries.put("EE", Boolean.valueOf(true));
            supportedCountries.put("ET", Boolean.valueOf(true));
            supportedCountries.put("FJ", Boolean.valueOf(true));
            supportedCountries.put("FI", Boolean.valueOf(true));
            supportedCountries.put("FR", Boolean.valueOf(true));
            supportedCountries.put("GF", Boolean.valueOf(true));
            supportedCountries.put("GA", Boolean.valueOf(true));
            supportedCountries.put("GM", Boolean.valueOf(true));
            supportedCountries.put("GE", Boolean.valueOf(true));
            supportedCountries.put("DE", Boolean.valueOf(true));
            supportedCountries.put("GH", Boolean.valueOf(true));
            supportedCountries.put("GI", Boolean.valueOf(true));
            supportedCountries.put("GR", Boolean.valueOf(true));
            supportedCountries.put("GD", Boolean.valueOf(true));
            supportedCountries.put("GU", Boolean.valueOf(true));
            supportedCountries.put("GT", Boolean.valueOf(true));
            supportedCountries.put("GN", Boolean.valueOf(true));
            supportedCountries.put("GY", Boolean.valueOf(true));
            supportedCountries.put("HT", Boolean.valueOf(true));
            supportedCountries.put("HN", Boolean.valueOf(true));
            supportedCountries.put("HK", Boolean.valueOf(true));
            supportedCountries.put("HU", Boolean.valueOf(true));
            supportedCountries.put("IS", Boolean.valueOf(true));
            supportedCountries.put("IN", Boolean.valueOf(true));
            supportedCountries.put("ID", Boolean.valueOf(true));
            supportedCountries.put("IR", Boolean.valueOf(true));
            supportedCountries.put("IQ", Boolean.valueOf(true));
            supportedCountries.put("IE", Boolean.valueOf(true));
            supportedCountries.put("IL", Boolean.valueOf(true));
            supportedCountries.put("IT", Boolean.valueOf(true));
            supportedCountries.put("JM", Boolean.valueOf(true));
            supportedCountries.put("JP", Boolean.valueOf(true));
            supportedCountries.put("JO", Boolean.valueOf(true));
            supportedCountries.put("KH", Boolean.valueOf(true));
            supportedCountries.put("KZ", Boolean.valueOf(true));
            supportedCountries.put("KE", Boolean.valueOf(true));
            supportedCountries.put("KR", Boolean.valueOf(true));
            supportedCountries.put("KW", Boolean.valueOf(true));
            supportedCountries.put("KG", Boolean.valueOf(true));
            supportedCountries.put("LA", Boolean.valueOf(true));
            supportedCountries.put("LV", Boolean.valueOf(true));
            supportedCountries.put("LB", Boolean.valueOf(true));
            supportedCountries.put("LS", Boolean.valueOf(true));
            supportedCountries.put("LR", Boolean.valueOf(true));
            supportedCountries.put("LY", Boolean.valueOf(true));
            supportedCountries.put("LI", Boolean.valueOf(true));
            supportedCountries.put("LT", Boolean.valueOf(true));
            supportedCountries.put("LU", Boolean.valueOf(true));
            supportedCountries.put("MO", Boolean.valueOf(true));
            supportedCountries.put("MG", Boolean.valueOf(true));
            supportedCountries.put("MW", Boolean.valueOf(true));
            supportedCountries.put("MY", Boolean.valueOf(true));
            supportedCountries.put("MV", Boolean.valueOf(true));
            supportedCountries.put("ML", Boolean.valueOf(true));
            supportedCountries.put("MT", Boolean.valueOf(true));
            supportedCountries.put("MU", Boolean.valueOf(true));
            supportedCountries.put("MX", Boolean.valueOf(true));
            supportedCountries.put("MD", Boolean.valueOf(true));
            supportedCountries.put("MC", Boolean.valueOf(true));
            supportedCountries.put("MN", Boolean.valueOf(true));
            supportedCountries.put("MS", Boolean.valueOf(true));
            supportedCountries.put("MA", Boolean.valueOf(true));
            supportedCountries.put("MZ", Boolean.valueOf(true));
            supportedCountries.put("NA", Boolean.valueOf(true));
            supportedCountries.put("NR", Boolean.valueOf(true));
            supportedCountries.put("NP", Boolean.valueOf(true));
            supportedCountries.put("NL", Boolean.valueOf(true));
            supportedCountries.put("NZ", Boolean.valueOf(true));
            supportedCountries.put("NI", Boolean.valueOf(true));
            supportedCountries.put("NE", Boolean.valueOf(true));
            supportedCountries.put("NG", Boolean.valueOf(true));
            supportedCountries.put("KP", Boolean.valueOf(true));
            supportedCountries.put("NO", Boolean.valueOf(true));
            supportedCountries.put("OM", Boolean.valueOf(true));
            supportedCountries.put("PK", Boolean.valueOf(true));
            supportedCountries.put("PA", Boolean.valueOf(true));
            supportedCountries.put("PG", Boolean.valueOf(true));
            supportedCountries.put("PY", Boolean.valueOf(true));
            supportedCountries.put("PE", Boolean.valueOf(true));
            supportedCountries.put("PH", Boolean.valueOf(true));
            supportedCountries.put("PL", Boolean.valueOf(true));
            supportedCountries.put("PF", Boolean.valueOf(true));
            supportedCountries.put("PT", Boolean.valueOf(true));
            supportedCountries.put("PR", Boolean.valueOf(true));
            supportedCountries.put("QA", Boolean.valueOf(true));
            supportedCountries.put("RO", Boolean.valueOf(true));
            supportedCountries.put("RU", Boolean.valueOf(true));
            supportedCountries.put("LC", Boolean.valueOf(true));
            supportedCountries.put("VC", Boolean.valueOf(true));
            supportedCountries.put("SM", Boolean.valueOf(true));
            supportedCountries.put("ST", Boolean.valueOf(true));
            supportedCountries.put("SA", Boolean.valueOf(true));
            supportedCountries.put("SN", Boolean.valueOf(true));
            supportedCountries.put("SC", Boolean.valueOf(true));
            supportedCountries.put("SL", Boolean.valueOf(true));
            supportedCountries.put("SG", Boolean.valueOf(true));
            supportedCountries.put("SK", Boolean.valueOf(true));
            supportedCountries.put("SI", Boolean.valueOf(true));
            supportedCountries.put("SB", Boolean.valueOf(true));
            supportedCountries.put("SO", Boolean.valueOf(true));
            supportedCountries.put("ZA", Boolean.valueOf(true));
            supportedCountries.put("ES", Boolean.valueOf(true));
            supportedCountries.put("LK", Boolean.valueOf(true));
            // LC and VC were already put above. Putting an existing key again still leaves a
            // single entry for it.
            supportedCountries.put("LC", Boolean.valueOf(true));
            supportedCountries.put("VC", Boolean.valueOf(true));
            supportedCountries.put("SD", Boolean.valueOf(true));
            supportedCountries.put("SR", Boolean.valueOf(true));
            supportedCountries.put("SZ", Boolean.valueOf(true));
            supportedCountries.put("SE", Boolean.valueOf(true));
            supportedCountries.put("CH", Boolean.valueOf(true));
            supportedCountries.put("SY", Boolean.valueOf(true));
            supportedCountries.put("TW", Boolean.valueOf(true));
            supportedCountries.put("TJ", Boolean.valueOf(true));
            supportedCountries.put("TZ", Boolean.valueOf(true));
            supportedCountries.put("TH", Boolean.valueOf(true));
            supportedCountries.put("TG", Boolean.valueOf(true));
            supportedCountries.put("TO", Boolean.valueOf(true));
            supportedCountries.put("TT", Boolean.valueOf(true));
            supportedCountries.put("TN", Boolean.valueOf(true));
            supportedCountries.put("TR", Boolean.valueOf(true));
            supportedCountries.put("TM", Boolean.valueOf(true));
            supportedCountries.put("UG", Boolean.valueOf(true));
            supportedCountries.put("UA", Boolean.valueOf(true));
            supportedCountries.put("AE", Boolean.valueOf(true));
            supportedCountries.put("GB", Boolean.valueOf(true));
            supportedCountries.put("US", Boolean.valueOf(true));
            supportedCountries.put("UY", Boolean.valueOf(true));
            supportedCountries.put("UZ", Boolean.valueOf(true));
            supportedCountries.put("VE", Boolean.valueOf(true));
            supportedCountries.put("VN", Boolean.valueOf(true));
            supportedCountries.put("YE", Boolean.valueOf(true));
            supportedCountries.put("YU", Boolean.valueOf(true));
            // ZA repeats an earlier put and likewise leaves one entry.
            supportedCountries.put("ZA", Boolean.valueOf(true));
            supportedCountries.put("ZW", Boolean.valueOf(true));
            supportedCountries.put("ZR", Boolean.valueOf(true));
            supportedCountries.put("ZM", Boolean.valueOf(true));
        }
        // The lowercase input is uppercased for the lookup, so "gb" becomes "GB" and is found.
        // getCountryCode passes only values that matched the pattern.
        return supportedCountries.containsKey(countryCode.toUpperCase());
    }
}
