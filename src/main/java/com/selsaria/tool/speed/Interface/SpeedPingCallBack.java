/*
 * Ping-test listener: SpeedPing sends each reply time, the average, or a failure.
 */
package com.selsaria.tool.speed.Interface;

public interface SpeedPingCallBack {
    void onCurrent(int currentPing);

    void onFinal(int finalPing);

    void onError();
}
