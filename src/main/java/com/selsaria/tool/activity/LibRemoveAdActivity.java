/*
 * Screen for removing ads that sends the user on by login and VIP state. When it opens, a VIP user
 * is forwarded to the VIP screen and this one closes. Otherwise the pay and task buttons go
 * through click and next. A logged-in user with no cached info has it fetched and stored first,
 * and then lands on the open-VIP screen, the task screen, or the VIP screen if they turn out to be
 * VIP. A user who is not logged in goes to login with the chosen button. Event callbacks close the
 * screen after ad removal or logout and refresh the avatar after login.
 */
package com.selsaria.tool.activity;

import com.orhanobut.hawk.Hawk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.event.LibLoginEvent;
import com.selsaria.tool.bean.event.LibLoginOutEvent;
import com.selsaria.tool.bean.event.LibRemoveAdEvent;
import com.selsaria.tool.bean.vo.LibUserInfoVo;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.LibUserEngine;
import com.selsaria.tool.util.LibLoginUtil;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

public class LibRemoveAdActivity extends LibActivity implements View.OnClickListener {


    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibRemoveAdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_remove_ad;
    }

    @Override
    protected void initData() {
        // Finishing right after the launch keeps this screen out of the back stack for a VIP user.
        if (LibLoginUtil.isVip()) {
            LibVipActivity.lunch(activity);
            finish();
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.pay).setOnClickListener(this);
        findViewById(R.id.task).setOnClickListener(this);
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.lib_bg_remove, false);
        setActionTitle("去广告");
        // Only sets the avatar icon here; a later login reruns it through loginEvent.
        setUserInfo();
    }

    private void setUserInfo() {
        if (LibLoginUtil.isLogin() && LibLoginUtil.getUserInfo() != null) {
            // The avatar shows only for a logged-in user whose info is cached, on a platform other
            // than the five listed values; otherwise the right icon is left unset.
            if (!LibHelper.getPlf().equals("syn")
                    && !LibHelper.getPlf().equals("contact")
                    && !LibHelper.getPlf().equals("backup")
                    && !LibHelper.getPlf().equals("birthday")
                    && !LibHelper.getPlf().equals("baby")) {
                setRightIcon(LibLoginUtil.getUserInfo().getAvatar(), true);
            }
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The right icon is the avatar set in setUserInfo, so tapping it opens the user screen.
        LibUserActivity.lunch(activity);
    }

    @Override
    public void removeAdEvent(LibRemoveAdEvent event) {
        super.removeAdEvent(event);
        finish();
    }

    @Override
    public void loginEvent(LibLoginEvent event) {
        super.loginEvent(event);
        // A login that completes while this screen is open shows the avatar without reopening the
        // screen.
        setUserInfo();
    }

    @Override
    public void loginOutEvent(LibLoginOutEvent event) {
        super.loginOutEvent(event);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both matched branches overwrite this default, and any other view id returns without
        // acting.
        boolean isPay = true;
        if (v.getId() == R.id.pay) {
            isPay = true;
        } else if (v.getId() == R.id.task) {
            isPay = false;
        } else {
            return;
        }
        click(isPay);
    }

    private void click(boolean isPay) {
        if (LibLoginUtil.isLogin()) {
            // Logged in but nothing cached: the info is fetched first, so the VIP check in next
            // runs on current data.
            if (LibLoginUtil.getUserInfo() == null) {
                showProgressDialog("加载中，请稍后");
                LibUserEngine.getInfo(new LibHttpCallBack() {
                    @Override
                    public void onError() {
                        // On error only the dialog is dismissed and nothing opens; the user has to
                        // tap again.
                        hideProgressDialog();
                    }

                    @Override
                    public <T> void onSuccess(JSONObject object, T data) {
                        LibUserInfoVo vo = (LibUserInfoVo) data;
                        hideProgressDialog();
                        // A response that is not a success also stops here without navigation.
                        if (vo.isSuccess()) {
                            // The returned data is cached in Hawk under "lib_user_info" before
                            // next reads the VIP state.
                            Hawk.put("lib_user_info", vo.getData());
                            next(isPay);
                        }
                    }
                });
            } else {
                next(isPay);
            }
        } else {
            // The button choice is passed along to the login screen as isPay.
            LibLoginActivity.lunch(activity, isPay);
        }
    }

    private void next(boolean isPay) {
        // VIP is checked before the button choice, so either button takes a VIP user to the VIP
        // screen.
        if (LibLoginUtil.isVip()) {
            LibVipActivity.lunch(activity);
            finish();
        } else if (isPay) {
            LibOpenVipActivity.lunch(activity);
        } else {
            LibTaskActivity.lunch(activity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to Umeng's share API, so any Umeng social flow started from this
        // screen gets its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
