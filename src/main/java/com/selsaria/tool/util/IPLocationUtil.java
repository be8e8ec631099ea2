/*
 * Supplies a location to an IpLocationCallBack, preferring coordinates cached in LibSPUtil and
 * otherwise querying LibLocationProtocol over HTTP and caching a successful answer. The callback
 * may be null. When it is present, it is invoked either directly from the cache or later from the
 * HTTP callback.
 */
package com.selsaria.tool.util;

import com.selsaria.tool.Interface.IpLocationCallBack;
import com.selsaria.tool.bean.IpLocation;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.LibLocationProtocol;

import org.json.JSONObject;

/**
 * 描述：ip定位
 */
public class IPLocationUtil {
    /**
     * 获取位置
     */
    public static void getLocation(IpLocationCallBack callback) {
        double latitude = LibSPUtil.getInstance().getDouble("latitude");
        double longitude = LibSPUtil.getInstance().getDouble("longitude");
        String province = LibSPUtil.getInstance().getString("province");
        String city = LibSPUtil.getInstance().getString("city");
        // The cache counts as present only when both values are strictly positive. For example, a
        // cached latitude of -33.9 is never served, so such locations trigger a request on every
        // call.
        if (longitude > 0 && latitude > 0) {
            if (callback != null) {
                // The argument order is longitude first, then latitude.
                callback.onResult(longitude, latitude, province, city);
            }
        } else {
            getRequest(callback);
        }
    }

    private static void getRequest(IpLocationCallBack callBack) {
        LibLocationProtocol.getIpLocation(new LibHttpCallBack() {
            @Override
            public void onError() {
                // Errors and unsuccessful responses both report 0, 0 and empty strings, which are
                // the same coordinates getLocation treats as having no cached location.
                if (callBack != null)
                    callBack.onResult(0, 0, StringUtil.EMPTY, StringUtil.EMPTY);
            }

            @Override
            public <T> void onSuccess(JSONObject response, T bean) {
                // The generic bean is cast to IpLocation, so any other type would throw
                // ClassCastException here.
                IpLocation ipBean = (IpLocation) bean;
                if (ipBean.isSuccess()) {
                    LibSPUtil.getInstance().put("latitude", ipBean.getLatitude());
                    LibSPUtil.getInstance().put("longitude", ipBean.getLongitude());
                    // An empty city or province does not overwrite the previously cached value,
                    // though the callback still receives the empty one.
                    if (StringUtil.isNotEmpty(ipBean.getCity()))
                        LibSPUtil.getInstance().put("city", ipBean.getCity());
                    if (StringUtil.isNotEmpty(ipBean.getProvince()))
                        LibSPUtil.getInstance().put("province", ipBean.getProvince());
                    if (callBack != null)
                        callBack.onResult(ipBean.getLongitude(), ipBean.getLatitude(), ipBean.getProvince(), ipBean.getCity());
                } else {
                    if (callBack != null)
                        callBack.onResult(0, 0, StringUtil.EMPTY, StringUtil.EMPTY);
                }
            }
        });
    }
}
