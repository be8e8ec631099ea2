/*
 * Shows the VIP screen in its fixed "already VIP" state. Whenever initData runs, ads are switched
 * off through LibAdHelper and LibRemoveAdEvent is broadcast so other subscribers can drop their
 * ads. initUI shows the VIP title and all six check marks, and hides the pay layout and the
 * payment agreement. The screen closes itself on logout. On most platforms, tapping the avatar
 * opens the profile screen.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.event.LibLoginOutEvent;
import com.selsaria.tool.bean.event.LibRemoveAdEvent;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.ad.LibAdHelper;
import com.selsaria.tool.view.LibPayAgreement;

import org.greenrobot.eventbus.EventBus;

public class LibVipActivity extends LibActivity {
    /**
     * Six check-mark images; initUI makes every one of them visible.
     */
    private ImageView check1;
    private ImageView check2;
    private ImageView check3;
    private ImageView check4;
    private ImageView check5;
    private ImageView check6;
    private LibPayAgreement agreement;
    private View payLayout;
    private TextView tvVipTitle;
    private TextView tvNoVipTitle;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibVipActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        // No user or VIP check comes first; opening this screen alone turns ads off.
        LibAdHelper.setHasAd(false);
        EventBus.getDefault().post(new LibRemoveAdEvent());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUI() {
        setToolBar(R.color.lib_bg_remove, false);
        // Every platform except these five shows the avatar on the right, once the user is cached.
        // Tapping it opens the profile screen via onRightClick.
        if (!LibHelper.getPlf().equals("syn") && !LibHelper.getPlf().equals("contact") && !LibHelper.getPlf().equals("backup") && !LibHelper.getPlf().equals("birthday") && !LibHelper.getPlf().equals("baby") && LibLoginUtil.getUserInfo() != null) {
            setRightIcon(LibLoginUtil.getUserInfo().getAvatar(), true);
        }

        setActionTitle("VIP会员");

        check1 = findViewById(R.id.check1);
        check2 = findViewById(R.id.check2);
        check3 = findViewById(R.id.check3);
        check4 = findViewById(R.id.check4);
        check5 = findViewById(R.id.check5);
        check6 = findViewById(R.id.check6);

        agreement = findViewById(R.id.agreement);
        payLayout = findViewById(R.id.pay_layout);

        tvVipTitle = findViewById(R.id.title_vip);
        tvNoVipTitle = findViewById(R.id.title_no_vip);

        // The VIP title is shown and the non-VIP title hidden unconditionally, so this screen
        // never shows the non-VIP variant.
        tvVipTitle.setVisibility(View.VISIBLE);
        tvNoVipTitle.setVisibility(View.GONE);

        check1.setVisibility(View.VISIBLE);
        check2.setVisibility(View.VISIBLE);
        check3.setVisibility(View.VISIBLE);
        check4.setVisibility(View.VISIBLE);
        check5.setVisibility(View.VISIBLE);
        check6.setVisibility(View.VISIBLE);

        // Payment controls are hidden, so nothing on this screen can start a purchase.
        payLayout.setVisibility(View.GONE);
        agreement.setVisibility(View.GONE);
    }

    @Override
    public void loginOutEvent(LibLoginOutEvent event) {
        // The base class handles the logout first; then this screen finishes so it does not stay
        // open for a logged-out user.
        super.loginOutEvent(event);
        finish();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_open_vip;
    }

    @Override
    public void onRightClick(View view) {
        // Reached only when setRightIcon placed the avatar, which initUI skips for the listed
        // platforms or when no user is cached.
        super.onRightClick(view);
        LibUserActivity.lunch(activity);
    }
}
