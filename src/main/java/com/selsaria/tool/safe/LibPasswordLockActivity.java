/*
 * Asks for the saved password and opens the encrypted space when the MD5 of the six digits equals
 * the value stored under safe_pass_word. A wrong entry shows an error, and the keypad resets about
 * a second later.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selsaria.tool.util.LibMD5Utils;
import com.selsaria.tool.util.LibSPUtil;

public class LibPasswordLockActivity extends LibPasswordBaseActivity {

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibPasswordLockActivity.class);
        activity.startActivity(intent);
    }

    private void verifyPassword(String password) {
        String safePassword = LibSPUtil.getInstance().getString("safe_pass_word");
        String inputMD5 = LibMD5Utils.getMD5(password);
        if (inputMD5.equals(safePassword)) {
            setNormalState("验证通过");
            showToast("验证通过");

            // HANDLER_MAIN goes through the message queue, so the encrypted space opens after this
            // method returns and finish has already been called.
            mHandler.sendEmptyMessage(HANDLER_MAIN);
            finish();
        } else {
            setErrState("密码错误", "请输入密码");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        passwordView.setCallBack(password -> {
            verifyPassword(password);
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        setActionTitle("验证密码");
        description.setVisibility(View.INVISIBLE);
    }
}
