/*
 * Turns password disguise on or off under the "password_pose" preference. The flag is written only
 * in the delayed completion callbacks. Enabling, for VIP users only, needs a confirm dialog and
 * then a stored disguise password. If one exists it enables directly; otherwise it opens
 * PasswordPoseRegisterActivity with mode 0 and enables once a PasswordPoseEvent arrives. A
 * right-hand toolbar text opens the reset screen; it is shown only when a disguise password is
 * already set.
 */
package com.velvafen.safe.ui.pose;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.R;
import com.velvafen.safe.bean.eventbus.PasswordPoseEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.password.PasswordPoseRegisterActivity;
import com.velvafen.safe.ui.password.PasswordPoseResetActivity;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

/**
 * 密码伪装
 */
public class PosePasswordActivity extends BaseActivity {

    @BindView(R.id.deal)
    Button deal;

    /**
     * Wait before completion, in ms. It is 2000 normally and is raised to 8000 by
     * enablePasswordPose when app disguise has to be switched off first.
     */
    private long delay = 2000;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_pose_password;
    }

    @Override
    protected void initUI() {
        setActionTitle("密码伪装");
        setToolBar(R.color.white, true);

        deal.setText(LibSPUtil.getInstance().getBoolean("password_pose", false)
                ? "关闭密码伪装" : "开启密码伪装");

        // The reset option appears only once "pose_pass_word_set" is true.
        if (LibSPUtil.getInstance().getBoolean("pose_pass_word_set", false)) {
            setRightText("重设密码");
        }
    }

    @OnClick
    public void onViewClicked() {
        if (!LibSPUtil.getInstance().getBoolean("password_pose", false)) {
            if (LibLoginUtil.isVip()) {
                showPasswordPoseRulesDialog();
            } else {
                LibUIHelper.showUnLimitDialog(activity, "密码伪装");
            }
        } else {
            // Disabling skips the VIP check. The flag stays true until onPasswordPoseDisabled runs
            // 2000 ms later.
            showProgressDialog("密码伪装关闭中");
            LibAppUtils.runOnUIDelayed(() -> {
                onPasswordPoseDisabled();

            }, 2000);
        }
    }

    private void onPasswordPoseDisabled() {
        hideProgressDialog();
        LibSPUtil.getInstance().put("password_pose", false);

        showToast("密码伪装关闭成功");
        finish();
    }

    private void showPasswordPoseRulesDialog() {
        UiUtils.showConfirmDialog(activity, "提示", "为保证正常使用，开启密码伪装前请仔细阅读相关规则！"
                , "继续阅读", "确认开启", null, new UiUtils.ClickCallback() {
                    @Override
                    public void onClick() {
                        verifyPasswordThenEnable();
                    }
                });
    }

    private void verifyPasswordThenEnable() {
        // Both the set flag and a non-empty stored password are required; if either is missing,
        // the user is sent to registration instead.
        if (LibSPUtil.getInstance().getBoolean("pose_pass_word_set", false)
                && StringUtil.isNotEmpty(LibSPUtil.getInstance().getString("pose_pass_word"))) {
            enablePasswordPose();

        } else {
            PasswordPoseRegisterActivity.launch(activity, 0);
        }
    }

    @Override
    public void onPasswordPoseEvent(PasswordPoseEvent event) {
        super.onPasswordPoseEvent(event);

        enablePasswordPose();
    }

    private void enablePasswordPose() {
        showProgressDialog("密码伪装开启中");

        // App disguise is switched off here so both modes are not on together. The icon switch
        // then gets the same 8000 ms wait that PoseAppActivity uses.
        if (LibSPUtil.getInstance().getBoolean("app_pose", false)) {// 如果应用伪装开启着
            delay = 8000;
            UiUtils.switchLauncherIcon(false);
            LibSPUtil.getInstance().put("app_pose", false);
            MyApplication.getInstance().appPoseEnabled = false;
        }

        LibAppUtils.runOnUIDelayed(() -> {
            onPasswordPoseEnabled();

        }, delay);
    }

    private void onPasswordPoseEnabled() {
        hideProgressDialog();
        LibSPUtil.getInstance().put("password_pose", true);
        // Enabling password disguise also stores fingerprint unlock as off.
        LibSPUtil.getInstance().put("open_finger", false);// 关闭指纹

        showToast("密码伪装开启成功");
        finish();
    }

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PosePasswordActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    public void onRightTextClick(View v) {
        super.onRightTextClick(v);

        PasswordPoseResetActivity.lunch(activity);
    }
}
