/*
 * Forwards an event id to MobclickAgent.onEvent, the only analytics call here.
 */
package com.selsaria.tool.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts named events in the analytics service.
 */
public class StatisticUtil {
    public static void sendEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
