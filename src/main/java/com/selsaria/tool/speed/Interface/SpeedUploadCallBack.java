/*
 * Upload-test listener: SpeedUpload sends running rates, final and scaled maximum rates, or
 * failure.
 */
package com.selsaria.tool.speed.Interface;

public interface SpeedUploadCallBack {
    void onCurrent(double currentRate);

    void onFinal(double finalUploadRate, double maxRate);

    void onError();
}
