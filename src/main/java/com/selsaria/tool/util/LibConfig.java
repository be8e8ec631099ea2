/*
 * Holds the app-wide constants: a hidden storage tree under the external storage root, the scan
 * size filter, per-app download directories, timing values in milliseconds, default ad and
 * free-use frequencies, reward amounts and service base URLs. Every field is a static final set
 * once when the class is first loaded. Directory constants are built by string concatenation and
 * each ends in "/", so a child name can be appended directly. The directory arrays hold relative
 * paths with no leading slash, so SD_PATH + entry gives an absolute path, the same join
 * LibFileUtil.getFileMap performs on channel paths. REDUCTION reads the app name from resources
 * through LibHelper.getApplication(), so LibHelper must already hold the application when
 * LibConfig is first used.
 */
package com.selsaria.tool.util;

import android.os.Environment;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;

/**
 * app全局变量
 */
public class LibConfig {

    /**
     * 是否开启广告
     */
    public static final boolean OPEN_AD = true;

    /**
     * 基础路径前缀
     */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * 基础路径
     */
    public static final String BASE_PATH = SD_PATH + ".lib_important_do_not_delete/";
    /**
     * 保险箱路径
     */
    public static final String SAFE_PATH = BASE_PATH + "d/";

    /**
     * Resolves to SD_PATH + ".lib_important_do_not_delete/d/f/", a subfolder of SAFE_PATH; the
     * trailing slash lets callers append a file name without adding a separator.
     */
    public static final String SAFE_FILE_PATH = SAFE_PATH + "f/";//文件
    /**
     * Sits beside SAFE_FILE_PATH under the same parent, resolving to SD_PATH +
     * ".lib_important_do_not_delete/d/a/".
     */
    public static final String SAFE_ALBUM_PATH = SAFE_PATH + "a/";//专辑
    /**
     * SAFE_DB_PATH is SAFE_PATH + "d/", giving the nested folder ".../d/d/"; it is a separate
     * directory from SAFE_PATH even though both names end in "d/".
     */
    public static final String SAFE_DB_PATH = SAFE_PATH + "d/";//数据库

    /**
     * Names a file rather than a directory, so unlike the constants above it has no trailing
     * slash: SD_PATH + ".lib_important_do_not_delete/d/d/s.db".
     */
    public static final String DB_PATH = SAFE_DB_PATH + "s.db";//数据库文件


    /**
     * 还原文件夹路径
     */
    public static final String REDUCTION = LibHelper.getApplication().getResources().getString(R.string.app_name) + "/还原文件/";
    /**
     * REDUCTION is relative (app name + "/还原文件/"), and REDUCTION_PATH anchors it at the storage
     * root; for an app name "Box" the result is SD_PATH + "Box/还原文件/", which lies outside the
     * hidden base tree.
     */
    public static final String REDUCTION_PATH = SD_PATH + REDUCTION;

    /**
     * 扫描的最小文件大小 1024*10
     */
    public static final int MIN_FILE_LENGTH = 1024 * 10;

    /**
     * 专辑图片的最大大小
     */
    public static final int MAX_IMAGE_BYTE = 512;

    /**
     * 微信包名
     */
    public static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * qq包名
     */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";


    /**
     * 微信路径
     */
    public static final String WX_PATH[] = {"Pictures/WeiXin/", "Android/data/com.tencent.mm/MicroMsg/Download/"};
    /**
     * QQ浏览器 包名
     */
    public static final String BROWSER_QQ_PKG = "com.tencent.mtt";
    /**
     * QQ浏览器 路径
     */
    public static final String BROWSER_QQ_PATH[] = {"QQBrowser/安装包/", "QQBrowser/其他/", "QQBrowser/视频/", "QQBrowser/图片收藏/", "QQBrowser/文档/", "QQBrowser/音乐/"};
    /**
     * MX浏览器 包名
     */
    public static final String BROWSER_MX_PKG = "com.mx.browser";
    /**
     * MX浏览器 路径
     */
    public static final String BROWSER_MX_PATH[] = {"MxBrowser/Downloads/"};
    /**
     * 猎豹 包名
     */
    public static final String BROWSER_LB_PKG = "com.ijinshan.browser_fast";
    /**
     * 猎豹 路径
     */
    public static final String BROWSER_LB_PATH[] = {"kbrowser_fast/download/"};
    /**
     * 360 包名
     */
    public static final String BROWSER_360_PKG = "com.qihoo.browser";
    /**
     * 360 路径
     */
    public static final String BROWSER_360_PATH[] = {"360Browser/download/"};
    /**
     * 360lite 包名
     */
    public static final String BROWSER_360lite_PKG = "com.qihoo.contents";
    /**
     * 360lite 路径
     */
    public static final String BROWSER_360lite_PATH[] = {"360LiteBrowser/download/"};
    /**
     * 系统下载路径
     */
    public static final String SYSTEM_DOWNLOAD[] = {"Download/"};

    /**
     * 播放视频时间 30000
     */
    public static final int VIDEO_TIME_DEFAULT = 30 * 1000;

    /**
     * 一键测速总完成时间 15000
     */
    public static final int SPEED_TIME_COMPLETE = 15 * 1000;

    /**
     * 单个提供商测速超时
     */
    public static final int SPEED_TIME_OUT = 3 * 1000;
    /**
     * 单个提供商测速超时
     */
    public static final int SPEED_TIME_OUT_PING = 1 * 1000;
    /**
     * 每个测速间隔
     */
    public static final int SPEED_SPACING_TIME = 500;

    /**
     * 获取参数时面头地址
     */
    public static final String BASE_URL_PARAM = "https://sync.vendor.example/api/param/list?appName=";
    /**
     * 横幅广告默认频次 3
     */
    public static final int BANNER_AD_DEFAULT = 3;
    /**
     * 插屏默认频次 3
     */
    public static final int INTER_AD_DEFAULT = 3;
    /**
     * 对话框广告默认频次 0
     */
    public static final int DIALOG_AD_DEFAULT = 0;
    /**
     * 激励视频广告默认频次 3
     */
    public static final int REWARD_AD_DEFAULT = 3;
    /**
     * 手动退出广告默认频次 1
     */
    public static final int EXIT_AD_DEFAULT = 1;
    /**
     * 开屏广告默认频次 3
     */
    public static final int SPLASH_AD_DEFAULT = 3;
    /**
     * feed 流广告默认频次 3
     */
    public static final int FLOW_AD_DEFAULT = 3;
    /**
     * 免费使用次数
     */
    public static final int FREE_COUNT_DEFAULT = 3;

    /**
     * 开屏广告跳过倒计时
     */
    public static final int SPLASH_TIME_OUT = 3 * 1000;

    /**
     * 高价金币
     */
    public static final int AD_GOLD = 3000;

    /**
     * 看视频金币
     */
    public static final int GOLD_VIDEO = 10;

    /**
     * 签到金币
     */
    public static final int GOLD_SIGN = 10;


    /**
     * 好评金币
     */
    public static final int GOLD_PRAISE = 300;

    /**
     * 引擎地址
     */
    public static final String BASE_URL_ENGINE = "https://api.vendor.example:1443/";

    /**
     * 隐私地址
     */
    public static final String BASE_URL_PRIVACY = "https://api.vendor.example:1808/";

    /**
     * 分享地址
     */
    public static final String BASE_URL_SHARE = "https://a.app.qq.com/o/simple.jsp?pkgname=";

    /**
     * QQ holds a literal value, whereas QQ_APP_ID below is only a lookup name that LibLoginUtil
     * passes to LibHelper.getConfig().getString to obtain the real id.
     */
    public static final String QQ = "10000";

    /**
     * 微信 app id
     */
    public static final String WX_APP_ID = "wx_app_id";
    /**
     * 微信 app key
     */
    public static final String WX_APP_KEY = "wx_app_key";

    /**
     * QQ app id
     */
    public static final String QQ_APP_ID = "qq_app_id";
    /**
     * QQ app key
     */
    public static final String QQ_APP_KEY = "qq_app_key";

}
