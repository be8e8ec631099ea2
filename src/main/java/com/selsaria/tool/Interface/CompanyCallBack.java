/*
 * Callback that delivers one company string through onResult.
 */
package com.selsaria.tool.Interface;

public interface CompanyCallBack {
    void onResult(String company);
}
