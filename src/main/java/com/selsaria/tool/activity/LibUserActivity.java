/*
 * Shows the cached user's profile: VIP status, login channel, numeric ID and last login time. It
 * also offers feedback, logout, and account cancellation behind two confirmation dialogs. initData
 * and initListener use the views that initUI looks up, so initUI must run before both. Logout
 * clears Hawk storage, posts LibLoginOutEvent and closes only this screen. Cancellation waits for
 * the LibUserEngine.restVip request to succeed, then wipes stored data and exits the whole app.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.LibUserInfo;
import com.selsaria.tool.bean.event.LibLoginOutEvent;
import com.selsaria.tool.bean.event.UserCleanEvent;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.LibUserEngine;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LibUserActivity extends LibActivity implements View.OnClickListener {
    private TextView idView;
    private TextView type;
    private TextView time;
    private TextView account;
    private RelativeLayout idLayout;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibUserActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        LibUserInfo libUserInfo = LibLoginUtil.getUserInfo();
        // Only a vip value of exactly 1 counts as VIP; any other value shows the ordinary-user
        // label.
        account.setText(libUserInfo.getVip() == 1 ? "VIP用户" : "普通用户");
        if (StringUtil.isNotEmpty(libUserInfo.getChannel())) {
            // "wx" gets its own label and any other non-empty channel is shown as QQ. An empty
            // channel leaves the layout's default text.
            type.setText(libUserInfo.getChannel().equals("wx") ? "微信" : "QQ");
        }
        // An ID of 0 is treated as "no ID", so the layout's default text stays in place.
        if (libUserInfo.getId() != 0) {
            idView.setText(String.valueOf(libUserInfo.getId()));
        }
        if (libUserInfo.getLastLoginTime() != 0) {
            // The text is built as date, a space, the morning/afternoon marker, then the clock
            // time, all from the same timestamp.
            time.setText(TimeUtil.getYearDayString(libUserInfo.getLastLoginTime()) + " " + TimeUtil.getMorningAfternoon(libUserInfo.getLastLoginTime()) + TimeUtil.getTimeString(libUserInfo.getLastLoginTime()));
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.type_service).setOnClickListener(this);
        findViewById(R.id.act_set_logout).setOnClickListener(this);
        findViewById(R.id.act_set_quit).setOnClickListener(this);
        // The lambda returns true, which consumes the long press so no other long-click handling
        // follows.
        idLayout.setOnLongClickListener(v -> copyId(v));
    }

    private boolean copyId(View v) {
        // Copies whatever the ID view currently shows, which is the layout default when initData
        // skipped an ID of 0.
        LibUIHelper.setClipboard(activity, idView.getText().toString());
        showToast("ID成功复制到粘贴板");
        return true;
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.lib_bg_remove, false);
        setActionTitle("个人中心");
        idView = findViewById(R.id.id);
        time = findViewById(R.id.time);
        type = findViewById(R.id.type);
        account = findViewById(R.id.account);
        idLayout = findViewById(R.id.id_layout);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_user;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.type_service) {
            LibUIHelper.feedBack(activity);
        } else if (v.getId() == R.id.act_set_logout) {
            // First of two confirmations; nothing is sent until both dialogs are confirmed.
            LibUIHelper.showTowButtonDialog(activity, "警告", "注销账号将清除用户信息并退出应用，确定注销", "取消", "确定", null, () -> confirmCancelAccount());
        } else if (v.getId() == R.id.act_set_quit) {
            // Logout clears Hawk storage before posting the event, so subscribers see the cleared
            // store.
            LibHelper.cleanHawk();
            EventBus.getDefault().post(new LibLoginOutEvent());
            finish();
        }
    }

    private void confirmCancelAccount() {
        LibUIHelper.showTowButtonDialog(activity, "警告", "账号注销后被清空资料将无法找回，确定注销？", "取消", "确定", null, () -> cancelAccount());
    }

    private void cancelAccount() {
        showProgressDialog("账号注销中...");
        LibUserEngine.restVip(new LibHttpCallBack() {
            @Override
            public void onError() {
                hideProgressDialog();
            }

            @Override
            public <T> void onSuccess(JSONObject data, T bean) {
                // Subscribers get UserCleanEvent before Hawk and shared preferences are cleared
                // and the app exits.
                EventBus.getDefault().post(new UserCleanEvent());
                hideProgressDialog();
                LibHelper.cleanHawk();
                LibSPUtil.getInstance().clean();
                LibHelper.getApplication().ExitApp();
            }
        });
    }
}
