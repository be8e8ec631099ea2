/*
 * Download-test listener: SpeedDownload sends running rates, final and maximum rates, or failure.
 */
package com.selsaria.tool.speed.Interface;

public interface SpeedDownloadCallBack {
    void onCurrent(double currentRate);

    void onFinal(double finalDownloadRate, double maxRate);

    void onError();
}
