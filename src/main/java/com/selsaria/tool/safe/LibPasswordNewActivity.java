/*
 * Sets a replacement password in two entries. The first is kept in lastPassword and the second
 * must equal it; its MD5 then overwrites safe_pass_word, and the screen closes 600 ms later.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selsaria.tool.R;
import com.selsaria.tool.util.LibMD5Utils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

public class LibPasswordNewActivity extends LibPasswordBaseActivity {

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibPasswordNewActivity.class);
        activity.startActivity(intent);
    }

    private void handleNewPassword(String newPassword) {
        if (StringUtil.isEmpty(lastPassword)) {
            lastPassword = newPassword;
            setNormalState("再次输入新密码");
        } else {
            // On a mismatch lastPassword is kept, so the next entry is compared with the first one
            // again; only the reset icon starts the process over.
            if (lastPassword.equals(newPassword)) {
                // 两次输入的密码一致才能通过
                String newPasswordMD5 = LibMD5Utils.getMD5(newPassword);
                LibSPUtil.getInstance().put("safe_pass_word", newPasswordMD5);

                setNormalState("新密码设置成功");
                showToast("新密码设置成功");

                mHandler.sendEmptyMessageDelayed(HANDLER_CLOSE, 600);
            } else {
                setErrState("密码不一致", "请输入密码");
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        passwordView.setCallBack(password -> {
            handleNewPassword(password);
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        description.setVisibility(View.INVISIBLE);
        setActionTitle("设置新密码");
        // Also disables the keypad for 500 ms through the base class before any input is accepted.
        setNormalState("请输入新密码");
        setRightIcon(R.drawable.icon_ab_rest);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Drops the first entry and empties the keypad. The title is set directly, without the
        // delayed normal-state step.
        lastPassword = null;
        passwordView.clean();
        passwordTitle.setText("请输入新密码");
    }
}
