/*
 * Shows a full-screen splash ad as a reward task and, once the ad is closed, records the time and
 * posts TaskRewardEvent before finishing. initSplashAd chooses which of the two ad SDKs to try
 * first from LibAdHelper.getSplashAd, and each loader falls back to the other on failure. The
 * csjAd and splashAD fields are set as soon as a loader starts, which lets each SDK be tried only
 * once and ends the fallback chain. A 10-second timer closes the screen regardless, and hsReward
 * keeps the reward to at most one post.
 */
package com.selsaria.tool.activity;

import com.orhanobut.hawk.Hawk;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.event.TaskRewardEvent;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.ad.LibAdHelper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.greenrobot.eventbus.EventBus;

public class LibTaskSplashActivity extends LibActivity {
    private FrameLayout adLayout;
    private TTAdNative csjAd;
    private SplashAD splashAD;
    /**
     * Set on the first reward, so a second close or dismiss callback cannot post another event.
     */
    private boolean hsReward = false;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibTaskSplashActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_task_splash;
    }

    @Override
    protected void initUI() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Hides the system bars so the ad can fill the screen.
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.init();
        adLayout = findViewById(R.id.adLayout);
    }

    @Override
    protected void initData() {
        initSplashAd();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed, so these keys do not close the screen while the
        // ad is loading or showing.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initSplashAd() {
        showProgressDialog("正在加载广告");
        // Type 2 tries SplashAD first and type 3 tries the TTAdSdk loader first; any other value
        // prefers TTAdSdk when LibAdHelper.hasCsj() allows it.
        int adType = LibAdHelper.getSplashAd();
        if (adType == 2) {
            getGdt();
        } else if (adType == 3) {
            getCsj();
        } else {
            if (LibAdHelper.hasCsj()) {
                getCsj();
            } else {
                getGdt();
            }
        }

        // Scheduled whatever path was taken above: after 10 s the screen finishes even if an ad is
        // still showing, and no reward is posted unless getReward already ran.
        LibAppUtils.runOnUIDelayed(() -> {
            finishSplash();
        }, 10000L);
    }

    //穿山甲广告
    private void getCsj() {
        // Without the TTAdSdk source available, it goes straight to SplashAD.
        if (!LibAdHelper.hasCsj()) {
            getGdt();
            return;
        }

        // A non-null csjAd means this loader already ran once; returning here stops the two
        // loaders from calling each other endlessly.
        if (csjAd != null) return;
        // Asks for an image the size of the full screen: the pixel width and the second entry of
        // the real screen information as height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(LibAdHelper.getSplashID(true))
                .setImageAcceptedSize(LibUIHelper.getScreenPixWidth(activity), LibUIHelper.getRealScreenRelatedInformation(activity)[1])
                .build();

        csjAd = TTAdSdk.getAdManager().createAdNative(this);
        // The trailing 3000 passed to loadSplashAd is the load timeout in milliseconds.
        csjAd.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError adError) {
                // If SplashAD has already been tried, both sources failed and the screen closes
                // without a reward; otherwise it falls back to SplashAD.
                if (splashAD != null) {
                    finishSplash();
                } else {
                    getGdt();
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad != null) {
                    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd ad) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd ad) {
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                            // Any close grants the reward; closeType is not checked, so skipping
                            // counts the same as watching to the end.
                            getReward();
                        }
                    });
                    ad.showSplashView(adLayout);
                } else {
                    if (splashAD != null) {
                        finishSplash();
                    } else {
                        getGdt();
                    }
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError adError) {
                if (splashAD != null) {
                    finishSplash();
                } else {
                    getGdt();
                }
            }
        }, 3000);
    }


    //广点通广告
    private void getGdt() {
        // SplashAD is created at most once, mirroring the csjAd guard.
        if (splashAD != null) return;
        splashAD = new SplashAD(this, LibAdHelper.getSplashID(false), new SplashADListener() {
            @Override
            public void onADClicked() {
            }

            @Override
            public void onADDismissed() {
                // Dismissal grants the reward just like a close from the other SDK.
                getReward();
            }

            @Override
            public void onADExposure() {
                // The progress dialog is dropped only once the ad is actually exposed.
                hideProgressDialog();
            }

            @Override
            public void onADLoaded(long l) {
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onNoAD(AdError adError) {
                if (csjAd != null) {
                    finishSplash();
                } else {
                    getCsj();
                }
            }
        }, 3000);
        // Fetches the ad and shows it into adLayout in a single call.
        splashAD.fetchAndShowIn(adLayout);
    }

    /**
     * 发放奖励
     */
    private void getReward() {
        // The flag is set first, so repeated callbacks after the reward are ignored; the time is
        // kept in Hawk under "reward_last_time" before the event is posted and the screen
        // finishes.
        if (!hsReward) {
            hsReward = true;

            Hawk.put("reward_last_time", System.currentTimeMillis());
            EventBus.getDefault().post(new TaskRewardEvent());
            finish();
        }
    }

    private void finishSplash() {
        finish();
    }
}
