/*
 * Answers questions about the running app and device through the application context from
 * LibHelper. These cover manifest meta-data, package version, install state of other packages,
 * market links, SIM and network state, and the cache folder. Each lookup asks PackageManager or a
 * system service again, caching nothing, and turns missing data into a neutral value ("", 0,
 * false, null) instead of throwing. All channel checks go through getUmengChannel, so a build
 * without that meta-data matches none of them.
 */
package com.selsaria.tool.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.selsaria.tool.LibHelper;

import java.io.File;

/**
 * Version, channel, market, installed apps, SIM and network state, cache folder.
 * The channel and the analytics key are the manifest meta-data UMENG_CHANNEL and UMENG_APPKEY.
 */
public class LibMiscUtils {

    private static Context context() {
        // Every method without a Context parameter needs LibHelper's context to be set first.
        return LibHelper.getAppContext();
    }

    private static String getMetaData(String name) {
        try {
            ApplicationInfo info = context().getPackageManager()
                    .getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The null check comes before String.valueOf, which would turn a missing value into
            // the text "null"; a numeric meta-data value comes back as its decimal text.
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing key, no meta-data or an unknown package all give "".
        return "";
    }

    public static String getUmengChannel() {
        return getMetaData("UMENG_CHANNEL");
    }

    public static String getUmengKey() {
        return getMetaData("UMENG_APPKEY");
    }

    private static PackageInfo getPackageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers read this null as version 0 or "".
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isHwChannel() {
        // equalsIgnoreCase on the constant accepts "Huawei" or "HUAWEI", is false for "", and
        // never throws.
        return "huawei".equalsIgnoreCase(getUmengChannel());
    }

    public static boolean isHonorChannel() {
        return "honor".equalsIgnoreCase(getUmengChannel());
    }

    public static boolean isVivoChannel() {
        return "vivo".equalsIgnoreCase(getUmengChannel());
    }

    public static boolean isOppoChannel() {
        return "oppo".equalsIgnoreCase(getUmengChannel());
    }

    public static boolean isMiChannel() {
        return "xiaomi".equalsIgnoreCase(getUmengChannel());
    }

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean isInstallApp(String pkg) {
        try {
            // Only existence matters here. From Android 11 on, package visibility rules can make
            // an installed app look absent unless the manifest declares it.
            context().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent getIntentByPackageName(Context context, String pkg) {
        // Returns null when the package is missing or has no launcher activity, so callers must
        // check before startActivity.
        return context.getPackageManager().getLaunchIntentForPackage(pkg);
    }

    public static void openMarket(Activity activity) {
        openMarket(activity, activity.getPackageName());
    }

    /**
     * Opens the app's page in the installed market; without a market it says so.
     */
    public static void openMarket(Activity activity, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            // NEW_TASK opens the market in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only the missing-market case is caught; any other failure from startActivity
            // propagates.
            LibToast.show("未找到应用市场");
        }
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return false;
        }
        int state = manager.getSimState();
        // UNKNOWN counts as no card, so a SIM in transition between states reads as absent.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null, which both callers treat as not
        // connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the active network counts, so Wi-Fi that is connected but not the default network
        // reads as false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The app's cache folder (external when mounted), ending in a separator.
     */
    public static String getDiskCachePath() {
        File dir = null;
        // External cache is tried only when shared storage is mounted; getExternalCacheDir can
        // still return null, hence the internal fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context().getExternalCacheDir();
        }
        if (dir == null) {
            dir = context().getCacheDir();
        }
        // The trailing separator lets callers append a file name directly, e.g. path + "a.jpg".
        return dir.getAbsolutePath() + File.separator;
    }
}
