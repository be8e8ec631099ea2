/*
 * Static holder for app-wide state: the Application, its name, a debug flag, the ANDROID_ID, the
 * asset config and a list of open activities. perInit must run first, since init reads appContext
 * and addActivity needs the list perInit creates. init then sets up storage, networking, download
 * and analytics libraries, and ends by fetching remote parameters. getSystemParam and
 * setCommonParam copy those parameters key by key into LibSPUtil. cleanHawk and cleanSP wipe the
 * two key-value stores while restoring a few entries.
 */
package com.selsaria.tool;

import android.content.Context;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.ParamEngine;
import com.selsaria.tool.util.DebuggerUtils;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibAssetProperty;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.PlatformConfig;

import java.util.LinkedList;

import org.json.JSONObject;
import org.litepal.LitePal;

public class LibHelper {
    private static String androidID;
    /**
     * Created in perInit; LibActivity adds itself in onCreate and LibBaseActivity.finish removes
     * it.
     */
    private static LinkedList<AppCompatActivity> acts;

    public static String getPlf() {
        return plf;
    }

    private static String plf;
    private static boolean debug;
    private static Context appContext;
    private static String appName;
    private static LibApplication application;
    private static LibAssetProperty config;

    public static LibAssetProperty getConfig() {
        return config;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAndroidID() {
        return androidID;
    }

    public static void addActivity(AppCompatActivity act) {
        // Requires perInit first, because acts is null before it.
        acts.add(act);
    }

    public static void removeActivity(AppCompatActivity act) {
        // The null check lets finish() run before perInit without error; an activity not in the
        // list, such as one already polled by finishActivity, is left alone.
        if (acts != null && acts.indexOf(act) >= 0) {
            acts.remove(act);
        }
    }

    public static LinkedList<AppCompatActivity> getActs() {
        return acts;
    }

    public static String getAppName() {
        return appName;
    }

    public static LibApplication getApplication() {
        return application;
    }

    public static void perInit(LibApplication application, String plf, boolean debug) {
        LibHelper.plf = plf;
        LibHelper.debug = debug;
        // The same LibApplication serves as both Context and application, which is why init can
        // cast appContext back to LibApplication.
        LibHelper.appContext = application;
        LibHelper.application = application;
        acts = new LinkedList<>();
        appName = application.getResources().getString(R.string.app_name);
    }

    public static void init() {
        LibAppUtils.init(appContext);
        androidID = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Loaded before the PlatformConfig calls below, which read app ids and keys from it.
        config = new LibAssetProperty("config.txt");
        Hawk.init(appContext).build();
        LitePal.initialize(appContext);
        // Opens the database now rather than on the first query.
        LitePal.getDatabase();
        DebuggerUtils.checkDebuggableInNotDebugModel((LibApplication) appContext);
        FileDownloader.setup(appContext);
        AndroidNetworking.initialize(appContext);
        PlatformConfig.setWeixin(getConfig().getString("wx_app_id"), getConfig().getString("wx_app_key"));
        PlatformConfig.setQQZone(getConfig().getString("qq_app_id"), getConfig().getString("qq_app_key"));
        UMConfigure.init(appContext, LibMiscUtils.getUmengKey(), LibMiscUtils.getUmengChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Runs last, once the libraries above are set up.
        getSystemParam();
    }

    public static void getSystemParam() {
        ParamEngine.getParam("lib", new LibHttpCallBack() {
            @Override
            public <T> void onSuccess(JSONObject data, T ip) {
                // Only keys present in the response are written, so missing keys keep their stored
                // values. Non-numeric values for the int keys become 0 through optInt. videoTime
                // is kept as a long and speedConfig as a string.
                if (data != null) {
                    if (data.has("exitAd")) {
                        LibSPUtil.getInstance().put("exitAd", data.optInt("exitAd"));
                    }
                    if (data.has("dialogAd")) {
                        LibSPUtil.getInstance().put("dialogAd", data.optInt("dialogAd"));
                    }
                    if (data.has("adGold")) {
                        LibSPUtil.getInstance().put("adGold", data.optInt("adGold"));
                    }
                    if (data.has("signGold")) {
                        LibSPUtil.getInstance().put("signGold", data.optInt("signGold"));
                    }
                    if (data.has("praiseGold")) {
                        LibSPUtil.getInstance().put("praiseGold", data.optInt("praiseGold"));
                    }
                    if (data.has("videoGold")) {
                        LibSPUtil.getInstance().put("videoGold", data.optInt("videoGold"));
                    }
                    if (data.has("free_count")) {
                        LibSPUtil.getInstance().put("free_count", data.optInt("free_count"));
                    }
                    if (data.has("videoType")) {
                        LibSPUtil.getInstance().put("videoType", data.optInt("videoType"));
                    }
                    if (data.has("videoTime")) {
                        LibSPUtil.getInstance().put("videoTime", data.optLong("videoTime"));
                    }
                    if (data.has("quitAd")) {
                        LibSPUtil.getInstance().put("quitAd", data.optInt("quitAd"));
                    }
                    if (data.has("speedConfig")) {
                        LibSPUtil.getInstance().put("speedConfig", data.optString("speedConfig"));
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * param must be non-null. This is the same present-keys-only copy as getSystemParam, with
     * verify stored as a string and the rest as ints.
     */
    public static void setCommonParam(JSONObject param) {
        if (param.has("verify")) {
            LibSPUtil.getInstance().put("verify", param.optString("verify"));
        }
        if (param.has("bannerAd")) {
            LibSPUtil.getInstance().put("bannerAd", param.optInt("bannerAd"));
        }
        if (param.has("splashAd")) {
            LibSPUtil.getInstance().put("splashAd", param.optInt("splashAd"));
        }
        if (param.has("interAd")) {
            LibSPUtil.getInstance().put("interAd", param.optInt("interAd"));
        }
        if (param.has("rewardAd")) {
            LibSPUtil.getInstance().put("rewardAd", param.optInt("rewardAd"));
        }
        if (param.has("flowAd")) {
            LibSPUtil.getInstance().put("flowAd", param.optInt("flowAd"));
        }
        if (param.has("version")) {
            LibSPUtil.getInstance().put("version", param.optInt("version"));
        }
    }

    public static void cleanHawk() {
        // Hawk and LibSPUtil are separate stores: after Hawk is wiped, hasAd is set to true and
        // token to empty in LibSPUtil.
        Hawk.deleteAll();
        LibSPUtil.getInstance().put("hasAd", Boolean.TRUE);
        LibSPUtil.getInstance().put("token", StringUtil.EMPTY);
    }

    public static void cleanSP() {
        // agree_protocol is read before the clear and written back, so a full reset keeps the
        // protocol consent; it defaults to false if it was never set.
        boolean protocol = LibSPUtil.getInstance().getBoolean("agree_protocol", false);
        LibSPUtil.getInstance().clean();
        LibSPUtil.getInstance().put("agree_protocol", protocol);
    }
}
