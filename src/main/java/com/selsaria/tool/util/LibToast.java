/*
 * Shows a short toast with LibHelper's application context, always creating it on the main thread,
 * whichever thread the caller is on.
 */
package com.selsaria.tool.util;

import android.os.Looper;
import android.widget.Toast;

import com.selsaria.tool.LibHelper;

/**
 * Short toast on the application context; from another thread it is posted to the main thread.
 */
public class LibToast {
    public static void show(String text) {
        // Toast needs the main Looper here; posting lets background callers use it too.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(LibHelper.getAppContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            LibAppUtils.runOnUI(() -> Toast.makeText(LibHelper.getAppContext(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
