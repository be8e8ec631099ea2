/*
 * Changes the main password in two phases. While verifyingOldPassword is true, each entry is
 * checked against the MD5 hash stored under pass_word, and a match switches the flag to false.
 * After that, two entries of the new password must agree before their hash replaces the old one.
 * The forgot-password text leads to the protection check instead.
 */
package com.velvafen.safe.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvafen.safe.R;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.protect.ProtectVerifyActivity;
import com.velvafen.safe.util.Md5Util;
import com.velvafen.safe.view.PasswordView;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

public class PasswordResetActivity extends PasswordBaseActivity {
    private String firstNewPassword = StringUtil.EMPTY;
    /**
     * True until the old password matches; nothing in this class sets it back to true.
     */
    private boolean verifyingOldPassword = true;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PasswordResetActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    protected void initData() {
        passwordTitle.setText("请输入原密码");
    }

    @Override
    protected void initListener() {
        passwordView.setCallBack(new PasswordView.OnFinishListener() {
            @Override
            public void onFinish(String s) {
                if (verifyingOldPassword) {
                    if (LibSPUtil.getInstance().getString("pass_word").equals(Md5Util.md5(s))) {
                        setNormalState("请输入新密码");
                        setActionTitle("设置新密码");
                        // The refresh icon appears, and the forgot-password text is removed, only
                        // once the old password is verified.
                        setRightIcon(R.drawable.icon_refresh);
                        setRightText(null);
                        verifyingOldPassword = false;
                    } else {
                        setErrState("密码错误", "请输入原密码");
                    }
                } else {
                    // firstNewPassword starts as an empty string, so the first new entry is stored
                    // and the second is compared to it.
                    if (StringUtil.isEmpty(firstNewPassword)) {
                        firstNewPassword = s;
                        setNormalState("再次输入新密码");
                    } else {
                        if (firstNewPassword.equals(s)) {
                            LibSPUtil.getInstance().put("pass_word", Md5Util.md5(s));
                            setNormalState("密码设置完毕");
                            showToast("密码设置完毕");
                            // Only message 1 is queued here, after 600 ms; pass_word_set is left
                            // as it is.
                            handler.sendEmptyMessageDelayed(1, 600);
                        } else {
                            setErrState("密码不一致", "请输入密码");
                        }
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

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Drops the first new entry so the confirm step begins again.
        firstNewPassword = null;
        passwordView.clearInput();
        passwordTitle.setText("请输入新密码");
    }

    @Override
    public void onRightTextClick(View view) {
        super.onRightTextClick(view);
        ProtectVerifyActivity.lunch(activity);
        // Unlike the verify screen, this one finishes after opening the protection check.
        finish();
    }
}
