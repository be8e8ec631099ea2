/*
 * Decides whether ads are shown, picks ad unit IDs and starts the two ad SDKs, CSJ through TTAdSdk
 * and GDT through GDTAdSdk. The on/off switch and the per-type ad modes come from LibSPUtil
 * preferences, and the recommend toggle comes from Hawk. The ad unit IDs come from
 * LibHelper.getConfig() under the key constants below. The splash, banner, interstitial and flow
 * getters choose a base, Huawei or vivo key by network and ad type, then hand all three to
 * getAdID. getAdID switches to a channel key only inside the hours that showDetectionAd allows.
 */
package com.selsaria.tool.util.ad;

import com.orhanobut.hawk.Hawk;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.TimeUtil;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

public final class LibAdHelper {

    /**
     * These are config keys, not ad IDs: getAdID and initCsj/initGdt pass them to
     * LibHelper.getConfig().getString to get the real IDs. HW keys serve the Huawei channel and
     * VIVO keys serve both the vivo and oppo channels.
     */
    private static final String CSJ_ID = "csj_id";
    private static final String GDT_ID = "gdt_id";
    private static final String GDT_SPLASH_ID = "gdt_splash_id";
    private static final String GDT_HW_SPLASH_ID = "gdt_hw_splash_id";
    private static final String CSJ_SPLASH_ID = "csj_splash_id";
    private static final String CSJ_HW_SPLASH_ID = "csj_hw_splash_id";
    private static final String CSJ_VIVO_SPLASH_ID = "csj_vivo_splash_id";
    private static final String GDT_BANNER_ID = "gdt_banner_id";
    private static final String GDT_HW_BANNER_ID = "gdt_hw_banner_id";
    private static final String CSJ_BANNER_150 = "csj_banner_150";
    private static final String CSJ_HW_BANNER_150 = "csj_hw_banner_150";
    private static final String CSJ_VIVO_BANNER_150 = "csj_vivo_banner_150";
    private static final String GDT_BIG_INTER_ID = "gdt_big_inter_id";
    private static final String GDT_HW_BIG_INTER_ID = "gdt_hw_big_inter_id";
    private static final String CSJ_NEW_INTER_ID = "csj_new_inter_id";
    private static final String CSJ_HW_NEW_INTER_ID = "csj_hw_new_inter_id";
    private static final String CSJ_VIVO_NEW_INTER_ID = "csj_vivo_new_inter_id";
    private static final String CSJ_REWARD_ID = "csj_reward_id";
    private static final String GDT_REWARD_ID = "gdt_reward_id";
    private static final String GDT_FLOW_BANNER_ID = "gdt_flow_banner_id";
    private static final String GDT_FLOW_HW_BANNER_ID = "gdt_flow_hw_banner_id";
    private static final String GDT_FLOW_VERTICAL_ID = "gdt_flow_vertical_id";
    private static final String GDT_FLOW_HW_VERTICAL_ID = "gdt_flow_hw_vertical_id";
    private static final String GDT_FLOW_HORIZONTAL_ID = "gdt_flow_horizontal_id";
    private static final String GDT_FLOW_HW_HORIZONTAL_ID = "gdt_flow_hw_horizontal_id";
    private static final String CSJ_FLOW_BANNER_ID = "csj_flow_banner_id";
    private static final String CSJ_FLOW_HW_BANNER_ID = "csj_flow_hw_banner_id";
    private static final String CSJ_FLOW_VIVO_BANNER_ID = "csj_flow_vivo_banner_id";
    private static final String CSJ_FLOW_VERTICAL_ID = "csj_flow_vertical_id";
    private static final String CSJ_FLOW_HW_VERTICAL_ID = "csj_flow_hw_vertical_id";
    private static final String CSJ_FLOW_VIVO_VERTICAL_ID = "csj_flow_vivo_vertical_id";
    private static final String CSJ_FLOW_HORIZONTAL_ID = "csj_flow_horizontal_id";
    private static final String CSJ_FLOW_HW_HORIZONTAL_ID = "csj_flow_hw_horizontal_id";
    private static final String CSJ_FLOW_VIVO_HORIZONTAL_ID = "csj_flow_vivo_horizontal_id";

    /**
     * Defaults to true, so ads stay on until setHasAd stores false under the same "hasAd" key.
     */
    public static boolean hasAd() {
        return LibSPUtil.getInstance().getBoolean("hasAd", true);
    }

    public static void setHasAd(boolean hasAd) {
        LibSPUtil.getInstance().put("hasAd", hasAd);
    }

    /**
     * Each mode getter reads an int preference and falls back to its LibConfig default when the
     * key was never stored; the meaning of the values is left to callers.
     */
    public static int getSplashAd() {
        return LibSPUtil.getInstance().getInt("splashAd", LibConfig.SPLASH_AD_DEFAULT);
    }

    public static int getBannerAd() {
        return LibSPUtil.getInstance().getInt("bannerAd", LibConfig.BANNER_AD_DEFAULT);
    }

    public static int getFlowAd() {
        return LibSPUtil.getInstance().getInt("flowAd", LibConfig.FLOW_AD_DEFAULT);
    }

    public static int getJumpInter() {
        return LibSPUtil.getInstance().getInt("interAd", LibConfig.INTER_AD_DEFAULT);
    }

    public static int getRewardAd() {
        return LibSPUtil.getInstance().getInt("rewardAd", LibConfig.REWARD_AD_DEFAULT);
    }


    /**
     * The callback is never invoked on platforms where hasCsj is false. When init or start throws,
     * the callback's fail runs, so the caller goes on without CSJ.
     */
    public static void initCsj(TTAdSdk.Callback adSdkStartCallback) {
        if (!hasCsj()) {
            return;
        }
        try {
            String appId = LibHelper.getConfig().getString(CSJ_ID);
            TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName(LibHelper.getAppName())
                    .titleBarTheme(0)//落地页主题
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .debug(LibHelper.isDebug()) //测试阶段打开，可以通过日志排查问题
                    .directDownloadNetworkType(4) //允许直接下载的网络：在非WIFI网络情况下，直接下载的网络类型集合
                    .supportMultiProcess(false) //是否支持多进程
                    .customController(new TTCustomController() {
                        // Both overrides return false on the Huawei channel and true on every
                        // other channel, so these SDK permissions are off only for Huawei builds.
                        @Override
                        public boolean alist() {
                            return !LibMiscUtils.isHwChannel();
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            return !LibMiscUtils.isHwChannel();
                        }

                    })
                    ;
            // init registers the built config with the application context, and start then brings
            // the SDK up and reports to the callback.
            TTAdSdk.init(LibHelper.getAppContext(), builder.build());
            TTAdSdk.start(adSdkStartCallback);
        } catch (Exception e) {
            e.printStackTrace();
            adSdkStartCallback.fail(-1, e.getMessage());
        }
    }

    public static void initGdt(GDTAdSdk.OnStartListener onStartListener) {
        // App-install collection is turned off for the Huawei channel and on elsewhere, and it is
        // set before init and start so it is in place when the SDK starts. Unlike initCsj, there
        // is no platform check or try/catch here, so an exception from the SDK reaches the caller.
        GlobalSetting.setEnableCollectAppInstallStatus(!LibMiscUtils.isHwChannel());
        GDTAdSdk.initWithoutStart(LibHelper.getAppContext(), LibHelper.getConfig().getString(GDT_ID));
        GDTAdSdk.start(onStartListener);
    }

    public static boolean isVerify() {
        // The stored string is searched for the Umeng channel followed directly by the version
        // code. For example, channel "abc" at version 12 looks for "abc12". Because this is a
        // substring match, a stored "abc123" also counts as a match.
        String string = LibSPUtil.getInstance().getString("verify");
        //这里做一次是否审核的判断;
        return string.contains(LibMiscUtils.getUmengChannel() + LibMiscUtils.getVersionCode());
    }

    public static boolean showAd() {
        // Ads are off when the verify check matches or when hasAd is false; only when both checks
        // pass does this return true.
        if (isVerify()) {
            return false;
        }

        if (!hasAd()) {
            return false;
        }

        LibHelper.isDebug();
        return true;
    }

    public static boolean hasDialogAd() {
        // Only a stored value of exactly 1 enables dialog ads; a missing key reads as 0, so dialog
        // ads are off by default.
        return LibSPUtil.getInstance().getInt("dialogAd", 0) == 1;
    }

    public static boolean hasCsj() {
        // CSJ is skipped on the "wallpaper" and "box" platforms and used for any other platform
        // value; initCsj returns early when this is false.
        if (LibHelper.getPlf().equals("wallpaper")) {
            return false;
        }
        if (LibHelper.getPlf().equals("box")) {
            return false;
        }
        return true;
    }

    /**
     * Outside showDetectionAd hours, every channel reads the base key. Inside them, Huawei reads
     * hwKey, vivo and oppo read vivoKey, and other channels read baseKey. For example, a vivo
     * build at hour 10 on a non-holiday makes getSplashID(true) read "csj_vivo_splash_id", while
     * at hour 22 it reads "csj_splash_id".
     */
    private static String getAdID(String baseKey, String hwKey, String vivoKey) {
        if (!showDetectionAd()) {
            return LibHelper.getConfig().getString(baseKey);
        }
        String config = baseKey;
        if (LibMiscUtils.isHwChannel()) {
            config = hwKey;
        } else if (LibMiscUtils.isVivoChannel()) {
            config = vivoKey;
        } else if (LibMiscUtils.isOppoChannel()) {
            config = vivoKey;
        } else {
            return LibHelper.getConfig().getString(baseKey);
        }
        return LibHelper.getConfig().getString(config, baseKey);
    }

    public static String getSplashID(boolean isCsj) {
        String baseKey = isCsj ? CSJ_SPLASH_ID : GDT_SPLASH_ID;
        String hwKey = isCsj ? CSJ_HW_SPLASH_ID : GDT_HW_SPLASH_ID;
        // For GDT the vivo key is the same as the base key, so vivo and oppo GDT requests read the
        // same ID as other channels; only CSJ has vivo-specific keys.
        String vivoKey = isCsj ? CSJ_VIVO_SPLASH_ID : GDT_SPLASH_ID;
        return getAdID(baseKey, hwKey, vivoKey);
    }

    public static String getBannerID(boolean isCsj) {
        String baseKey = isCsj ? CSJ_BANNER_150 : GDT_BANNER_ID;
        String hwKey = isCsj ? CSJ_HW_BANNER_150 : GDT_HW_BANNER_ID;
        String vivoKey = isCsj ? CSJ_VIVO_BANNER_150 : GDT_BANNER_ID;
        return getAdID(baseKey, hwKey, vivoKey);
    }

    public static String getBigInterID(boolean isCsj) {
        String baseKey = isCsj ? CSJ_NEW_INTER_ID : GDT_BIG_INTER_ID;
        String hwKey = isCsj ? CSJ_HW_NEW_INTER_ID : GDT_HW_BIG_INTER_ID;
        String vivoKey = isCsj ? CSJ_VIVO_NEW_INTER_ID : GDT_BIG_INTER_ID;
        return getAdID(baseKey, hwKey, vivoKey);
    }


    public static String getFlowID(AdFlowUtil.FlowType flowType, boolean isCsj) {
        String baseKey;
        String hwKey;
        String vivoKey;
        // Any flow type other than BANNER or VERTICAL falls through to the horizontal keys. As in
        // the other getters, the GDT vivo key repeats the base key.
        if (flowType == AdFlowUtil.FlowType.BANNER) {
            baseKey = isCsj ? CSJ_FLOW_BANNER_ID : GDT_FLOW_BANNER_ID;
            hwKey = isCsj ? CSJ_FLOW_HW_BANNER_ID : GDT_FLOW_HW_BANNER_ID;
            vivoKey = isCsj ? CSJ_FLOW_VIVO_BANNER_ID : GDT_FLOW_BANNER_ID;
        } else if (flowType == AdFlowUtil.FlowType.VERTICAL) {
            baseKey = isCsj ? CSJ_FLOW_VERTICAL_ID : GDT_FLOW_VERTICAL_ID;
            hwKey = isCsj ? CSJ_FLOW_HW_VERTICAL_ID : GDT_FLOW_HW_VERTICAL_ID;
            vivoKey = isCsj ? CSJ_FLOW_VIVO_VERTICAL_ID : GDT_FLOW_VERTICAL_ID;
        } else {
            baseKey = isCsj ? CSJ_FLOW_HORIZONTAL_ID : GDT_FLOW_HORIZONTAL_ID;
            hwKey = isCsj ? CSJ_FLOW_HW_HORIZONTAL_ID : GDT_FLOW_HW_HORIZONTAL_ID;
            vivoKey = isCsj ? CSJ_FLOW_VIVO_HORIZONTAL_ID : GDT_FLOW_HORIZONTAL_ID;
        }
        return getAdID(baseKey, hwKey, vivoKey);
    }


    public static boolean showInter() {
        // Interstitials never show on the Huawei channel. Other channels show them all day on
        // holidays, and otherwise only when the hour is below 8 or above 19. For example, hour 19
        // gives false and hour 20 gives true.
        if (LibMiscUtils.isHwChannel()) {
            return false;
        }

        if (TimeUtil.isHolidayDay()) {
            return true;
        }
        int hour = TimeUtil.getHour(System.currentTimeMillis());
        return hour < 8 || hour > 19;
    }

    private static boolean showDetectionAd() {
        // On Huawei the window is hours 9 through 21, since both 8 and 22 are excluded. Vivo and
        // oppo use the same window but are off all day on holidays. All other channels get false,
        // which sends getAdID to the base keys.
        if (LibMiscUtils.isHwChannel()) {
            int hour = TimeUtil.getHour(System.currentTimeMillis());
            return hour > 8 && hour < 22;
        }

        if (LibMiscUtils.isVivoChannel() || LibMiscUtils.isOppoChannel()) {
            if (TimeUtil.isHolidayDay()) {
                return false;
            }
            int hour = TimeUtil.getHour(System.currentTimeMillis());
            return hour > 8 && hour < 22;
        }


        return false;
    }


    public static boolean isRecommend() {
        // Stored through Hawk rather than LibSPUtil and defaults to on.
        return Hawk.get("recommend_ad", true);
    }

    public static void switchRecommend() {
        // The toast text is picked from the value before the flip, so it announces the new state:
        // when recommendations are on, it reports them being turned off before put stores the
        // negation.
        LibUIHelper.showToast(isRecommend() ? "为你推荐关闭" : "为你推荐开启");
        Hawk.put("recommend_ad", !isRecommend());
    }

}
