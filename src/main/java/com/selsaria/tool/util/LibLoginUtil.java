/*
 * Tracks login and VIP state and runs third-party login. User info is cached in Hawk under
 * "lib_user_info" and fetched through LibUserEngine when absent; a successful fetch that makes the
 * user VIP turns ads off and posts a LibRemoveAdEvent on EventBus. isVip checks, in order,
 * LibAdHelper.isVerify(), the platform string from LibHelper.getPlf() and only then the cached
 * user info. login chains an authorization through UMShareAPI with LibUserEngine.thirdPartyLogin,
 * while isFree keeps per-key daily use counters in LibSPUtil.
 */
package com.selsaria.tool.util;

import com.orhanobut.hawk.Hawk;

import android.app.Activity;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.bean.LibUserInfo;
import com.selsaria.tool.bean.event.LibRemoveAdEvent;
import com.selsaria.tool.bean.vo.LibUserInfoVo;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.LibUserEngine;
import com.selsaria.tool.util.ad.LibAdHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 登录工具
 */
public class LibLoginUtil {

    /**
     * When Hawk.get("lib_user_info") gives null, this starts LibUserEngine.getInfo and returns null at
     * once. The fetched data is handed to Hawk.put under the same key only inside the callback, so user
     * info can appear only on a later call.
     */
    public static LibUserInfo getUserInfo() {
        LibUserInfo userInfo = (LibUserInfo) Hawk.get("lib_user_info");
        if (userInfo == null) {
            LibUserEngine.getInfo(new LibHttpCallBack() {
                @Override
                public <T> void onSuccess(JSONObject json, T t) {
                    LibUserInfoVo infoVo = (LibUserInfoVo) t;
                    if (infoVo.isSuccess()) {
                        Hawk.put("lib_user_info", infoVo.getData());
                        // Runs after the put above, so if the check reaches getUserInfo it now
                        // finds the stored info instead of starting another fetch.
                        if(isVip()){
                            // Ads are switched off before the event is posted, so listeners
                            // reacting to LibRemoveAdEvent already see hasAd() as false.
                            LibAdHelper.setHasAd(false);
                            // 通知前台VIP变化
                            EventBus.getDefault().post(new LibRemoveAdEvent());
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            return userInfo;
        }
        return null;
    }

    public static boolean isLogin() {
        // Login state depends only on a non-empty "token" stored in LibSPUtil, not on the cached
        // user info.
        return !LibSPUtil.getInstance().getString("token").isEmpty();
    }

    /**
     * Order matters: verify mode and the "love" or "test" platforms always count as VIP;
     * "contact", "backup" and "syn" decide by the ad flag alone; other platforms fall back to the
     * cached user info.
     */
    public static boolean isVip() {
        if (LibAdHelper.isVerify()) {
            return true;
        }
        if(LibHelper.getPlf().equals("love"))return true;
        if(LibHelper.getPlf().equals("test"))return true;
        if(LibHelper.getPlf().equals("contact") || LibHelper.getPlf().equals("backup") || LibHelper.getPlf().equals("syn")){
            return !LibAdHelper.hasAd();
        }
        // Without cached info this starts a background fetch and returns false for now, so a VIP
        // user can read as non-VIP until the fetch completes.
        LibUserInfo userInfo=getUserInfo();
        if(userInfo!=null){
            return userInfo.getVip() == 1;
        }
        return false;
    }

    /**
     * 登录回调接口
     */
    public interface onLoginListener {

        void onSuccess(LibUserInfo userInfo);

        void onError();

    }

    /**
     * 登录
     */
    public static void login(Activity activity, String type, onLoginListener loginListener) {
        // Any type other than the exact, case-sensitive "QQ" uses SHARE_MEDIA.WEIXIN.
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        if (type.equals("QQ")) {
            media = SHARE_MEDIA.QQ;
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Passes the access token and openid from the authorization result, and the app id
                // is looked up with the QQ_APP_ID key whatever the type.
                LibUserEngine.thirdPartyLogin(LibHelper.getConfig().getString(LibConfig.QQ_APP_ID), map.get("accessToken"), map.get("openid"), type, new LibHttpCallBack() {
                    @Override
                    public <T> void onSuccess(JSONObject json, T o) {
                        LibUserInfoVo infoVo = (LibUserInfoVo) o;
                        if (infoVo.isSuccess()) {
                            loginListener.onSuccess(infoVo.getData());
                        } else {
                            loginListener.onError();
                        }
                    }

                    @Override
                    public void onError() {
                        loginListener.onError();
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                loginListener.onError();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // Cancellation is reported through the same onError as failures, so the listener
                // cannot tell them apart.
                loginListener.onError();
            }
        });

    }
    /** 退出 */
    public static void logout(Activity activity) {
        // Hawk storage is cleared even when activity is null; revoking the SHARE_MEDIA.QQ and
        // SHARE_MEDIA.WEIXIN authorizations needs an activity.
        LibHelper.cleanHawk();
        if (activity != null) {
            // 删除第三方平台授权
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, null);
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
        }
    }


    /**
     * 是否免费
     */
    public static boolean isFree(String key){
        // 验证权限不管
        if(LibAdHelper.isVerify()){
            return true;
        }
        // Counters are stored per feature under key+"time" and key+"count". With free_count 3: the
        // first call of a day resets the count to 1, calls two and three raise it to 2 and 3, and
        // the fourth finds 3 >= 3 and returns false. Each true result uses up one free use.
        long time=LibSPUtil.getInstance().getLong(key+"time",0);
        int count=LibSPUtil.getInstance().getInt(key+"count",0);
        if (TimeUtil.isToday(time)) {
            if (count >= LibSPUtil.getInstance().getInt("free_count", LibConfig.FREE_COUNT_DEFAULT)) {
                return false;
            } else {
                LibSPUtil.getInstance().put(key+"count", count + 1);
                LibSPUtil.getInstance().put(key+"time", System.currentTimeMillis());
            }
        } else {
            LibSPUtil.getInstance().put(key+"count", 1);
            LibSPUtil.getInstance().put(key+"time", System.currentTimeMillis());
        }
        return true;
    }

}
