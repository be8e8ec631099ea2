// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): keeps nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    /** For StatisticUtil.sendEvent (lib-util): an event is dropped. */
    public static void onEvent(Context context, String eventId) {
    }
}
