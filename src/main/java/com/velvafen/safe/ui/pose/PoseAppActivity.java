/*
 * Turns the app-disguise mode on or off, keeping the "app_pose" preference,
 * MyApplication.appPoseEnabled and the launcher icon in step. initUI labels the single button from
 * the stored flag. A click either disables right away, or, for VIP users only, shows a confirm
 * dialog whose positive action enables. In both directions the launcher icon is switched and a
 * progress dialog is shown, and the screen finishes after a fixed 8000 ms delay on the UI thread.
 */
package com.velvafen.safe.ui.pose;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.MyApplication;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;

/**
 * 应用伪装
 */
public class PoseAppActivity extends BaseActivity {

    @BindView(R.id.deal)
    Button deal;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_pose_app;
    }

    @Override
    protected void initUI() {
        setActionTitle("应用伪装");
        setToolBar(R.color.white, true);

        // The label is read from the stored flag, so the button always offers the opposite of the
        // current state; a missing key counts as off.
        deal.setText(LibSPUtil.getInstance().getBoolean("app_pose", false) ?
                "关闭应用伪装" : "开启应用伪装");
    }

    @OnClick
    public void onViewClicked() {
        // The branch is chosen from the persisted flag, not from the button text.
        if (!LibSPUtil.getInstance().getBoolean("app_pose", false)) {
            if (LibLoginUtil.isVip()) {
                showAppPoseRulesDialog();
            } else {
                LibUIHelper.showUnLimitDialog(activity, "应用伪装");
            }
        } else {
            // Disabling needs no VIP check and no confirmation. The preference, the label and the
            // application-wide flag are all reset before the icon is switched.
            LibSPUtil.getInstance().put("app_pose", false);
            deal.setText("开启应用伪装");
            MyApplication.getInstance().appPoseEnabled = false;

            showProgressDialog("应用伪装关闭中");

            UiUtils.switchLauncherIcon(false);

            // The screen stays open behind the progress dialog for 8000 ms; onAppPoseDisabled then
            // hides the dialog, shows a toast and finishes.
            LibAppUtils.runOnUIDelayed(() -> {
                onAppPoseDisabled();

            }, 8000);
        }
    }

    private void onAppPoseDisabled() {
        hideProgressDialog();

        showToast("应用伪装关闭成功");
        finish();
    }

    private void showAppPoseRulesDialog() {
        UiUtils.showConfirmDialog(activity, "提示", "请仔细阅读2048游戏进入保险箱的规则，否则将导致无法进入保险箱！"
                , "继续阅读", "确认开启", null, new UiUtils.ClickCallback() {
                    @Override
                    public void onClick() {
                        enableAppPose();
                    }
                });
    }

    private void enableAppPose() {
        LibSPUtil.getInstance().put("app_pose", true);
        // Enabling app disguise also clears the password-disguise flag, so both modes are never
        // stored as on after this method.
        LibSPUtil.getInstance().put("password_pose", false);
        deal.setText("关闭应用伪装");
        MyApplication.getInstance().appPoseEnabled = true;

        showProgressDialog("应用伪装开启中");

        UiUtils.switchLauncherIcon(true);

        LibAppUtils.runOnUIDelayed(() -> {
            onAppPoseEnabled();

        }, 8000);
    }

    private void onAppPoseEnabled() {
        hideProgressDialog();

        showToast("应用伪装开启成功");
        finish();
    }

    /**
     * Starts this screen from the given activity through BaseActivity.startWithFlags, with no
     * extras.
     */
    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PoseAppActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }
}
