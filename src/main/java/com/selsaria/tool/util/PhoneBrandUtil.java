/*
 * Identifies the device maker and MIUI version from android.os.Build values, keeping no state
 * between calls. getCompanyName picks Build.BRAND, falling back to Build.MANUFACTURER. getCompany
 * turns that string into a Company by exact lowercase match against the string constants, and
 * getPhoneName builds on both to return a display name. getPhoneBrand instead does substring
 * matching on both Build fields to yield a PhoneBrand. getVersion reads the value that Build's
 * non-public getString returns for a key, and getMiuiVersion reduces it to a small integer.
 */
package com.selsaria.tool.util;

import android.os.Build;

import com.selsaria.tool.bean.Company;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 获取手机品牌的工具类
 */
public class PhoneBrandUtil {
    /**
     * Lowercase names compared for exact equality in getCompany, not as substrings.
     */
    public static final String MEIZU = "meizu";
    public static final String OPPO = "oppo";
    public static final String VIVO = "vivo";
    public static final String LENOVO = "lenovo";
    public static final String HUAWEI = "huawei";
    public static final String XIAOMI = "mi";
    public static final String HTC = "htc";
    public static final String SAMSUNG = "samsung";
    /**
     * Key passed to getVersion by getMiuiVersion.
     */
    public static final String XIAOMI_VERSION = "ro.miui.ui.version.name";

    /**
     * Result type of getPhoneBrand; OTHER when no substring check matches.
     */
    public enum PhoneBrand {
        XIAOMI, OPPO, LENOVO, HTC, MEIZU, HUAWEI, SAMSUNG, VIVO, OTHER
    }

    public static Company getCompany() {
        String name = getCompanyName();

        return getCompany(name);
    }

    /**
     * Returns null for null or empty input, OTHER for unmatched names, otherwise the Company whose
     * constant equals the lowercased name, e.g. "HUAWEI" becomes "huawei" and yields
     * Company.HUAWEI.
     */
    private static Company getCompany(String name) {
        if (!StringUtil.isNotEmpty(name)) {
            return null;
        }

        Company company = Company.OTHER;

        // Locale.ENGLISH keeps case folding independent of the device locale, so 'I' always
        // lowercases to 'i'.
        name = name.toLowerCase(Locale.ENGLISH);
        if (name.equals(XIAOMI)) {
            company = Company.XIAOMI;
        } else if (name.equals(OPPO)) {
            company = Company.OPPO;
        } else if (name.equals(LENOVO)) {
            company = Company.LENOVO;
        } else if (name.equals(HTC)) {
            company = Company.HTC;
        } else if (name.equals(MEIZU)) {
            company = Company.MEIZU;
        } else if (name.equals(HUAWEI)) {
            company = Company.HUAWEI;
        } else if (name.equals(SAMSUNG)) {
            company = Company.SAMSUNG;
        } else if (name.equals(VIVO)) {
            company = Company.VIVO;
        }

        return company;
    }

    /**
     * Never returns null: an empty BRAND falls back to MANUFACTURER, and if both are empty the
     * result is StringUtil.EMPTY, which getCompany then maps to null.
     */
    public static String getCompanyName() {
        String brand = android.os.Build.BRAND;
        String manufacturer = Build.MANUFACTURER;

        if (StringUtil.isNotEmpty(brand)) {
            return brand;
        } else if (StringUtil.isNotEmpty(manufacturer)) {
            return manufacturer;
        } else {
            return StringUtil.EMPTY;
        }
    }

    /**
     * 获取MIUI的版本号
     */
    public static int getMiuiVersion() {
        // Returns 7 when the value is empty or contains none of the digits 4 to 9; digits are
        // tested from 4 upward and the first hit wins, e.g. "V8" gives 8 and "V10" gives 7.
        String version = getVersion(XIAOMI_VERSION);

        if (StringUtil.isEmpty(version)) {
            return 7;
        }

        if (version.contains("4")) {
            return 4;
        } else if (version.contains("5")) {
            return 5;
        } else if (version.contains("6")) {
            return 6;
        } else if (version.contains("7")) {
            return 7;
        } else if (version.contains("8")) {
            return 8;
        } else if (version.contains("9")) {
            return 9;
        }
        return 7;
    }

    /**
     * 获取手机品牌
     */
    public static PhoneBrand getPhoneBrand() {
        PhoneBrand brand = PhoneBrand.OTHER;

        // Assumes BRAND and MANUFACTURER are non-null; both are lowercased so the checks below
        // ignore case.
        String BRAND = android.os.Build.BRAND.toLowerCase(Locale.ENGLISH);
        String MANUFACTURER = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        // Each test is a substring match on either field and the first hit wins, so any value
        // containing "mi" is classed as XIAOMI before later brands are tried.
        if (BRAND.contains("mi") || MANUFACTURER.contains("mi")) {
            brand = PhoneBrand.XIAOMI;
        } else if (BRAND.contains("oppo") || MANUFACTURER.contains("oppo")) {
            brand = PhoneBrand.OPPO;
        } else if (BRAND.contains("lenovo") || MANUFACTURER.contains("lenovo")) {
            brand = PhoneBrand.LENOVO;
        } else if (BRAND.contains("htc") || MANUFACTURER.contains("htc")) {
            brand = PhoneBrand.HTC;
        } else if (BRAND.contains("meizu") || MANUFACTURER.contains("meizu")) {
            brand = PhoneBrand.MEIZU;
        } else if (BRAND.contains("huawei") || MANUFACTURER.contains("huawei")) {
            brand = PhoneBrand.HUAWEI;
        } else if (BRAND.contains("samsung") || MANUFACTURER.contains("samsung")) {
            brand = PhoneBrand.SAMSUNG;
        } else if (BRAND.contains("vivo") || MANUFACTURER.contains("vivo")) {
            brand = PhoneBrand.VIVO;
        }

        return brand;
    }

    public static String getPhoneModel() {
        String model = android.os.Build.MODEL;

        if (StringUtil.isNotEmpty(model)) {
            return model;
        } else {
            return StringUtil.EMPTY;
        }
    }

    /**
     * Returns null when getCompanyName is empty, the raw brand string for unrecognised makers, and
     * otherwise the Company's own name, giving known brands one spelling.
     */
    public static String getPhoneName() {
        String phoneName = getCompanyName();
        Company company = getCompany(phoneName);

        if (company != null) {
            if (company == Company.OTHER) {
                return phoneName;
            } else {
                return company.getName();
            }
        }

        return null;
    }

    /**
     * Returns null when the method cannot be found, accessed or throws; those exceptions are only
     * printed.
     */
    public static String getVersion(String key) {
        try {
            Class<?> cls = Build.class;
            // getDeclaredMethod finds non-public members, and setAccessible is needed before
            // invoking one.
            Method method = cls.getDeclaredMethod("getString", String.class);
            method.setAccessible(true);
            // The pattern removes every whitespace character, e.g. "V 12" becomes "V12".
            String version = ((String) method.invoke(new Build(), key)).replaceAll("\\s*", "");

            return version;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
}
