/*
 * Runs the launch screen's splash ad: iniAD starts the ad SDKs, initSplashAd picks a network, and
 * getCsj or getGdt shows the ad in the given FrameLayout. When a path gives up or ends, it calls
 * back into LibLunchActivity, either through goMain with a delay in ms or through next() when a
 * SplashAD is dismissed. A failed first attempt switches to the other network, and a second
 * failure goes to goMain(0).
 */
package com.selsaria.tool.util.ad;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.activity.LibLunchActivity;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibUIHelper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class AdSplashUtil {

    private FrameLayout adLayout;
    private LibLunchActivity lunchActivity;

    public AdSplashUtil(LibLunchActivity lunchActivity,FrameLayout adLayout) {
        this.lunchActivity = lunchActivity;
        this.adLayout=adLayout;
    }

    public void iniAD() {
        // With TTAdSdk available, it is started first and GDTAdSdk second; if both fail, no
        // network is left, so the app goes on after 500 ms.
        if(LibAdHelper.hasCsj()) {
            LibAdHelper.initCsj(new TTAdSdk.Callback() {
                @Override
                public void fail(int i, String s) {
                    LibAdHelper.initGdt(new GDTAdSdk.OnStartListener() {
                        public void onStartSuccess() {
                            initSplashAd();
                        }

                        public void onStartFailed(Exception e) {
                            lunchActivity.goMain(500);
                        }
                    });
                }

                @Override
                public void success() {
                    // After TTAdSdk succeeds, the splash is tried whether or not GDTAdSdk starts,
                    // because the TTAdSdk path can still serve it.
                    LibAdHelper.initGdt(new GDTAdSdk.OnStartListener() {
                        public void onStartSuccess() {
                            initSplashAd();
                        }

                        public void onStartFailed(Exception e) {
                            initSplashAd();
                        }
                    });
                }
            });

            if(!LibAdHelper.hasCsj()) {
                initSplashAd();
            }
        } else {
            // Without TTAdSdk, only GDTAdSdk is started, and if it fails the ad is skipped.
            LibAdHelper.initGdt(new GDTAdSdk.OnStartListener() {
                public void onStartSuccess() {
                    initSplashAd();
                }

                public void onStartFailed(Exception e) {
                    lunchActivity.goMain(500);
                }
            });
        }
    }

    public void initSplashAd() {
        // With ads off or on the idPhoto platform, the splash is skipped and the app goes on after
        // 500 ms.
        if(!LibAdHelper.showAd() || LibHelper.getPlf().equals("idPhoto")){
            lunchActivity.goMain(500);
            return;
        }
        // 2 starts with getGdt; 1 and any other positive value start with getCsj; 0 or less skips
        // the ad.
        if(LibAdHelper.getSplashAd()>0) {
            if (LibAdHelper.getSplashAd() == 2) {
                getGdt(true);
            } else {
                if (LibAdHelper.getSplashAd() == 1) {
                    getCsj(true);
                } else {
                    getCsj(true);
                }
            }
        }else {
            lunchActivity.goMain(500);
        }
    }

    private void getGdt(final boolean first) {
        SplashAD splashAD = new SplashAD(lunchActivity, LibAdHelper.getSplashID(false), new SplashADListener() {
            @Override
            public void onADClicked() {
            }

            @Override
            public void onADDismissed() {
                // A dismissed SplashAD hands over to next(), while the TTAdSdk path ends with
                // goMain(0).
                lunchActivity.next();
            }

            @Override
            public void onNoAD(AdError adError) {
                // A first failure tries getCsj(false); after a fallback fails, the app goes on at
                // once.
                if(first) {
                    getCsj(false);
                } else {
                    lunchActivity.goMain(0);
                }
            }

            @Override
            public void onADLoaded(long l) {

            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }
        }, LibConfig.SPLASH_TIME_OUT);
        splashAD.fetchAndShowIn(adLayout);
    }

    private void getCsj(final boolean first) {
        // Without TTAdSdk, this goes to getGdt(true) whatever first is.
        if(!LibAdHelper.hasCsj()){
            getGdt(true);
            return;
        }
        // Asks for a splash sized to the screen's pixel width and the second value of
        // getRealScreenRelatedInformation.
        AdSlot adSlot=new AdSlot.Builder().setCodeId(LibAdHelper.getSplashID(true)).setImageAcceptedSize(LibUIHelper.getScreenPixWidth(lunchActivity), LibUIHelper.getRealScreenRelatedInformation(lunchActivity)[1]).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(lunchActivity);

        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if(first){
                    getGdt(false);
                }else {
                    lunchActivity.goMain(0);
                }
            }

            // Loading alone does nothing; showing waits for onSplashRenderSuccess.
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // A render failure is handled like a load failure.
                if(first){
                    getGdt(false);
                }else {
                    lunchActivity.goMain(0);
                }
            }

            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd != null) {
                    csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                            lunchActivity.goMain(0);
                        }
                    });

                    // The listener is set before showSplashView, so closing the splash reaches
                    // goMain(0).
                    csjSplashAd.showSplashView(adLayout);

                } else {
                    if(first){
                        getGdt(false);
                    }
                }
            }
        }, LibConfig.SPLASH_TIME_OUT);
    }
}
