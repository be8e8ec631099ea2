/*
 * Shows the user's coin balance and task buttons, lets the user earn coins by daily sign-in, a
 * rewarded ad or a store review, and spends coins to turn on the ad-free membership. On start,
 * init either re-submits coins kept locally under "lib_gold" or fetches the user info, and
 * separately asks the server for the review status. Each successful coin or info reply is cached
 * in Hawk under "lib_user_info", and setTaskInfo then redraws the balance and sign-in state from
 * that cache. starTime, set in setTaskInfo, is shared with onClick to decide whether today's
 * sign-in is still open. Rewards for watched ads arrive later as a TaskRewardEvent and go through
 * the same addGold path.
 */
package com.selsaria.tool.activity;

import com.orhanobut.hawk.Hawk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.AddGoldType;
import com.selsaria.tool.bean.LibUserInfo;
import com.selsaria.tool.bean.PraiseInfo;
import com.selsaria.tool.bean.event.LibPraiseEvent;
import com.selsaria.tool.bean.event.LibRemoveAdEvent;
import com.selsaria.tool.bean.event.TaskRewardEvent;
import com.selsaria.tool.bean.vo.LibUserInfoVo;
import com.selsaria.tool.bean.vo.PraiseInfoVo;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.LibUserEngine;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.SoundUtil;
import com.selsaria.tool.util.TimeUtil;
import com.selsaria.tool.util.ad.AdRewardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LibTaskActivity extends LibActivity implements View.OnClickListener {
    private TextView tvGold, tvSign, tvNotice, tvPraise;
    private TextView titlePraise, titleVideo, titleSign;
    /**
     * Start of the current day from TimeUtil.getStartTime; it stays 0 until setTaskInfo has run
     * with a cached user, and sign-in clicks compare the stored sign time against whatever value
     * it holds.
     */
    private long starTime;
    private View praiseLayout;
    /**
     * Coin amounts read once in initUI from LibSPUtil, with defaults of 3000 for the membership
     * price, 300 for the review, and 10 each for sign-in and one ad view.
     */
    private int adGold, praiseGold, signGold, videoGold;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibTaskActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_task;
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.lib_bg_remove, false);
        setActionTitle("做任务开通会员");

        tvGold = findViewById(R.id.gold);
        tvSign = findViewById(R.id.sign);
        tvNotice = findViewById(R.id.notice);
        tvPraise = findViewById(R.id.praise);

        titlePraise = findViewById(R.id.title_praise);
        titleVideo = findViewById(R.id.title_video);
        titleSign = findViewById(R.id.title_sign);
        praiseLayout = findViewById(R.id.praise_layout);

        // The review button stays inert until setPraiseInfo receives status -1 or 2, the only
        // states that allow another attempt.
        tvPraise.setClickable(false);

        adGold = LibSPUtil.getInstance().getInt("adGold", 3000);
        praiseGold = LibSPUtil.getInstance().getInt("praiseGold", 300);
        signGold = LibSPUtil.getInstance().getInt("signGold", 10);
        videoGold = LibSPUtil.getInstance().getInt("videoGold", 10);

        // The whole review task is hidden when LibMiscUtils.isVivoChannel() reports true.
        praiseLayout.setVisibility(LibMiscUtils.isVivoChannel() ? View.GONE : View.VISIBLE);

        // Titles embed the configured amounts; with the defaults the sign-in title shows 10 coins
        // per day and the review title 300 coins.
        titleSign.setText("每日签到（" + signGold + "金币/天）");
        titleVideo.setText("看广告领金币（" + videoGold + "金币/次）");
        titlePraise.setText("应用商店给五星好评（" + praiseGold + "金币）");
    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.sign).setOnClickListener(this);
        findViewById(R.id.video).setOnClickListener(this);
        findViewById(R.id.open).setOnClickListener(this);
        findViewById(R.id.praise).setOnClickListener(this);
    }

    /**
     * Called once a rewarded ad has been closed; credits videoGold coins (10 by default) through
     * addGold, where the VIDEO type brings the sound and toast but no progress dialog.
     */
    @Override
    public void taskRewardEvent(TaskRewardEvent event) {
        super.taskRewardEvent(event);
        addGold(videoGold, AddGoldType.VIDEO);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sign) {
            // Credits sign-in only when the last stored sign time is earlier than today's start,
            // so a second tap on the same day does nothing and shows no message.
            if (LibSPUtil.getInstance().getLong("signTime") < starTime) {
                addGold(signGold, AddGoldType.SIGN);
            }
        } else if (view.getId() == R.id.video) {
            // No coins are given here; the credit arrives later through taskRewardEvent.
            new AdRewardUtil().getAd(activity);
        } else if (view.getId() == R.id.praise) {
            // The first button opens the app market and the second opens the screenshot submission
            // page; coins are granted only after the review is approved, not here.
            LibUIHelper.showTowButtonDialog(activity, null, "提交五星好评并截图后通过审核后将获取" + praiseGold + "金币", "跳转应用商店", "提交好评截图", () -> {
                openAppMarket();
            }, () -> {
                openPraisePage();
            });
        } else if (view.getId() == R.id.open) {
            coinToVip();
        }
    }

    /**
     * Checks the locally cached user first: with no user, or with fewer coins than adGold (for
     * example 2990 against the default 3000), it only shows a toast and never reaches the server.
     * Otherwise, after confirmation, it sends the spend request; on success it caches the returned
     * user, posts LibRemoveAdEvent, opens LibVipActivity and closes this screen.
     */
    private void coinToVip() {
        LibUserInfo info = LibLoginUtil.getUserInfo();
        if (info == null || info.getCoin() < adGold) {
            showToast("您的金币不够，请先赚取金币哦！");
            return;
        }
        // The cancel button gets a null listener, so only the confirm button starts the request.
        LibUIHelper.showTowButtonDialog(activity, null, "是否花" + adGold + "金币开启无广告版", "取消", "确定", null, new LibDialogClickListener() {
            @Override
            public void onClick() {
                showProgressDialog("正在开通会员");
                LibUserEngine.coinToVip(adGold, new LibHttpCallBack() {
                    @Override
                    public void onError() {
                        showToast("开通失败");
                        hideProgressDialog();
                    }

                    @Override
                    public <T> void onSuccess(JSONObject data, T o) {
                        hideProgressDialog();
                        LibUserInfoVo vo = (LibUserInfoVo) o;
                        Hawk.put("lib_user_info", vo.getData());
                        EventBus.getDefault().post(new LibRemoveAdEvent());

                        LibVipActivity.lunch(activity);
                        showToast("恭喜您成功开通会员");
                        finish();
                    }
                });
            }
        });
    }

    private void openAppMarket() {
        LibMiscUtils.openMarket(activity);
    }

    private void openPraisePage() {
        LibPraiseActivity.lunch(activity);
    }

    /**
     * 增加金币与签到
     */
    private void addGold(int gold, AddGoldType type) {
        // Only sign-in and the startup re-submission show a blocking progress dialog; ad rewards
        // post silently, yet both callbacks still call hideProgressDialog for every type.
        if (type == AddGoldType.SIGN || type == AddGoldType.INIT) {
            showProgressDialog("数据请求中...");
        }
        // On error neither "lib_gold" nor "signTime" is changed, so the sign-in button stays open
        // and pending coins remain for the next init.
        LibUserEngine.addCoin(gold, new LibHttpCallBack() {
            @Override
            public void onError() {
                hideProgressDialog();
                showToast("获取信息失败");
            }

            @Override
            public <T> void onSuccess(JSONObject data, T o) {
                hideProgressDialog();
                LibUserInfoVo vo = (LibUserInfoVo) o;
                Hawk.put("lib_user_info", vo.getData());
                // Clears the locally pending coin count once the server has accepted a credit, so
                // init will not submit it again.
                LibSPUtil.getInstance().put("lib_gold", 0);
                if (type == AddGoldType.SIGN) {
                    // The sign time is stored only after the server succeeded, which keeps a
                    // failed sign-in retryable the same day.
                    LibSPUtil.getInstance().put("signTime", System.currentTimeMillis());
                }
                // INIT credits update the screen silently, without sound or toast.
                if (type == AddGoldType.SIGN || type == AddGoldType.VIDEO) {
                    SoundUtil.PlaySound(true, R.raw.gold);
                    showToast("恭喜获取" + gold + "金币");
                }
                setTaskInfo();
            }
        });
    }

    /**
     * 初始化
     */
    private void init() {
        // Coins stored locally under "lib_gold" are pushed to the server first, and addGold's
        // success path redraws the screen; only when nothing is pending is the plain user info
        // fetched.
        int gold = LibSPUtil.getInstance().getInt("lib_gold", 0);
        if (gold > 0) {
            addGold(gold, AddGoldType.INIT);
        } else {
            LibUserEngine.getInfo(new LibHttpCallBack() {
                @Override
                public void onError() {
                    // On error the screen is still drawn from whatever user is already cached.
                    setTaskInfo();
                }

                @Override
                public <T> void onSuccess(JSONObject data, T o) {
                    LibUserInfoVo vo = (LibUserInfoVo) o;
                    // An unsuccessful reply leaves the cache and the screen unchanged.
                    if (vo.isSuccess()) {
                        Hawk.put("lib_user_info", vo.getData());
                        setTaskInfo();
                    }
                }
            });
        }

        // Runs independently of the coin request above; errors are ignored, so the review button
        // keeps its non-clickable initial state.
        LibUserEngine.likeJobView(new LibHttpCallBack() {
            @Override
            public void onError() {
            }

            @Override
            public <T> void onSuccess(JSONObject data, T o) {
                PraiseInfoVo vo = (PraiseInfoVo) o;
                if (vo.isSuccess()) {
                    setPraiseInfo(vo.getData());
                }
            }
        });
    }

    /**
     * 设置好评信息
     */
    private void setPraiseInfo(PraiseInfo info) {
        // Statuses 0 (under review) and 1 (done) grey out and disable the button, -1 (not started)
        // and 2 (rejected) enable it again; any other value leaves the button as it was.
        if (info.getStatus() == 0) {
            tvPraise.setText("审核中");
            tvPraise.setClickable(false);
            tvPraise.setTextColor(Color.parseColor("#a7a7a7"));
            tvPraise.setBackgroundResource(R.drawable.lib_selector_btn_sign_unable);
        } else if (info.getStatus() == -1) {
            tvPraise.setText("开始");
            tvPraise.setClickable(true);
            tvPraise.setTextColor(Color.parseColor("#FFFFFF"));
            tvPraise.setBackgroundResource(R.drawable.lib_selector_btn_sign_enable);
        } else if (info.getStatus() == 1) {
            tvPraise.setText("已完成");
            tvPraise.setClickable(false);
            tvPraise.setTextColor(Color.parseColor("#a7a7a7"));
            tvPraise.setBackgroundResource(R.drawable.lib_selector_btn_sign_unable);
        } else if (info.getStatus() == 2) {
            tvPraise.setText("审核失败");
            tvPraise.setClickable(true);
            tvPraise.setTextColor(Color.parseColor("#FFFFFF"));
            tvPraise.setBackgroundResource(R.drawable.lib_selector_btn_sign_enable);
        }
    }

    /**
     * 设置任务数据
     */
    private void setTaskInfo() {
        // With no cached user nothing is drawn and starTime keeps its previous value.
        LibUserInfo info = LibLoginUtil.getUserInfo();
        if (null != info) {
            tvGold.setText("我的金币：" + info.getCoin());
            starTime = TimeUtil.getStartTime();
            long signTime = LibSPUtil.getInstance().getLong("signTime");
            tvNotice.setText("注:" + adGold + "金币可开通会员");
            // The comparison is strict, so a sign time exactly equal to today's start counts as
            // not signed here, while onClick would also refuse it because it is not earlier.
            if (signTime > starTime) {
                tvSign.setText("已签到");
                tvSign.setTextColor(Color.parseColor("#a7a7a7"));
                tvSign.setBackgroundResource(R.drawable.lib_selector_btn_sign_unable);
            } else {
                tvSign.setText("签到");
                tvSign.setTextColor(Color.parseColor("#FFFFFF"));
                tvSign.setBackgroundResource(R.drawable.lib_selector_btn_sign_enable);
            }
        }
    }

    /**
     * Runs on the main thread, so the review button is updated directly whenever a LibPraiseEvent
     * is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseEvent(LibPraiseEvent event) {
        setPraiseInfo(event.getPraiseInfo());
    }
}
