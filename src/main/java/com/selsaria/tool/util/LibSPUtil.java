/*
 * Keeps the library's settings in one private preferences file, read and written through typed get
 * and put methods. getInstance rebuilds the singleton whenever LibHelper's context differs from
 * the one it was built on, so callers should always go through it rather than keep a reference.
 * Writes use apply, so they show in memory at once and reach disk later.
 */
package com.selsaria.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsaria.tool.LibHelper;

/**
 * The library's settings store: one SharedPreferences file of the application context.
 * getString gives "" for a missing key, never null.
 */
public class LibSPUtil {
    private static final String NAME = "lib_settings";
    private static LibSPUtil instance;

    private final Context context;
    private final SharedPreferences sp;

    private LibSPUtil(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Bound to LibHelper's application context (set by perInit, before LibHelper.init), and
     * opened again when that context changes.
     */
    public static synchronized LibSPUtil getInstance() {
        Context appContext = LibHelper.getAppContext();
        // This is an identity comparison: any other context object reopens the file, and a null
        // context makes the constructor fail.
        if (instance == null || instance.context != appContext) {
            instance = new LibSPUtil(appContext);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    /**
     * Doubles are kept as the bits of the double in a long.
     */
    public double getDouble(String key) {
        // The default is the bits of 0.0, so a missing key reads as 0.0; a key written with
        // put(String, long) reads back as whatever double those bits form.
        return Double.longBitsToDouble(sp.getLong(key, Double.doubleToRawLongBits(0d)));
    }

    public String getString(String key) {
        String value = sp.getString(key, "");
        // A key stored under another type makes getString throw ClassCastException.
        return value == null ? "" : value;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, double value) {
        sp.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    /**
     * Removes every key.
     */
    public void clean() {
        sp.edit().clear().apply();
    }
}
