/*
 * Static UI helpers for the app: keyboard detection and scrolling, dp/px conversion, screen and
 * status-bar sizes, Umeng web sharing, a PictureSelector image picker behind a storage permission
 * dialog, and thin wrappers that forward to the library's dialog classes. The one piece of shared
 * state is the cached display density, which dipToPx and pxToDip fill lazily from the application
 * context on first use. Image picking goes from showImagePicker to LibPermDialog.showDialog, then
 * to doImagePicker, either at once or through the callback handed to the dialog. Most other
 * methods pass straight through to a Lib* dialog, LibAppUtils or LibToast and add no logic of
 * their own.
 */
package com.selsaria.tool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.Interface.LibPermClickListener;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.activity.LibRemoveAdActivity;
import com.selsaria.tool.bean.Perm;
import com.selsaria.tool.bean.PermType;
import com.selsaria.tool.bean.event.ShareEvent;
import com.selsaria.tool.connect.LibGlideEngine;
import com.selsaria.tool.util.ad.LibAdHelper;
import com.selsaria.tool.view.LibButtonDialog;
import com.selsaria.tool.view.LibChooseDialog;
import com.selsaria.tool.view.LibExitDialog;
import com.selsaria.tool.view.LibFeedBackDialog;
import com.selsaria.tool.view.LibPermDialog;
import com.selsaria.tool.view.LibPraiseDialog;
import com.selsaria.tool.view.LibPrivacyDialog;
import com.selsaria.tool.view.LibProgressDialog;
import com.selsaria.tool.view.LibProtocolDialog;
import com.selsaria.tool.view.LibShareDialog;
import com.selsaria.tool.view.LibVipDialog;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 用于UI方面的帮助类
 */
public class LibUIHelper {

    /**
     * Display density cached for dipToPx and pxToDip; it starts at zero, and any value of zero or
     * less makes the next conversion re-read it from the application context's DisplayMetrics.
     * Once it is positive it is not read again.
     */
    private static float density;

    /**
     * 监听键盘弹出状态
     *
     * @param listenerView 监听的输入框父界面
     * @param hiddenView   键盘弹出时需要保持可见的界面
     */
    public static void addLayoutListener(final View listenerView, final View hiddenView) {

        // The listener runs on every global layout pass for the life of the view tree and is not
        // removed, so calling this twice on the same view registers two listeners.
        listenerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            int height = listenerView.getHeight();
            listenerView.getWindowVisibleDisplayFrame(r);
            // offset is the part of the view's height that lies outside the visible window frame;
            // a 2000 px view with a visible frame 1200 px tall gives 800.
            int offset = height - (r.bottom - r.top);

            // More than 20% hidden counts as the soft keyboard being up: with height 2000 the
            // threshold is 400, so 800 counts while a small inset does not.
            if (offset > height * 0.2) {
                int[] location = new int[2];
                //获取输入框当前的location位置
                hiddenView.getLocationInWindow(location);
                //界面底部超出可见区域的距离
                int editTextBottom = location[1] + hiddenView.getHeight() - r.bottom;
                // Scroll only when the view to keep visible ends below the visible frame; a bottom
                // at 1500 with r.bottom 1200 scrolls the parent up by 300.
                if (editTextBottom > 0) {
                    listenerView.scrollTo(0, editTextBottom);
                }
            } else {
                // When the keyboard is down, the scroll is reset so the content returns to its
                // normal position.
                listenerView.scrollTo(0, 0);
            }
        });
    }

    /**
     * 自定义友盟分享
     */
    public static void customShare(final Activity activity, SHARE_MEDIA shareType, String url,
                                   String title, String imgUrl, String description) {
        // The ShareEvent is posted before the share starts, so subscribers hear of every attempt,
        // including ones the user then cancels.
        EventBus.getDefault().post(new ShareEvent(shareType));

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题

        // A thumbnail is attached only when imgUrl is non-empty; otherwise the web card is shared
        // without an image.
        if (StringUtil.isNotEmpty(imgUrl)) {
            UMImage image = new UMImage(activity, imgUrl);
            web.setThumb(image);  //缩略图
        }
        web.setDescription(description);//描述

        new ShareAction(activity)
                .setPlatform(shareType)
                .withMedia(web)
                .share();
    }

    /**
     * dp转px
     */
    public static int dipToPx(int dip) {
        if (density <= 0) {
            density = LibHelper.getAppContext().getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28 px.
        return (int) (dip * density + 0.5f);
    }

    /**
     * Builds and launches the PictureSelector gallery for images only, with no permission check of
     * its own, so callers go through showImagePicker. The result reaches the activity's
     * onActivityResult with request code themeId, or with PictureConfig.CHOOSE_REQUEST when
     * themeId is 0.
     */
    public static void doImagePicker(Activity activity, int maxSelectNum, boolean isSupportCamera,
                                     boolean withRecyclerView, boolean crop, int themeId, List<LocalMedia> mediaList, int size) {
        PictureSelectionModel selector = PictureSelector
                .create(activity)
                .openGallery(PictureMimeType.ofImage());
        // The limit is set only for multi-select; with 1, single mode below decides how many can
        // be picked.
        if (maxSelectNum > 1) {
            selector.maxSelectNum(maxSelectNum);
        }
        // A count of 1 gives selectionMode 1 with direct return, so the picker closes as soon as
        // one image is tapped; any other count gives mode 2. Crop uses a 3:4 aspect ratio,
        // compression runs at quality 100, and GIFs are excluded.
        selector.theme(R.style.picture_WeChat_style)
                .minSelectNum(1)
                .isZoomAnim(true)
                .imageSpanCount(4)
                .selectionMode(maxSelectNum == 1 ? 1 : 2)
                .isSingleDirectReturn(maxSelectNum == 1)
                .previewImage(true)
                .isWeChatStyle(withRecyclerView)
                .isPreviewEggs(true)
                .isCamera(isSupportCamera)
                .enableCrop(crop)
                .cutOutQuality(100)
                .compressQuality(100)
                .compress(true)
                .isGif(false)
                .withAspectRatio(3, 4)
                //图片加载引擎
                .imageEngine(LibGlideEngine.createGlideEngine())
                .isOpenClickSound(false);
        // Earlier picks are passed back for preselection only in multi-select mode; a single pick
        // gets no selection data.
        if (maxSelectNum > 1) {
            selector.selectionData(mediaList);
        }
        // size is the threshold below which the library leaves an image uncompressed; compressed
        // files go to LibMiscUtils.getDiskCachePath(). Here themeId serves only as the request
        // code, not as a theme.
        selector.minimumCompressSize(size)
                .compressSavePath(LibMiscUtils.getDiskCachePath())

                // forResult(int) with PictureSelector's default window animations, spelled out:
                // the one-argument overload needs androidx.activity's ActivityResultLauncher to compile.
                .forResult(themeId == 0 ? PictureConfig.CHOOSE_REQUEST : themeId, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
    }

    /**
     * 产生反馈
     */
    public static void feedBack(AppCompatActivity activity) {
        LibFeedBackDialog.showFeedBackDialog(activity);
    }

    /**
     * 设置dialog的宽度为屏幕的多少
     *
     * @param percent 占屏幕的百分之多少
     */
    public static ViewGroup.LayoutParams getDialogAttributes(Activity activity, float percent) {
        // percent is a fraction, not a percentage: 0.8 on a 1080 px wide screen gives 864 px,
        // while the height stays WRAP_CONTENT.
        int dialogWidth = (int) (LibUIHelper.getScreenPixWidth(activity) * percent);
        return new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置dialog的宽高为屏幕的多少
     *
     * @param percentWidth  占屏幕的百分之多少
     * @param percentHeight 占屏幕的百分之多少
     */
    public static ViewGroup.LayoutParams getDialogAttributes(Activity activity, float percentWidth, float percentHeight) {
        // Both fractions scale the Resources DisplayMetrics sizes; 0.5 of a 2000 px height gives a
        // dialog 1000 px tall.
        int dialogHeight = (int) (LibUIHelper.getScreenPixHeight(activity) * percentHeight);
        int dialogWidth = (int) (LibUIHelper.getScreenPixWidth(activity) * percentWidth);
        return new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
    }

    /**
     * 请求焦点
     */
    public static void getEditTextRequest(EditText editText) {
        // Posted through LibAppUtils.runOnUI so it may be called from any thread; focus is taken
        // before the cursor is moved.
        LibAppUtils.runOnUI(() -> {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // The cursor moves to the end only when there is text; for "abc" the selection becomes
            // 3.
            if (StringUtil.isNotEmpty(editText.getText().toString())) {
                editText.setSelection(editText.getText().toString().length());
            }
        });
    }

    /**
     * 获取文件夹名称的中文名称
     */
    public static String getFolderName(String folderName) {
        // Names that StringUtil.isContainsChinese accepts come back as they are; otherwise a
        // case-insensitive match against a few common folder names picks a label, so "Screenshots"
        // becomes 截屏.
        if (StringUtil.isContainsChinese(folderName)) {
            return folderName;
        }
        String lowerName = folderName.toLowerCase();
        if (lowerName.equals("download") || lowerName.equals("downloads")) {
            return "下载";
        } else if (lowerName.equals("screenshot") || lowerName.equals("screenshots")) {
            return "截屏";
        } else if (lowerName.equals("camera")) {
            return "相机";
        } else if (lowerName.equals("weixin")) {
            return "微信";
        } else if (lowerName.equals("qqfile_recv")) {
            return "QQ接收";
        } else if (lowerName.equals("qqfile_recv")) {
            return "QQ";
        } else {
            // Names that match nothing come back unchanged, in their original case.
            return folderName;
        }
    }

    /**
     * 获取位置权限
     */
    public static List<Perm> getLocationPerm() {
        // Builds a new mutable list on each call with one location Perm and its explanation, ready
        // for the list overloads of showPermissionDialog.
        List<Perm> permList = new ArrayList<>();
        permList.add(new Perm(PermType.LOCATION, "通过位置获取最近的测速服务器和WIFI信息"));
        return permList;
    }

    /**
     * 获取应用图标
     */
    public static Drawable getLogo() {
        // Tries the icon at high densities first, then falls back to ApplicationInfo.loadIcon, and
        // returns null only if the app's own package name cannot be found.
        PackageManager _pm = LibHelper.getAppContext().getPackageManager();

        try {
            PackageInfo packInfo = _pm.getPackageInfo(LibHelper.getAppContext().getPackageName(), 0);

            // A package context for the app's own package gives a Resources object from which
            // getDrawableForDensity can pick one density bucket.
            Context _context = LibHelper.getAppContext().createPackageContext(LibHelper.getAppContext().getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
            // The order runs from XXXHIGH down to TV; the first density that yields a non-null
            // drawable is returned, and a density with no icon moves on to the next.
            for (int _densityDpi : new int[]{DisplayMetrics.DENSITY_XXXHIGH, DisplayMetrics.DENSITY_XXHIGH,
                    DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV}) {
                try {
                    Drawable drawable = _context.getResources().getDrawableForDensity(packInfo.applicationInfo.icon, _densityDpi);
                    if (drawable != null)
                        return drawable;
                } catch (Resources.NotFoundException e) {
                    // 该密度下没有图标，继续尝试下一个
                }
            }
        } catch (Exception e) {
            // Any other failure in the density lookups is logged and falls through to the plain
            // loadIcon path below.
            e.printStackTrace();
        }

        ApplicationInfo _info;
        try {
            _info = _pm.getApplicationInfo(LibHelper.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers must cope with a null icon in this case.
            return null;
        }
        return _info.loadIcon(_pm);
    }

    /**
     * 获取QQ客服
     */
    public static void getQQService(AppCompatActivity activity) {
        // The app's install state is checked first; if it is missing a toast is shown and nothing
        // is started, so startActivity is not called without a handler.
        if (!LibMiscUtils.isInstallApp("com.tencent.mobileqq")) {
            showToast("请检查是否安装QQ");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
    }

    /**
     * 获取包含虚拟按键Android各种真机设备的屏幕的宽高。下面方法在Android SDK17及以上版本是准确的，SDK17以下版本只能用DisplayMetrics来计算
     *
     * @return 计算出的宽高（数组的第一个元素是宽度，第二元素是高度）。
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int[] getRealScreenRelatedInformation(Context context) {
        // getRealMetrics counts system decorations such as the navigation bar, unlike
        // getScreenRelatedInformation; the result is {width, height} in px, or null when there is
        // no window service.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
        }
        return null;
    }

    /**
     * 获取屏幕的高度(dp)
     *
     * @return 按照dp为单位返回结果
     */
    public static int getScreenDPHeight(Context context) {
        // The pixel size goes through pxToDip, which truncates; see the worked example there.
        return pxToDip(getScreenPixHeight(context));
    }

    /**
     * 获取屏幕的宽度(dp)
     *
     * @return 按照dp为单位返回结果
     */
    public static int getScreenDPWidth(Context context) {
        return pxToDip(getScreenPixWidth(context));
    }

    /**
     * 获取屏幕的高度(px)
     */
    public static int getScreenPixHeight(Context context) {
        // The metrics come from the given context's Resources, so the result follows that
        // context's configuration, such as rotation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕的宽度(px)
     */
    public static int getScreenPixWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕的宽高,注意：这里得到的结果与App实现的内容有差异，真机不隐藏虚拟按键得到的结果是不包含虚拟按键高度的
     *
     * @return 按照px为单位返回结果
     */
    public static int[] getScreenRelatedInformation(Context context) {
        // Same {width, height} shape as getRealScreenRelatedInformation, but getMetrics reports
        // the app's usable area instead of the full panel.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
        }
        return null;
    }

    /**
     * 状态栏
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework dimen by name; if it is not found the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException. The result is in px.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取主题色
     */
    public static int getThemeColor() {
        String color;
        // Picks a hex color by the platform key from LibHelper.getPlf(); unknown keys get the
        // default, and box and safe fall through to one shared case. A null key throws
        // NullPointerException, as any switch on a null String does.
        switch (LibHelper.getPlf()) {
            case "syn":
                color = "#5D2AFF";
                break;
            case "contact":
                color = "#3AB1EF";
                break;
            case "wallpaper":
                color = "#26282d";
                break;
            case "network":
                color = "#0fe59f";
                break;
            case "speed":
                color = "#01D3BA";
                break;
            case "file":
                color = "#05d1f3";
                break;
            case "lock":
                color = "#ff5e5e";
                break;
            case "read":
                color = "#fbb620";
                break;
            case "alarm":
                color = "#26282d";
                break;
            case "box":
            case "safe":
                color = "#3777EB";
                break;
            case "speedTest":
                color = "#18B7FF";
                break;
            case "record":
                color = "#FAEB00";
                break;
            case "birthday":
                color = "#ff5064";
                break;
            case "backup":
                color = "#00dc9d";
                break;
            case "baby":
                color = "#FF6F7C";
                break;
            case "love":
                color = "#F75E94";
                break;
            default:
                color = "#5D2AFF";
        }
        // Color.parseColor turns the #RRGGBB string into an opaque ARGB int.
        return Color.parseColor(color);
    }

    /**
     * activity跳转
     */
    public static void goFoResult(Activity activity, Intent intent, int code, int in, int out) {
        // overridePendingTransition has to follow the start call to apply the in and out
        // animations to this transition; 0 means no animation.
        activity.startActivityForResult(intent, code);
        activity.overridePendingTransition(in, out);
    }

    /**
     * activity跳转
     */
    public static void goTo(Activity activity, Intent intent, int in, int out) {
        // Same order as goFoResult: start first, then set the transition.
        activity.startActivity(intent);
        activity.overridePendingTransition(in, out);
    }

    /**
     * 是否有新版本
     */
    public static boolean hasNewVersion() {
        // Compares the version code stored under LibUserSettings.VERSION with the installed one;
        // true only when the stored value is strictly greater, so an equal value means up to date.
        int version = LibSPUtil.getInstance().getInt(LibUserSettings.VERSION);
        return version > LibMiscUtils.getVersionCode();
    }

    /**
     * 隐藏键盘
     */
    public static void hideInputMethodWindow(Activity activity) {

        // toggleSoftInput would open the keyboard if it were closed, so the visibility check keeps
        // this from showing it.
        if (isSoftShowing(activity)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 软键盘是否显示的判断
     */
    public static boolean isSoftShowing(Activity activity) {
        //获取当前屏幕的大小
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();

        //DecorView即为activity的顶级view
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * px转dp
     */
    public static int pxToDip(int px) {
        if (density <= 0) {
            density = LibHelper.getAppContext().getResources().getDisplayMetrics().density;
        }
        // 0.5 px is subtracted and the result truncated: 1080 px at density 3 gives 1079.5 / 3 =
        // 359.83, so 359 dp.
        return (int) ((px - 0.5f) / density);
    }

    /**
     * 复制到粘贴板
     */
    public static boolean setClipboard(Context context, String text) {
        // Uses the android.text ClipboardManager; any exception, including one from a null
        // service, comes back as false instead of being thrown.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置EditText最大输入内容长度
     *
     * @param editText editText
     * @param length   最大长度
     */
    public static void setEditTextLength(EditText editText, int length) {
        // Each call adds another watcher, so calling this twice on one field applies both limits.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text over the limit is cut to its first length characters with the cursor at the
                // end, so length 5 and a pasted "abcdefg" leave "abcde". setText calls this method
                // again, but the new text is within the limit, so nothing more happens.
                if (s.length() > length) {
                    editText.setText(s.toString().substring(0, length));
                    editText.setSelection(length);
                    showToast("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置去广告按钮
     */
    public static void setRemoveAd(LibActivity activity, View view) {
        // Nothing happens unless the view has a remove_ad child.
        if ((view.findViewById(R.id.remove_ad) != null)) {
            ImageView img = view.findViewById(R.id.remove_ad);
            // The tag must be a non-null String because theme.equals is called on it below;
            // "black" selects the dark icons and anything else the white ones.
            String theme = (String) img.getTag();
            // When LibAdHelper.isVerify() is true the button is hidden and gets no click listener.
            if (LibAdHelper.isVerify()) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
                int removeAd = R.drawable.lib_icon_remove_ad_white;
                if (theme.equals("black")) {
                    removeAd = R.drawable.lib_icon_remove_ad_black;
                }
                int vip = R.drawable.lib_icon_vip_white;
                if (theme.equals("black")) {
                    vip = R.drawable.lib_icon_vip_black;
                }
                // hasAd chooses between the remove-ad icon and the VIP icon; either way a tap
                // opens LibRemoveAdActivity.
                img.setImageResource(LibAdHelper.hasAd() ? removeAd : vip);
                img.setOnClickListener(v -> LibRemoveAdActivity.lunch(activity));
            }
        }
    }

    /**
     * 1分享
     */
    public static void share(Activity activity, String title, String text, String imgPath, String webUrl) {
        // Passes true for the credit flag; the other overload lets the caller choose.
        LibShareDialog.showShareDialog(activity, true, title, text, imgPath, webUrl);
    }

    /**
     * 2分享
     */
    public static void share(Activity activity, boolean isAddCredit, String title, String text, String imgPath, String webUrl) {
        LibShareDialog.showShareDialog(activity, isAddCredit, title, text, imgPath, webUrl);
    }

    /**
     * 选择Dialog
     */
    public static void showChooseDialog(Activity activity, String title, List<String> nameList,
                                        AdapterView.OnItemClickListener onItemClickListener) {
        LibChooseDialog.showChooseDialog(activity, title, nameList, onItemClickListener);
    }

    /**
     * 选择Dialog
     */
    public static void showChooseDialog(Activity activity, String title, String[] nameArr,
                                        AdapterView.OnItemClickListener onItemClickListener) {
        // Arrays.asList gives a fixed-size list backed by nameArr, so later changes to the array
        // show through in the list.
        LibChooseDialog.showChooseDialog(activity, title, Arrays.asList(nameArr), onItemClickListener);
    }

    /**
     * 退出Dialog
     */
    public static void showExitDialog(LibActivity activity, LibDialogClickListener sureListener) {
        LibExitDialog.showExitDialog(activity, sureListener);
    }

    /**
     * 图片选取
     */
    public static void showImagePicker(Activity activity, int maxSelectNum,
                                       boolean isSupportCamera, int themeId, List<LocalMedia> mediaList) {
        // The cast throws ClassCastException unless activity really is a LibActivity; the
        // compression threshold defaults to 512.
        showImagePicker((LibActivity) activity, maxSelectNum, isSupportCamera, themeId, mediaList, 512);
    }

    /**
     * 多选启动
     *
     * @param maxSelectNum 最大多少张
     */
    public static void showImagePicker(LibActivity activity, int maxSelectNum, boolean isSupportCamera,
                                       int themeId, List<LocalMedia> mediaList, int size) {
        // By position, the eight-argument overload gets true as its camera flag, false as
        // withRecyclerView, and this method's isSupportCamera as crop.
        showImagePicker(activity, maxSelectNum, true, false,
                isSupportCamera, themeId, mediaList, size);
    }

    /**
     * 多选启动，需要先获取储存权限
     *
     * @param maxSelectNum 最大多少张
     */
    public static void showImagePicker(LibActivity activity, int maxSelectNum, boolean isSupportCamera,
                                       boolean withRecyclerView, boolean crop, int themeId,
                                       List<LocalMedia> mediaList, int size) {
        // When showDialog returns true the picker opens at once; otherwise the same call is handed
        // to LibPermDialog as a callback.
        if (LibPermDialog.showDialog(activity, new Perm(PermType.STORAGE, "查看相册需要手机储存权限"),
                () -> doImagePicker(activity, maxSelectNum, isSupportCamera, withRecyclerView,
                        crop, themeId, mediaList, size))) {
            doImagePicker(activity, maxSelectNum, isSupportCamera, withRecyclerView,
                    crop, themeId, mediaList, size);
        }
    }

    /**
     * 显示输入框
     */
    public static void showInputMethodWinds(Activity activity) {
        // Runs on the UI thread after 300 ms; toggleSoftInput opens the keyboard when it is hidden
        // and closes it when it is shown.
        LibAppUtils.runOnUIDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 300);
    }

    /**
     * 显示输入框
     */
    public static void showInputMethodWindsDelay(Activity activity) {
        // Same behavior as showInputMethodWinds, including the 300 ms delay.
        LibAppUtils.runOnUIDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 300);
    }

    /**
     * 动态申请权限，可以配合权限隐私自动申请。如果没权限或者未同意隐私就返回false，不弹出系统框
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPermissionDialog(Fragment fragment, List<Perm> permList) {
        // The Fragment overloads pass both the fragment's activity and the fragment, with 1024 as
        // the default request code; getActivity() is null for a detached fragment.
        return LibPermDialog.showPermissionDialog(fragment.getActivity(), fragment, permList, 1024);
    }

    /**
     * 动态申请权限，可以配合权限隐私自动申请。如果没权限或者未同意隐私就返回false，不弹出系统框
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPermissionDialog(Fragment fragment, Perm perm) {
        return LibPermDialog.showPermissionDialog(fragment.getActivity(), fragment, perm, 1024);
    }

    /**
     * 动态申请权限，可以配合权限隐私自动申请。如果没权限或者未同意隐私就返回false，不弹出系统框
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPermissionDialog(Fragment fragment, Perm perm, int requestCode) {
        return LibPermDialog.showPermissionDialog(fragment.getActivity(), fragment, perm, requestCode);
    }

    /**
     * 动态申请权限，可以配合权限隐私自动申请。如果没权限或者未同意隐私就返回false，不弹出系统框
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPermissionDialog(Fragment fragment, List<Perm> permList, int requestCode) {
        return LibPermDialog.showPermissionDialog(fragment.getActivity(), fragment, permList, requestCode);
    }

    /**
     * 动态申请权限，可以配合权限隐私自动申请。如果没权限或者未同意隐私就返回false，不弹出系统框
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPermissionDialog(FragmentActivity activity, List<Perm> permList) {
        // The activity overloads pass null for the fragment and also use 1024 as the default
        // request code.
        return LibPermDialog.showPermissionDialog(activity, null, permList, 1024);
    }

    /**
     * 动态申请权限，可以配合权限隐私自动申请。如果没权限或者未同意隐私就返回false，不弹出系统框
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPermissionDialog(FragmentActivity activity, Perm perm) {
        return LibPermDialog.showPermissionDialog(activity, null, perm, 1024);
    }

    /**
     * 动态申请权限，可以配合权限隐私自动申请。如果没权限或者未同意隐私就返回false，不弹出系统框
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPermissionDialog(FragmentActivity activity, Perm perm, int requestCode) {
        return LibPermDialog.showPermissionDialog(activity, null, perm, requestCode);
    }

    /**
     * 动态申请权限，可以配合权限隐私自动申请。如果没权限或者未同意隐私就返回false，不弹出系统框
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPermissionDialog(FragmentActivity activity, List<Perm> permList, int requestCode) {
        return LibPermDialog.showPermissionDialog(activity, null, permList, requestCode);
    }

    /**
     * 点赞
     */
    public static boolean showPraiseDialog(FragmentActivity activity, LibDialogClickListener praiseClickListener) {
        return LibPraiseDialog.showPraiseDialog(activity, praiseClickListener);
    }

    /**
     * @param fragmentActivity activity
     * @param permList         权限集合
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showPrivacyDialog(FragmentActivity fragmentActivity, List<Perm> permList, LibPermClickListener permClickListener) {
        return LibPrivacyDialog.showPrivacyDialog(fragmentActivity, permList, permClickListener);
    }

    /**
     * 进度条Dialog
     */
    public static LibProgressDialog showProgressDialog(Activity context, String message, int layoutId) {
        return LibProgressDialog.createDialog(context, message, layoutId);
    }

    /**
     * 展示敏感权限隐私
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean showProtocolDialog(FragmentActivity fragmentActivity, List<Perm> permList, String permName, LibPermClickListener permClickListener) {
        return LibProtocolDialog.showProtocolDialog(fragmentActivity, permList, permName, permClickListener);
    }

    /**
     * 抖动
     */
    public static void showShakeAnim(Context context, View view, @Nullable String msg) {
        // Starts the shake animation and moves focus to the view; msg is shown as a toast only
        // when non-empty, so null means no toast.
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        view.requestFocus();
        if (!StringUtil.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * Toast
     */
    public static void showToast(String s) {
        LibToast.show(s);
    }

    /**
     * @param context       上下文
     * @param title         标题
     * @param msg           内容
     * @param btnCancelText 取消按钮
     * @param btnOkText     确定按钮
     * @param cancelClick   取消回调
     * @param clickCallback 确定回调
     */
    public static void showTowButtonDialog(Activity context, String title, String msg,
                                           String btnCancelText, String btnOkText,
                                           LibDialogClickListener cancelClick,
                                           LibDialogClickListener clickCallback) {
        // Passes through with no neutral button: null for its text and null for its listener.
        showTowButtonDialog(context, title, msg, btnCancelText, btnOkText, null,
                cancelClick, clickCallback, null);
    }

    /**
     * @param context         上下文
     * @param title           标题
     * @param msg             内容
     * @param btnCancelText   取消按钮
     * @param btnOkText       确定按钮
     * @param btnNeutralClick 第三个按钮名称
     * @param cancelClick     取消回调
     * @param clickCallback   确定回调
     * @param neutralClick    第三个按钮点击
     */
    public static void showTowButtonDialog(Activity context, String title, String msg,
                                           String btnCancelText, String btnOkText, String btnNeutralClick,
                                           LibDialogClickListener cancelClick,
                                           LibDialogClickListener clickCallback, LibDialogClickListener neutralClick) {
        LibButtonDialog.showTowButtonDialog(context, title, msg, btnCancelText, btnOkText, btnNeutralClick,
                cancelClick, clickCallback, neutralClick);
    }

    /**
     * @param context 上下文
     * @param msg     内容
     */
    public static void showOneButtonDialog(Activity context, String title, String msg, String btnOkText,
                                           LibDialogClickListener clickCallback) {
        // The single button's text and listener go into the first (cancel) slot; the empty OK
        // button is hidden.
        showTowButtonDialog(context, title, msg, btnOkText, null, null,
                clickCallback, null, null);
    }

    /**
     * 无限制
     */
    public static void showUnLimitDialog(Activity context, String lab) {
        LibVipDialog.unLimitDialog(context, lab);
    }

    /**
     * 解锁
     */
    public static void showUnLockDialog(Activity context, String lab) {
        LibVipDialog.unLockDialog(context, lab);
    }

    /**
     * 更新
     */
    public static void showUpdateDialog(Activity context) {
        //当保存的版本号大于当前版本号时
        int version = LibSPUtil.getInstance().getInt(LibUserSettings.VERSION);
        if (version > LibMiscUtils.getVersionCode()) {
            // Shown only when the stored version is strictly newer, the same test as
            // hasNewVersion; cancel has no listener and confirm opens the market.
            showTowButtonDialog(context, "版本更新",
                    "发现新版本，是否立即升级", "取消",
                    "确定", null, () -> LibMiscUtils.openMarket(context));
        }
    }

    /**
     * Vip收费提示
     */
    public static void showVipDialog(Activity context, String content, String vipContent,
                                     LibDialogClickListener vipClickListener,
                                     LibDialogClickListener videoClickListener) {
        LibVipDialog.showVipDialog(context, content, vipContent, vipClickListener, videoClickListener);
    }
}
