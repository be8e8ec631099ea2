// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.splash.SplashAD): a fetch always ends in onNoAD (no fill) on the main looper.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchTimeout) {
        this.listener = listener;
    }

    /**
     * Reports no fill at once here, ignoring fetchTimeout and leaving the container empty.
     */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noFill()));
    }
}
