/*
 * Checks the current password before a change. If the MD5 of the entry equals safe_pass_word, it
 * opens the new-password screen and closes itself; otherwise it shows an error and resets the
 * keypad.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selsaria.tool.util.LibMD5Utils;
import com.selsaria.tool.util.LibSPUtil;

public class LibPasswordResetActivity extends LibPasswordBaseActivity {

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibPasswordResetActivity.class);
        activity.startActivity(intent);
    }

    private void verifyOldPassword(String oldPassword) {
        String safePassword = LibSPUtil.getInstance().getString("safe_pass_word");
        String inputMD5 = LibMD5Utils.getMD5(oldPassword);
        if (safePassword.equals(inputMD5)) {
            // finish runs after the launch, so pressing Back on the new-password screen skips this
            // check.
            LibPasswordNewActivity.lunch(activity);
            finish();
        } else {
            setErrState("密码错误", "请输入原密码");
        }
    }

    @Override
    protected void initData() {
        passwordTitle.setText("请输入原密码");
    }

    @Override
    protected void initListener() {
        passwordView.setCallBack(password -> {
            verifyOldPassword(password);
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        setActionTitle("验证密码");
        description.setVisibility(View.INVISIBLE);
    }
}
