/*
 * Runs the screen where a new password is typed twice to set it. startWithType passes a type
 * extra, and initUI reads it into passwordType. The password view's callback, onPasswordEntered,
 * then uses that type to choose between queuing messages on the inherited handler and saving an
 * MD5 hash to shared preferences. The first entry waits in the inherited inputBuffer until a
 * second entry confirms or rejects it. Back and the left toolbar button do nothing here.
 */
package com.velvafen.safe.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.Md5Util;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.R;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

public class PasswordRegisterActivity extends PasswordBaseActivity {
    /**
     * Read from the type extra in initUI. It defaults to 0 when the extra is absent, and 3 selects
     * the disguise password.
     */
    private int passwordType;

    public static void startWithType(Activity activity, int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(activity, PasswordRegisterActivity.class);
        // Type 0 opens with the zoom animation; every other type uses the shared flag-based start.
        if (type == 0) {
            UiUtils.startActivityWithAnimation(activity, intent, R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        } else {
            BaseActivity.startWithFlags(activity, intent);
        }
    }

    private void setPasswordViewCallBack() {
        passwordView.setCallBack(s -> onPasswordEntered(s));
    }

    private void onPasswordEntered(String password) {
        // An empty buffer means this is the first entry, so it is kept and the next entry is
        // compared against it.
        if (StringUtil.isEmpty(inputBuffer)) {
            inputBuffer = password;
            setNormalState("请再次输入密码");
        } else {
            if (inputBuffer.equals(password)) {
                setNormalState("密码设置完毕");
                showToast("密码设置完毕");
                // Types 0 and 1 write nothing to preferences here; they only queue messages 4 and
                // 1 on the inherited handler, both after 600 ms.
                if (passwordType == 0 || passwordType == 1) {
                    handler.sendEmptyMessageDelayed(4, 600);
                    handler.sendEmptyMessageDelayed(1, 600);
                } else {
                    // Type 3 sets the disguise password, any other type the main one.
                    String key = passwordType == 3 ? "pose_pass_word" : "pass_word";
                    LibSPUtil.getInstance().put(key, Md5Util.md5(password));
                    // The flag is stored beside the hash, for example pass_word with
                    // pass_word_set, or pose_pass_word with pose_pass_word_set for type 3.
                    LibSPUtil.getInstance().put(key + "_set", true);
                    handler.sendEmptyMessageDelayed(3, 600);
                }
            } else {
                setErrState("密码不一致", "请输入密码");
            }
        }
    }

    @Override
    protected void initData() {
        passwordTitle.setText("请输入您的密码");
        // passwordType is read in initUI, so this relies on initUI having run first; only type 0
        // shows the description.
        description.setVisibility(passwordType == 0?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    protected void initListener() {
        setPasswordViewCallBack();
    }

    @Override
    protected void initUI() {
        super.initUI();
        passwordType = getIntent().getIntExtra("type", 0);
        setActionTitle(passwordType == 3 ? "设置伪装密码" : "设置密码");
        setRightIcon(R.drawable.icon_refresh);
        setLeftIcon(0);
        // If a password is marked as set but its stored hash or protect_password is empty, a
        // one-button notice asks the user to set both again.
        if (LibSPUtil.getInstance().getBoolean("pass_word_set", false)) {
            String mainPasswrod = LibSPUtil.getInstance().getString("pass_word");
            String protectPassword = LibSPUtil.getInstance().getString("protect_password");
            if (StringUtil.isEmpty(mainPasswrod) || StringUtil.isEmpty(protectPassword)) {
                LibUIHelper.showOneButtonDialog(activity, null, "因兼容安卓新版本需要,请重新设置密码和密码保护(数据不会丢失)"
                        , "我知道了"
                        , null);
            }
        }
    }

    /**
     * Left empty, so Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onLeftClick(View view) {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Registers the password callback again after a permission result.
        setPasswordViewCallBack();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Clearing the buffer makes the next entry count as the first one again.
        inputBuffer = null;
        passwordView.clearInput();
        passwordTitle.setText("请输入您的密码");
    }
}
