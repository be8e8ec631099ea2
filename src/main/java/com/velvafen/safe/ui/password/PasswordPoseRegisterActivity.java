/*
 * Sets the pose password through two matching entries. The first entry is refused if its digest
 * equals the stored main password; otherwise it is kept in inputBuffer. A matching second entry
 * stores its digest under "pose_pass_word", sets "pose_pass_word_set" to true and closes the page
 * 600 ms later. A mismatch runs the error sequence but keeps the first entry, so only the
 * confirmation is retyped.
 */
package com.velvafen.safe.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.eventbus.PasswordPoseEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.Md5Util;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 伪装密码注册
 * <p>
 */

public class PasswordPoseRegisterActivity extends PasswordBaseActivity {

    /**
     * Read from the "type" extra. With 0, the page starts with the zoom animation and posts
     * PasswordPoseEvent when done; other values do neither.
     */
    private int mode;

    private void editComplete(String editPassword) {
        if (StringUtil.isEmpty(inputBuffer)) {
            String password = LibSPUtil.getInstance().getString("pass_word");
            // Matches the stored main password against the Md5Util.md5 digest of the input, the
            // same form PasswordLockActivity checks.
            if (password.equals(Md5Util.md5(editPassword))) {
                setErrState("伪装密码不能与保险箱密码相同",
                        "请输入密码");
                return;
            }
            // 保存第一次输入结果
            inputBuffer = editPassword;
            setNormalState("请再次输入密码");
        } else {
            if (inputBuffer.equals(editPassword)) {
                setNormalState("密码设置完毕");

                this.showToast("密码设置完毕");
                LibSPUtil.getInstance().put("pose_pass_word", Md5Util.md5(editPassword));
                LibSPUtil.getInstance().put("pose_pass_word_set", Boolean.TRUE);

                // The delay keeps the 密码设置完毕 tip on screen before the page closes.
                LibAppUtils.runOnUIDelayed(this::finishSetup, 600);

            } else {
                setErrState("密码不一致", "请输入密码");
            }
        }
    }

    /**
     * 结束设置
     */
    private void finishSetup() {
        if (mode == 0) {
            EventBus.getDefault().post(new PasswordPoseEvent());
        }
        this.finish();
    }

    /**
     * 跳转到伪装密码设置界面
     *
     * @param from 来自Activity
     * @param mode 类型
     */
    public static void launch(Activity from, int mode) {
        Intent intent = new Intent();
        intent.putExtra("type", mode);
        intent.setClass(from, PasswordPoseRegisterActivity.class);
        if (mode == 0) {
            UiUtils.startActivityWithAnimation(from, intent, R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        } else {
            BaseActivity.startWithFlags(from, intent);
        }
    }

    @Override
    protected void initData() {
        mode = getIntent().getIntExtra("type", 0);
        passwordTitle.setText("请输入您的密码");
    }

    @Override
    protected void initListener() {
        passwordView.setCallBack(this::editComplete);
    }

    @Override
    protected void initUI() {

        super.initUI();

        setActionTitle("设置伪装密码");
        setRightIcon(R.drawable.ic_refresh);
    }

    /**
     * 点击刷新置空
     *
     * @param view 控件
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Clearing the buffer restarts the flow at the first entry.
        inputBuffer = null;
        passwordView.clearInput();

        passwordTitle.setText("请输入您的密码");
    }
}
