/*
 * Thin static wrappers that the transfer screen calls for the Wi-Fi name and local IP; each call
 * asks NetworkUtils afresh and nothing is cached here.
 */
package com.velvafen.safe.util;

import android.content.Context;

import com.selsaria.tool.util.NetworkUtils;

/**
 * Wi-Fi name and address for the transfer screen, from the library's NetworkUtils; both give ""
 * when there is no Wi-Fi.
 */
public class WifiUtil {
    public static String getWifiName(Context context) {
        return NetworkUtils.getWifiName(context);
    }

    public static String getIpAddress(Context context) {
        return NetworkUtils.getWifiLocalIp(context);
    }
}
