/*
 * Callback that delivers one ip string through onResult.
 */
package com.selsaria.tool.Interface;

public interface IpCallBack {
    void onResult(String ip);
}
