/*
 * Thin wrappers that map each account, coin, praise and VIP action to one backend path under
 * BASE_URL_ENGINE and to the Vo class LibServer should parse the reply into. GETs carry their
 * argument in the query and POSTs send it as form fields. Every call returns at once, and its
 * result arrives later on the main thread through the callback. Coin counts travel as decimal
 * strings.
 */
package com.selsaria.tool.engine;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.bean.vo.LibBaseVo;
import com.selsaria.tool.bean.vo.LibGoodInfoVo;
import com.selsaria.tool.bean.vo.LibOrderPayVo;
import com.selsaria.tool.bean.vo.LibUserInfoVo;
import com.selsaria.tool.bean.vo.LibZhifuOrderVo;
import com.selsaria.tool.bean.vo.PraiseInfoVo;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.util.LibConfig;

/**
 * Account, coins, praise and VIP orders on the own backend. Every call but the login carries the
 * SP "token"; the bean handed to onSuccess is the Vo named on each method.
 */
public class LibUserEngine {

    /**
     * Every path goes through LibServer.url, so the configured base address applies to every call.
     */
    private static String url(String path) {
        return LibServer.url(LibConfig.BASE_URL_ENGINE, path);
    }

    /** The signed-in user → LibUserInfoVo. */
    public static void getInfo(LibHttpCallBack callBack) {
        LibServer.get(url("user/info"), LibUserInfoVo.class, callBack);
    }

    /** Signs in with a WeChat/QQ authorisation ("WX"/"QQ"); the user comes with its token → LibUserInfoVo. */
    public static void thirdPartyLogin(String appId, String accessToken, String openid, String type, LibHttpCallBack callBack) {
        // A null argument, such as a missing appId, drops its form field instead of sending an
        // empty one.
        LibServer.post(url("user/login"), LibUserInfoVo.class, callBack,
                "appId", appId, "accessToken", accessToken, "openid", openid, "type", type, "plf", LibHelper.getPlf());
    }

    /** The VIP products → LibGoodInfoVo. */
    public static void vipGoodsInfo(LibHttpCallBack callBack) {
        LibServer.get(url("vip/goods"), LibGoodInfoVo.class, callBack);
    }

    /** Opens an order for the product → LibOrderPayVo (order number and pay string). */
    public static void buyVip(String goodName, LibHttpCallBack callBack) {
        LibServer.post(url("vip/buy"), LibOrderPayVo.class, callBack, "goodName", goodName);
    }

    /** The order's state (status 6 = paid) → LibZhifuOrderVo. */
    public static void getOrder(String orderNo, LibHttpCallBack callBack) {
        // The order number is URL-encoded into the query string.
        LibServer.get(url("vip/order?no=" + LibServer.encode(orderNo)), LibZhifuOrderVo.class, callBack);
    }

    /** Spends coins on VIP; refused when the user has too few → LibUserInfoVo. */
    public static void coinToVip(int coins, LibHttpCallBack callBack) {
        // The count is sent as entered; the backend decides whether the user has enough coins.
        LibServer.post(url("user/coinToVip"), LibUserInfoVo.class, callBack, "coin", String.valueOf(coins));
    }

    /** Adds coins to the user → LibUserInfoVo. */
    public static void addCoin(int coins, LibHttpCallBack callBack) {
        LibServer.post(url("user/addCoin"), LibUserInfoVo.class, callBack, "coin", String.valueOf(coins));
    }

    /** Sends the praise screenshots (comma-separated URLs) for review → PraiseInfoVo. */
    public static void likeJob(String urls, LibHttpCallBack callBack) {
        // urls is sent as a single field; joining the addresses with commas is the caller's job.
        LibServer.post(url("user/likeJob"), PraiseInfoVo.class, callBack, "images", urls, "plf", LibHelper.getPlf());
    }

    /** The user's praise state (status -1 = none yet) → PraiseInfoVo. */
    public static void likeJobView(LibHttpCallBack callBack) {
        LibServer.get(url("user/likeJobView"), PraiseInfoVo.class, callBack);
    }

    /** Cancels the account on the backend → LibBaseVo. */
    public static void restVip(LibHttpCallBack callBack) {
        // Posts an empty form; the untyped LibBaseVo leaves only success, code and msg to check.
        LibServer.post(url("user/restVip"), LibBaseVo.class, callBack);
    }
}
