/*
 * Runs a social login behind an agreement check. Each login button goes through the agreement
 * view's checkAgree, then LibLoginUtil.login with "WX" or "QQ". On success the user info is stored
 * in Hawk, the token in LibSPUtil, and a LibLoginEvent is posted on the default EventBus. next()
 * then opens a follow-up screen chosen by VIP state and the pay flag, and closes this one. Every
 * activity result is also forwarded to UMShareAPI.
 */
package com.selsaria.tool.activity;

import com.orhanobut.hawk.Hawk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selsaria.tool.R;
import com.selsaria.tool.bean.LibUserInfo;
import com.selsaria.tool.bean.event.LibLoginEvent;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.view.LibLoginAgreement;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

public class LibLoginActivity extends LibActivity {
    private static final String PAY = "pay";
    private LibLoginAgreement agreement;
    /**
     * Set from the PAY extra; decides where a non-VIP user goes after logging in.
     */
    private boolean pay;
    private ImageView ivLogo;

    public static void lunch(Activity activity, boolean pay) {
        Intent intent = new Intent();
        intent.putExtra(PAY, pay);
        intent.setClass(activity, LibLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * VIP users go to LibVipActivity; other users go to LibOpenVipActivity when pay is set, else
     * to LibTaskActivity; this screen finishes in every case.
     */
    private void next() {
        if (LibLoginUtil.isVip()) {
            LibVipActivity.lunch(activity);
        } else {
            if (pay) {
                LibOpenVipActivity.lunch(activity);
            } else {
                LibTaskActivity.lunch(activity);
            }
        }
        finish();
    }


    private void onWxClick(View view) {
        login(view);
    }

    private void onQqClick(View view) {
        login(view);
    }

    private void startLogin(View view) {
        showProgressDialog("登录中，请稍后");
        // Only the R.id.wx view selects "WX"; any other view ID selects "QQ".
        LibLoginUtil.login(activity, view.getId() == R.id.wx ? "WX" : "QQ", new LibLoginUtil.onLoginListener() {
            @Override
            public void onSuccess(LibUserInfo userInfo) {
                hideProgressDialog();
                LibUIHelper.showToast("登录成功");
                Hawk.put("lib_user_info", userInfo);
                LibSPUtil.getInstance().put("token", userInfo.getToken());//保存token
                // Posted before next() so listeners see the login before this screen closes.
                EventBus.getDefault().post(new LibLoginEvent());
                next();
            }

            @Override
            public void onError() {
                // The dialog is closed and nothing is retried; the user can tap a button again.
                LibUIHelper.showToast("登录失败");
                hideProgressDialog();
            }
        });
    }


    private void login(View view) {
        // startLogin is handed to checkAgree as a callback, so login starts only if the agreement
        // view invokes it.
        agreement.checkAgree(() -> startLogin(view));
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_login;
    }

    @Override
    protected void initData() {
        // Defaults to false when started without the extra.
        pay = getIntent().getBooleanExtra(PAY, false);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.wx).setOnClickListener(view -> onWxClick(view));
        findViewById(R.id.qq).setOnClickListener(view -> onQqClick(view));
    }

    @Override
    protected void initUI() {
        setActionTitle("登录");
        setToolBar(R.color.white, true);
        ivLogo = findViewById(R.id.logo);
        agreement = findViewById(R.id.agreement);
        agreement.setGaryStyle();
        Drawable logo = LibUIHelper.getLogo();
        // If getLogo returns null, the layout's own image stays.
        if (logo != null) ivLogo.setImageDrawable(logo);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
