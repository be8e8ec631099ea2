/*
 * Changes the pose password after the old one is verified. One callback serves two phases switched
 * by isOldPass. First, the input digest must match "pose_pass_word", which switches the screen to
 * new-password mode. Then the new password is entered twice and stored as a digest on a match, and
 * handler message 1 closes the page 600 ms later.
 */
package com.velvafen.safe.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvafen.safe.R;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.protect.ProtectPoseActivity;
import com.velvafen.safe.util.Md5Util;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

/**
 * 修改伪装密码时验证密码
 * <p>
 */

public class PasswordPoseResetActivity extends PasswordBaseActivity {

    /**
     * Empty until the first new-password entry; a non-empty value means the next entry is the
     * confirmation.
     */
    private String newPassword = StringUtil.EMPTY; // 输入的新密码
    private boolean isOldPass = true; // 标志是否正在验证原密码

    public static void lunch(Activity from) {
        Intent intent = new Intent();
        intent.setClass(from, PasswordPoseResetActivity.class);
        BaseActivity.startWithFlags(from, intent);
    }

    @Override
    protected void initData() {
        passwordTitle.setText("请输入原伪装密码");
    }

    @Override
    protected void initListener() {

        passwordView.setCallBack(inputPass -> {
            // 先验证原密码
            if (isOldPass) {
                String oldPass = LibSPUtil.getInstance().getString("pose_pass_word");
                // A wrong old password leaves isOldPass true, so the next entry is checked against
                // the old password again.
                if (oldPass.equals(Md5Util.md5(inputPass))) {
                    // 设置新密码
                    setNormalState("请输入新密码");

                    setActionTitle("设置新密码");
                    setRightIcon(R.drawable.ic_refresh);
                    // Swaps the forgot-password text for the refresh icon that onRightClick
                    // handles.
                    setRightText(null);

                    isOldPass = false;
                } else {
                    setErrState("密码错误", "请输入原密码");
                    return;
                }
                // 验证成功，设置密码
            } else {
                if (StringUtil.isEmpty(newPassword)) {
                    newPassword = inputPass;
                    setNormalState("再次输入新密码");
                } else {
                    if (newPassword.equals(inputPass)) {
                        // 保存到本地
                        LibSPUtil.getInstance().put("pose_pass_word", Md5Util.md5(inputPass));
                        setNormalState("密码设置完毕");
                        showToast("密码设置完毕");

                        handler.sendEmptyMessageDelayed(1, 600);
                    } else {
                        // A mismatch keeps newPassword, so only the confirmation needs retyping.
                        setErrState("密码不一致", "请输入密码");
                        return;
                    }
                }
            }

        });
    }

    @Override
    protected void initUI() {

        super.initUI();

        setActionTitle("验证密码");
        setRightText("忘记密码");

        description.setVisibility(View.INVISIBLE);
    }

    /**
     * 点击刷新置空
     *
     * @param view 控件
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Drops the first new entry so the next input starts the pair again; isOldPass stays as it
        // is.
        newPassword = null;
        passwordView.clearInput();

        passwordTitle.setText("请输入新密码");
    }

    /**
     * 忘记密码时进入验证页面
     *
     * @param view 控件
     */
    @Override
    public void onRightTextClick(View view) {
        super.onRightTextClick(view);
        // Finishes right away, so leaving ProtectPoseActivity does not return to this page.
        startWithFlags(activity, new Intent(activity, ProtectPoseActivity.class));
        finish();
    }
}
