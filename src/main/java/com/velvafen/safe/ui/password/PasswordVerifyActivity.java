/*
 * Checks an entry against the MD5 hash stored under pass_word. On a match it marks the main
 * password as set, and the disguise password too if one is stored. It then posts an event and
 * queues handler message 3 after 600 ms.
 */
package com.velvafen.safe.ui.password;

import android.view.View;

import com.velvafen.safe.ui.protect.ProtectVerifyActivity;
import com.velvafen.safe.util.Md5Util;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class PasswordVerifyActivity extends PasswordBaseActivity {

    @Override
    protected void initData() {
        passwordTitle.setText("请输入原密码");
    }

    @Override
    protected void initListener() {
        passwordView.setCallBack(s -> verifyPassword(s));
    }

    private void verifyPassword(String s) {
        String passWord = LibSPUtil.getInstance().getString("pass_word");
        if (Md5Util.md5(s).equals(passWord)) {
            setNormalState("验证通过");
            showToast("验证通过");
            LibSPUtil.getInstance().put("pass_word_set", true);
            if (StringUtil.isNotEmpty(LibSPUtil.getInstance().getString("pose_pass_word"))) {
                LibSPUtil.getInstance().put("pose_pass_word_set", true);
            }
            // A new instance of this class is posted as the event, so subscribers can match it
            // only by its type.
            EventBus.getDefault().post(new PasswordVerifyActivity());
            handler.sendEmptyMessageDelayed(3, 600);
        } else {
            setErrState("密码错误", "请输入密码");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        setActionTitle("验证密码");
        setRightText("忘记密码");
        description.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRightTextClick(View view) {
        super.onRightTextClick(view);
        // finish is not called, so this screen stays open behind the protection check.
        ProtectVerifyActivity.lunch(activity);
    }
}
