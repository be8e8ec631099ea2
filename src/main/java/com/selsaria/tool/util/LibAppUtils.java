/*
 * init must run before getAppContext, which returns null until then. Keeping the application
 * context rather than the one passed in holds no Activity alive.
 */
package com.selsaria.tool.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context and runs work on the main thread.
 */
public class LibAppUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Posts to the main thread's queue, also when called on the main thread.
     */
    public static void runOnUI(Runnable runnable) {
        // The runnable always runs on a later pass of the main loop, never inline, even when
        // called on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUIDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
