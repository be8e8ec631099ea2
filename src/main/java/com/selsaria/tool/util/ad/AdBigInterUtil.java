/*
 * Shows a full-screen interstitial from one of two ad SDKs: a TTAdSdk full-screen video through
 * getCsj, or a UnifiedInterstitialAD through getGdt. The static helpers create an instance whose
 * constructor runs init right away. Callers keep no reference, so the work goes on in the SDK
 * callbacks. The jump flag adds a LibAdHelper.showInter() check on top of showAd(), and
 * getInterExceptHW takes that stricter path on the HW channel. A failed first attempt tries the
 * other network once, with first set to false.
 */
package com.selsaria.tool.util.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.StatisticUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class AdBigInterUtil {
    private UnifiedInterstitialAD gdtInterAd;
    private Activity context;

    /**
     * When true, the ad also needs LibAdHelper.showInter(); getJumpInter sets it.
     */
    private boolean jump=false;

    public static void getInterExceptHW(Activity context){
        if(LibMiscUtils.isHwChannel()){
            getJumpInter(context);
        }else getInter(context);
    }

    public static void getInter(Activity context){
        new AdBigInterUtil(context,false);
    }

    public static void getJumpInter(Activity context){
        new AdBigInterUtil(context,true);
    }

    public AdBigInterUtil(Activity context,boolean jump) {
        this.jump=jump;
        this.context=context;
        // Both the plain and the jump variants read the network choice from
        // LibAdHelper.getJumpInter().
        init(LibAdHelper.getJumpInter());
    }

    private void init(int adType) {
        if (!LibAdHelper.showAd()) {
            return;
        }
        if(jump && !LibAdHelper.showInter()){
            return;
        }
        // 0 shows nothing; 2 starts with getGdt; 1 and any other value start with getCsj.
        switch (adType) {
            case 0:
                break;
            case 1:
                getCsj(true);
                break;
            case 2:
                getGdt(true);
                break;
            default:
                getCsj(true);
                break;
        }
    }

    private void getCsj(final boolean first) {
        // Without the TTAdSdk side, a first call goes straight to getGdt(true), and a fallback
        // call just stops.
        if(!LibAdHelper.hasCsj()){
            if(first){
                getGdt(true);
            }
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Requests orientation 1 with a muted mediation slot for the video.
        AdSlot adslot = new AdSlot.Builder().setCodeId(LibAdHelper.getBigInterID(true))
                .setOrientation(1)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setMuted(true)
                                .build())
                .build();
        adNative.loadFullScreenVideoAd(adslot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (first) {
                    getGdt(false);
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (ad != null) {
                    ad.showFullScreenVideoAd(context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                } else if (first) {
                    getGdt(false);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Only attaches an interaction listener whose callbacks do nothing; showing
                // happens in onFullScreenVideoCached.
                if (ad != null) {
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onAdClose() {

                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                    });
                }
            }
        });

    }

    private void getGdt(final boolean first) {
        // Kept in a field because onRenderSuccess calls show() on it; the field is assigned before
        // loadAD() runs, so it is set when that callback fires.
        gdtInterAd = new UnifiedInterstitialAD(context, LibAdHelper.getBigInterID(false), new UnifiedInterstitialADListener() {
            public void onADReceive() {
            }

            public void onVideoCached() {
            }

            public void onNoAD(AdError adError) {
                if (first) {
                    getCsj(false);
                }
            }

            public void onADOpened() {
            }

            // Exposure and click are reported as the statistics events inter_show and inter_click.
            public void onADExposure() {
                StatisticUtil.sendEvent(context,"inter_show");
            }

            public void onADClosed() {
            }

            public void onADLeftApplication() {

            }

            public void onADClicked() {
                StatisticUtil.sendEvent(context,"inter_click");
            }

            @Override
            public void onRenderSuccess() {//渲染成功
                // The interstitial is displayed as soon as it has rendered, with no separate show
                // call from the caller.
                gdtInterAd.show();
            }

            @Override
            public void onRenderFail() {// 渲染失败
            }
        });
        gdtInterAd.loadAD();
    }
}
