package com.selsaria.tool.Interface;

/**
 * Note the argument order: longitude comes before latitude, then province and city.
 */
public interface IpLocationCallBack {
    void onResult(double lng, double lat, String province, String city);
}
