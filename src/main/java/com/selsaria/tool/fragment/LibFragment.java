/*
 * Base fragment that fixes the setup order for its subclasses and connects them to app-wide
 * events. onCreate caches the hosting LibActivity. onCreateView inflates the subclass layout and
 * binds views with ButterKnife. onActivityCreated applies the ad-removal state to the view, runs
 * initUI, initListener and initData in that order, and then registers with EventBus. Ad-removal
 * and logout events reapply that state on the main thread, while onDestroy unregisters, shuts down
 * tasks tied to this fragment and stops the banner.
 */
package com.selsaria.tool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.bean.event.LibLoginOutEvent;
import com.selsaria.tool.bean.event.LibRemoveAdEvent;
import com.selsaria.tool.safe.bean.LibEncryptAddEvent;
import com.selsaria.tool.safe.bean.LibEncryptDeleteEvent;
import com.selsaria.tool.safe.bean.LibEncryptRestoreEvent;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Field;

public abstract class LibFragment extends Fragment {
    protected ImmersionBar mImmersionBar;
    private View contentView;
    /**
     * Set in onCreate by casting the host. The cast fails if the host is not a LibActivity. The
     * toast and progress helpers forward through this field.
     */
    public LibActivity activity;
    /**
     * Optional and assigned by subclasses. When it is non-null, it is stopped on ad removal and on
     * destroy.
     */
    public AdBannerUtil adBannerUtil;

    /**
     * Layout resource id that onCreateView inflates.
     */
    protected abstract int setContentLayout();

    protected abstract void initUI(View view);

    protected abstract void initListener(View view);

    protected abstract void initData();

    /**
     * 设置状态栏颜色及文字是否暗色
     */
    protected void setStatusBar(int barColor, boolean darkfont) {
        mImmersionBar = ImmersionBar.with(this);
        //可以解决生成的全屏布局控件无法显示在状态栏下
        mImmersionBar.fitsSystemWindows(true, barColor);
        mImmersionBar.statusBarDarkFont(darkfont, 0.2f);
        mImmersionBar.init();
    }

    /**
     * An alternative to setStatusBar: the given view is used as the status bar placeholder, drawn
     * in the given color.
     */
    protected void transparentStatusBar(int lightColor, View showView, boolean darkFont) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarView(lightColor, showView);
        mImmersionBar.statusBarDarkFont(darkFont, 0.2f);
        mImmersionBar.init();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LibUIHelper.setRemoveAd(activity, getView());
        // Subclasses receive the inflated root. By this point activity is set and ButterKnife
        // bindings exist.
        initUI(contentView);
        initListener(contentView);
        initData();
        try {
            // Registration comes after initData, so handlers only run against initialised subclass
            // state. A failure is printed and the fragment carries on unregistered.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (LibActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container.
        contentView = inflater.inflate(setContentLayout(), null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeAdEvent(LibRemoveAdEvent event) {
        // The banner is stopped before the view is updated, and only if a subclass created one.
        if (adBannerUtil != null) {
            adBannerUtil.stop();
        }
        LibUIHelper.setRemoveAd(activity, getView());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutEvent(LibLoginOutEvent event) {
        LibUIHelper.setRemoveAd(activity, getView());
    }

    /**
     * The three encrypt-event handlers are empty hooks that subclasses can override to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLibEncryptAddEvent(LibEncryptAddEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLibEncryptRestoreEvent(LibEncryptRestoreEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLibEncryptDeleteEvent(LibEncryptDeleteEvent event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskExecutor.shutdown(this);
        EventBus.getDefault().unregister(this);
        if (adBannerUtil != null) {
            adBannerUtil.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // 通过反射将子 Fragment 管理器字段设为可访问
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These helpers depend on activity from onCreate, so they are meant to be called once the
     * fragment has been created.
     */
    public void showToast(String text) {
        activity.showToast(text);
    }

    public void showProgressDialog(String message) {
        activity.showProgressDialog(message);
    }

    public void updateProgressDialog(String message) {
        activity.updateProgressDialog(message);
    }

    public void hideProgressDialog() {
        activity.hideProgressDialog();
    }
}
