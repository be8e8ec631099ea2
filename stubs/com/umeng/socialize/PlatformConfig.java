// Stand-in for Umeng share (com.umeng.socialize.PlatformConfig): keeps the WeChat and QQ app ids the app registers.
package com.umeng.socialize;

public final class PlatformConfig {
    private static String weixinId;
    private static String qqId;

    private PlatformConfig() {
    }

    /**
     * appKey is dropped here; only the app id is kept.
     */
    public static void setWeixin(String appId, String appKey) {
        weixinId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqId = appId;
    }
}
