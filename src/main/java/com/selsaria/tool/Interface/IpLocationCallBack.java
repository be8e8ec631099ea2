package com.selsaria.tool.Interface;

/**
 * Note the argument order: longitude comes before latitude, then address and ip.
 */
public interface IpLocationCallBack {
    void onResult(double lng, double lat, String address, String ip);
}
