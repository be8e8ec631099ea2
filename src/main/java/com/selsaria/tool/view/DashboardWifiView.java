/*
 * Reuses the SIM dial's drawing, animation and colour logic, and only swaps the range, the colour
 * steps and the source of the quality words.
 */
package com.selsaria.tool.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selsaria.tool.util.NetworkUtils;

/**
 * Dial of the Wi-Fi meter: the RSSI in dBm (−100 … 0), green from −50 up, yellow from −70, orange
 * from −85, below that orange-red.
 */
public class DashboardWifiView extends DashboardSimView {
    public DashboardWifiView(Context context) {
        this(context, null);
    }

    public DashboardWifiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardWifiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These fields are overwritten after the parent constructor has run. value is reset
        // because the parent set it from its own min of −120.
        min = -100;
        max = 0;
        steps = new int[]{-50, -70, -85};
        value = min;
    }

    @Override
    protected String quality(int dBm) {
        return NetworkUtils.getWifiQuality(dBm);
    }
}
