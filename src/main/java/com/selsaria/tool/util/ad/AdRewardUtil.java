/*
 * Puts a cooldown in front of launching LibTaskSplashActivity. getAd returns when the reward type
 * is 0; otherwise getSplash compares the time since reward_last_time with the videoTime setting.
 */
package com.selsaria.tool.util.ad;

import com.orhanobut.hawk.Hawk;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.activity.LibTaskSplashActivity;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibSPUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class AdRewardUtil {
    private LibActivity activity;
    private int rewardAdType;

    private static boolean gdtLoaded = false;

    private TTAdNative mTTAdNative;
    private RewardVideoAD rewardVideoAD;

    private void getSplash() {
        rewardAdType = LibAdHelper.getRewardAd();
        switch (rewardAdType) {
            case 0:
                break;
            default:
                long cd=LibSPUtil.getInstance().getLong("videoTime",LibConfig.VIDEO_TIME_DEFAULT);
                long last = Hawk.get("reward_last_time",0L).longValue();
                long skip = System.currentTimeMillis()-last;
                if(skip>cd) {
                    LibTaskSplashActivity.lunch(activity);
                }else{
                    // With cd 30000 ms and the last reward 10500 ms ago, skip is 10500, which is
                    // not over cd, so the toast shows (30000 - 10500) / 1000 = 19 s, cut down by
                    // the int cast.
                    int seconds = (int) ((cd - skip) / 1000);
                    activity.showToast("请" + seconds + "秒后再试");
                }
                break;
        }
    }

    public void getAd(LibActivity activity){
        this.activity=activity;
        if(LibAdHelper.getRewardAd()==0){
            return;
        }
        getSplash();
    }
}
