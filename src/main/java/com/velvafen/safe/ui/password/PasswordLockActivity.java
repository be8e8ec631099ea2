/*
 * Gates entry to the safe behind the stored password or, when enabled, a fingerprint. A typed
 * password is hashed and checked against the main password, then the pose password, and the result
 * sets the application's isPoseMode flag. A match leads to goToMain; a miss runs the base error
 * sequence. Fingerprint identification starts on the first onResume and resumes on later ones.
 * Back navigation is blocked, so only verifying or the forgot-password path leaves the page.
 */
package com.velvafen.safe.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.ui.common.MainActivity;
import com.velvafen.safe.ui.protect.ProtectLockActivity;
import com.velvafen.safe.util.Md5Util;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.R;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

/**
 * 解锁或进入保险箱
 * <p>
 */

public class PasswordLockActivity extends PasswordBaseActivity {

    /**
     * Taken from the "type" extra, which defaults to 0 when absent. launch sets it to 1, and both
     * goToMain and the forgot-password path branch on it.
     */
    private int mode;

    private FingerprintIdentify fingerIdentify; // 指纹识别

    /**
     * Set only by the cancel button, which only hides the layer and blocks resumeIdentify on later
     * onResume calls.
     */
    private boolean fingerCanceled = false; // 用户是否选择取消此次指纹操作

    private void onPasswordComplete(String inputPassword) {
        String oldPassword = LibSPUtil.getInstance().getString("pass_word");
        String posePassword = LibSPUtil.getInstance().getString("pose_pass_word");

        boolean match = false;
        // The main password is checked first, so if both stored digests equal the input, the
        // session is normal, not pose mode. An empty stored pose password is skipped, so no input
        // can enter pose mode until one is set.
        if (Md5Util.md5(inputPassword).equals(oldPassword)) {
            match = true;
            MyApplication.getInstance().isPoseMode = false;
        } else if (StringUtil.isNotEmpty(posePassword) &&
                Md5Util.md5(inputPassword).equals(posePassword)) {
            MyApplication.getInstance().isPoseMode = true;
            match = true;
        }

        if (match) {
            setNormalState("验证通过");
            this.showToast("验证通过");
            goToMain();

        } else {
            setErrState("密码错误", "请输入密码");
        }
    }

    /**
     * 指纹取消事件
     *
     * @param view 控件
     */
    private void onFingerCancelClick(View view) {
        this.fingerLayout.setVisibility(View.GONE);
        fingerCanceled = true;
    }

    /**
     * 跳转到密码锁界面
     *
     * @param from 来自Activity
     */
    public static void launch(Activity from) {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.setClass(from, PasswordLockActivity.class);
        UiUtils.startActivityWithAnimation(from, intent, R.anim.screen_zoom_in, R.anim.screen_zoom_out);
    }

    private void goToMain() {
        // Mode 1 always opens a new main page; any other mode reuses a live MainActivity when one
        // exists.
        if (mode == 1) {
            MainActivity.lunch(activity);

        } else {
            MainActivity mainActivity = MainActivity.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17, a main page counts as live when it is resumed or not finishing, and
                // also not destroyed. Older APIs lack isDestroyed, so there it must be both
                // resumed and not finishing.
                if (mainActivity != null && (mainActivity.isResume ||
                        !mainActivity.isFinishing())
                        && !mainActivity.isDestroyed()) {

                    // 刷新主页面
                    mainActivity.refreshData();
                } else {
                    // 跳转到主页面
                    MainActivity.lunch(activity);
                }

            } else {
                if (mainActivity != null && mainActivity.isResume &&
                        !mainActivity.isFinishing()) {
                    // 刷新主页面
                    mainActivity.refreshData();
                } else {
                    // 跳转到主页面
                    MainActivity.lunch(activity);
                }
            }
        }

        // 关闭当前Activity
        finish();
    }

    @Override
    protected void initData() {
        mode = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initListener() {
        passwordView.setCallBack(this::onPasswordComplete);

        fingerCancel.setOnClickListener(this::onFingerCancelClick);
        // 拦截指纹层的点击
        fingerLayout.setOnClickListener(v -> {

        });
    }

    @Override
    protected void initUI() {

        super.initUI();

        setActionTitle("验证密码");
        setLeftIcon(0);
        setRightText("忘记密码");

        description.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onLeftClick(View view) {
        // 禁止返回上级
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Identification is built and started once per activity instance; later resumes only call
        // resumeIdentify.
        if (fingerIdentify == null) {
            fingerIdentify = new FingerprintIdentify(activity);
            fingerIdentify.setSupportAndroidL(true);
            fingerIdentify.init();
            // The fingerprint layer appears only when the "open_finger" setting is true and the
            // device reports fingerprint support; otherwise the password is the only way in.
            if (LibSPUtil.getInstance().getBoolean("open_finger", false) && fingerIdentify.isFingerprintEnable()) {
                // 开启指纹识别
                this.fingerLayout.setVisibility(View.VISIBLE);
                this.fingerInfo.setText("请验证指纹");

                fingerIdentify.startIdentify(5, new com.wei.android.lib.fingerprintidentify.base.BaseFingerprint.IdentifyListener() {
                    @Override
                    public void onSucceed() {
                        // A fingerprint always opens the normal session, never pose mode.
                        MyApplication.getInstance().isPoseMode = false;
                        fingerInfo.setText("验证成功");
                        goToMain();
                    }

                    @Override
                    public void onFailed(boolean byUser) {
                        // Either start failure hides the layer and leaves password entry as the
                        // only way in.
                        fingerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStartFailedByDeviceLocked() {
                        fingerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNotMatch(int failCount) {
                        fingerInfo.setText("指纹不匹配");
                        LibUIHelper.showShakeAnim(activity, fingerInfo, null);
                    }
                });
            }
        } else {
            // 用户未取消指纹操作时才继续
            if (!fingerCanceled) {
                fingerIdentify.resumeIdentify();
            }
        }
    }

    /**
     * 忘记密码
     *
     * @param view 控件
     */
    @Override
    public void onRightTextClick(View view) {
        super.onRightTextClick(view);
        // Forwards mode to the recovery page and leaves this page open underneath, since finish is
        // not called here.
        ProtectLockActivity.launchWithType(activity, mode);
    }


    /**
     * Skipping super swallows the system back key, matching the blocked left icon.
     */
    @Override
    public void onBackPressed() {

    }

}
