/*
 * Base screen that wires shared behavior around subclass hooks. onCreate registers the activity
 * with LibHelper, inflates the subclass layout, binds views, applies the remove-ad state and finds
 * the optional toolbar. It then runs initUI, initListener and initData in that order, and only
 * afterwards registers for EventBus events, which re-apply ad visibility. It also offers a
 * two-press exit, toolbar and status-bar styling, and a progress dialog whose show, update and
 * hide calls go through LibAppUtils.
 */
package com.selsaria.tool.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.event.LibLoginEvent;
import com.selsaria.tool.bean.event.LibLoginOutEvent;
import com.selsaria.tool.bean.event.LibRemoveAdEvent;
import com.selsaria.tool.bean.event.MacEvent;
import com.selsaria.tool.bean.event.TaskRewardEvent;
import com.selsaria.tool.connect.LibGlideHelper;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.selsaria.tool.util.ad.LibAdHelper;
import com.selsaria.tool.view.LibProgressDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class LibActivity extends LibBaseActivity {
    /**
     * Set by subclasses that show a banner; removeAdEvent stops it once LibAdHelper.hasAd() is
     * false.
     */
    public AdBannerUtil adBannerUtil;
    private LibProgressDialog dialog;
    protected LibActivity activity;
    protected ImmersionBar mImmersionBar;
    protected View viewToolBar;
    protected TextView tvTitle, tvRight;
    protected ImageView ivLeft, ivRight, ivRight2;
    /**
     * Time of the last back press that showed the exit hint; 0 until then.
     */
    protected long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        LibHelper.addActivity(this);
        setContentView(setContentLayout());
        // Bind after setContentView, because ButterKnife looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        LibUIHelper.setRemoveAd(activity, getWindow().getDecorView());
        initToolBar();
        initUI();
        initListener();
        initData();
        /*初始化EventBus*/
        try {
            // Registered after the init hooks so no handler runs before the UI is built; the catch
            // keeps onCreate going if registration throws, for example when this object is already
            // registered.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolBar() {
        // The toolbar is optional: without an action_bar view all toolbar fields stay null, so
        // setters such as setActionTitle or transparentToolBar must not be called.
        if (findViewById(R.id.action_bar) != null) {
            viewToolBar = findViewById(R.id.action_bar);
            tvTitle = findViewById(R.id.title);
            ivLeft = findViewById(R.id.actionbar_left_iv);
            ivRight = findViewById(R.id.actionbar_right_btn);
            ivRight2 = findViewById(R.id.actionbar_right_btn2);
            tvRight = findViewById(R.id.actionbar_right_text);
            // Right-side widgets start hidden; setRightText, setRightIcon and setRightIcon2 reveal
            // them.
            if (ivRight2 != null) {
                ivRight2.setVisibility(View.GONE);
            }
            if (ivRight != null) {
                ivRight.setVisibility(View.GONE);
            }
            if (tvRight != null) {
                tvRight.setVisibility(View.GONE);
            }
        }
    }

    public void setActionTitle(String title) {
        tvTitle.setText(title);
    }

    public void setLargeTheme() {
        tvTitle.setTextSize(20);
    }

    /**
     * 点击两次退出
     */
    protected void backFinish() {
        // Example: a press at 10000 ms with mExitTime 0 shows the hint and records 10000. A press
        // at 11500 is 1500 ms later, not over 2000, so the app exits. A press at 12500 instead
        // would show the hint again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            showToast("再按一次返回键退出");
            mExitTime = System.currentTimeMillis();
        } else {
            LibHelper.getApplication().ExitApp();
        }
    }

    protected void backPressed() {
        backPressed(null);
    }

    protected void backPressed(LibDialogClickListener cancel) {
        // When LibAdHelper.showAd() is true, the exit dialog replaces the two-press exit and
        // receives cancel; the no-argument overload passes null.
        if (LibAdHelper.showAd()) {
            LibUIHelper.showExitDialog(activity, cancel);
        } else {
            backFinish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMacEvent(MacEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeAdEvent(LibRemoveAdEvent event) {
        // The banner is stopped only once ads are off; the remove-ad state is re-applied to the
        // window either way.
        if (adBannerUtil != null && !LibAdHelper.hasAd()) {
            adBannerUtil.stop();
        }
        LibUIHelper.setRemoveAd(activity, getWindow().getDecorView());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LibLoginEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutEvent(LibLoginOutEvent event) {
        LibUIHelper.setRemoveAd(activity, getWindow().getDecorView());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taskRewardEvent(TaskRewardEvent event) {
    }

    public void showProgressDialog(String text) {
        LibAppUtils.runOnUI(()-> showThemedProgressDialog(text));
    }

    public void showProgressDialog(String text, int color) {
        LibAppUtils.runOnUI(()-> showProgressDialogWithColor(text, color));
    }

    public void hideProgressDialog() {
        // Dismissal waits 500 ms; if no dialog was ever shown, nothing happens.
        LibAppUtils.runOnUIDelayed(this::dismissProgressDialog, 500);
    }

    public void updateProgressDialog(String text) {
        // Ignored when no dialog has been shown yet.
        LibAppUtils.runOnUI(()-> updateDialogContent(text));
    }

    public void showToast(String str) {
        LibAppUtils.runOnUI(()-> LibUIHelper.showToast(str));
    }

    public void setRightText(String right) {
        // Empty text hides the right label instead of showing it blank.
        if (!StringUtil.isEmpty(right)) {
            tvRight.setText(right);
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    public void setRightIcon(int res) {
        // 0 is never a valid resource id, so it means hide.
        if (res != 0) {
            ivRight.setImageResource(res);
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
        }
    }

    public void setRightIcon(String img, boolean round) {
        if (StringUtil.isNotEmpty(img)) {
            if (round) {
                LibGlideHelper.loadCircleImage(ivRight, img);
            } else {
                LibGlideHelper.loadImage(ivRight, img, LibGlideHelper.LibImageType.NULL, true);
            }
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
        }
    }

    public void setLeftIcon(int res) {
        if (res != 0) {
            ivLeft.setImageResource(res);
            ivLeft.setVisibility(View.VISIBLE);
        } else {
            ivLeft.setVisibility(View.GONE);
        }
    }

    public void setRightIcon2(int res) {
        if (res != 0) {
            ivRight2.setImageResource(res);
            ivRight2.setVisibility(View.VISIBLE);
        } else {
            ivRight2.setVisibility(View.GONE);
        }
    }

    protected void transparentStatusBar(int viewId, boolean dark) {
        // viewId here names a view used as the status-bar placeholder, while the toolbar
        // background is set to transparent.
        setActionBar(R.color.transparent, dark);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarView(viewId);
        mImmersionBar.statusBarDarkFont(dark, 0.2f);
        mImmersionBar.init();
    }

    protected void transparentToolBar() {
        viewToolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvRight.setTextColor(getResources().getColor(R.color.white));
        ivLeft.setImageResource(R.drawable.lib_ab_back_white);
    }

    protected void setToolBar(int viewId, boolean dark) {
        // viewId is used as a color resource by both calls: for the status bar and for the toolbar
        // background.
        setStatusBar(viewId, dark);
        setActionBar(viewId, dark);
    }

    protected void setStatusBar(int viewId, boolean dark) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true, viewId);
        mImmersionBar.statusBarDarkFont(dark, 0.2F);
        mImmersionBar.init();
    }

    private void setActionBar(int viewId, boolean dark) {
        if (viewToolBar != null) {
            viewToolBar.setBackgroundColor(getResources().getColor(viewId));
            // dark selects black text and back arrow, otherwise white. Only viewToolBar is
            // null-checked, so tvTitle, tvRight and ivLeft must exist whenever it does.
            tvTitle.setTextColor(getResources().getColor(dark ? R.color.lib_text_black : R.color.white));
            tvRight.setTextColor(getResources().getColor(dark ? R.color.lib_text_black : R.color.white));
            ivLeft.setImageResource(dark ? R.drawable.lib_ab_back_black : R.drawable.lib_ab_back_white);
        }
    }

    protected void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit and leaves the other window flags intact; hideStatusBar
        // sets the same bit.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    protected void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    private void dismissProgressDialog() {
        if (dialog != null) {
            LibProgressDialog.cancel(dialog);
        }
    }

    private void showThemedProgressDialog(String text) {
        dialog = LibUIHelper.showProgressDialog(this, text, LibUIHelper.getThemeColor());
    }

    private void showProgressDialogWithColor(String text, int color) {
        dialog = LibUIHelper.showProgressDialog(this, text, color);
    }

    private void updateDialogContent(String text) {
        if (dialog != null) {
            dialog.setContent(text);
        }
    }

}
