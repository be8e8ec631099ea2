/*
 * Sets the first password in two matching entries, stores its MD5 under safe_pass_word and, 600 ms
 * later, opens the encrypted space and closes this screen.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selsaria.tool.util.LibMD5Utils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

public class LibPasswordRegisterActivity extends LibPasswordBaseActivity {

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibPasswordRegisterActivity.class);
        activity.startActivity(intent);
    }

    private void setPasswordViewCallBack() {

        passwordView.setCallBack(password -> {
            handleRegisterPassword(password);
        });
    }

    private void handleRegisterPassword(String password) {
        // Example: entering 123456 and then 123456 saves the hash. Entering 123456 and then 654321
        // shows the mismatch error and keeps 123456 as the first entry.
        if (StringUtil.isEmpty(lastPassword)) {
            lastPassword = password;
            setNormalState("请再次输入密码");
        } else {
            if (lastPassword.equals(password)) {
                // 两次输入的密码一致才能通过
                setNormalState("密码设置完毕");
                showToast("密码设置完毕");

                String newPasswordMD5 = LibMD5Utils.getMD5(password);
                LibSPUtil.getInstance().put("safe_pass_word", newPasswordMD5);
                // The 600 ms delay lets the success title and toast show before the screen
                // changes.
                mHandler.sendEmptyMessageDelayed(HANDLER_MAIN, 600);
            } else {
                setErrState("密码不一致", "请输入密码");
            }
        }
    }

    @Override
    protected void initData() {
        passwordTitle.setText("请输入您的密码");
    }

    @Override
    protected void initListener() {
        setPasswordViewCallBack();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setActionTitle("设置密码");
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Reset icon: forgets the first entry and clears the keypad so the user starts again.
        lastPassword = null;
        passwordView.clean();
        passwordTitle.setText("请输入您的密码");
    }
}
