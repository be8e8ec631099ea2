/*
 * Sends one GET with no parameters through LibServer, which parses the reply into IpLocation and
 * calls back on the main thread.
 */
package com.selsaria.tool.engine;

import com.selsaria.tool.bean.IpLocation;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.util.LibConfig;

/**
 * Region of the phone's IP address → IpLocation (status 1 = found).
 */
public class LibLocationProtocol {

    public static void getIpLocation(LibHttpCallBack callBack) {
        LibServer.get(LibServer.url(LibConfig.BASE_URL_ENGINE, "ip/location"), IpLocation.class, callBack);
    }
}
