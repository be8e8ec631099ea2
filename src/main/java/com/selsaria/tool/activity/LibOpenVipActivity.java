/*
 * Sells a VIP membership that removes ads. On start it loads the VIP goods list and shows the
 * first item's price. The submit button creates an order for that item, pays it through the Alipay
 * PayTask, then asks the server to confirm the order. The fields good and ordNo carry state
 * between these asynchronous steps: good must be loaded before a purchase can start, and ordNo,
 * set when the order is created, is what the delayed check queries. On a confirmed order the user
 * info is refetched and cached, ad removal is broadcast, and the screen hands over to
 * LibVipActivity.
 */
package com.selsaria.tool.activity;

import com.orhanobut.hawk.Hawk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.LibGood;
import com.selsaria.tool.bean.LibZfbPayResult;
import com.selsaria.tool.bean.event.LibRemoveAdEvent;
import com.selsaria.tool.bean.vo.LibGoodInfoVo;
import com.selsaria.tool.bean.vo.LibOrderPayVo;
import com.selsaria.tool.bean.vo.LibUserInfoVo;
import com.selsaria.tool.bean.vo.LibZhifuOrderVo;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.LibUserEngine;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.TaskExecutor;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 开通VIP
 */
public class LibOpenVipActivity extends LibActivity {
    private TextView tvPrice;
    private TextView tvSubmit;
    /**
     * Filled from the first goods entry once vipGoodsInfo succeeds; until then it is null and
     * purchaseVip does nothing.
     */
    private LibGood good;
    /**
     * Order number returned by buyVip; verifyVipOrder reads it after payment, so it must be set
     * before payWithAlipay runs.
     */
    private String ordNo;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibOpenVipActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        LibUserEngine.vipGoodsInfo(new LibHttpCallBack() {
            @Override
            public void onError() {

            }

            @Override
            public <T> void onSuccess(JSONObject response, T mBaseVo) {
                LibGoodInfoVo vo = (LibGoodInfoVo) mBaseVo;
                if (vo.isSuccess()) {
                    List<LibGood> goods = vo.getData().getGoodsList();
                    // Only the first goods entry is offered, and its price is written to the price
                    // view as is.
                    good = goods.get(0);
                    tvPrice.setText(String.valueOf(good.getPrice()));
                }
            }
        });
    }

    @Override
    protected void initListener() {
        tvSubmit.setOnClickListener(view -> purchaseVip(view));
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.lib_bg_remove, false);
        setActionTitle("开通会员去广告");

        tvPrice = findViewById(R.id.price);
        tvSubmit = findViewById(R.id.submit);
    }

    private void purchaseVip(View view) {
        // A tap before the goods request has succeeded is ignored without any message.
        if (good != null) {
            LibUserEngine.buyVip(good.getName(), new LibHttpCallBack() {
                @Override
                public void onError() {
                    hideProgressDialog();
                    showToast("获取支付信息失败");
                }

                @Override
                public <T> void onSuccess(JSONObject response, T mBaseVo) {
                    hideProgressDialog();
                    LibOrderPayVo vo = (LibOrderPayVo) mBaseVo;
                    if (vo.isSuccess()) {
                        ordNo = vo.getData().getNo();
                        // payV2 blocks until the payment flow returns, so it is handed to
                        // TaskExecutor rather than called directly inside this callback.
                        TaskExecutor.executeTask(activity, () -> payWithAlipay(vo));
                    } else {
                        showToast("获取支付信息失败");
                    }
                }
            });
        }
    }

    private void payWithAlipay(LibOrderPayVo vo){
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(vo.getData().getContext(), true);
        LibZfbPayResult payResult = new LibZfbPayResult(result);
        // Only a resultStatus equal to "9000" is treated as paid; any other value, including a
        // missing one, goes to the failure toast.
        payResult(TextUtils.equals(payResult.getResultStatus(), "9000"));
    }

    /**
     * 支付结果
     *
     * @param flag 是否支付成功
     */
    private void payResult(boolean flag) {
        if (flag) {
            showProgressDialog("付款确认中");
            // Waits 3000 ms after payment before asking the server for the order state, keeping
            // the progress dialog up meanwhile.
            LibAppUtils.runOnUIDelayed(() -> verifyVipOrder(), 3000L);
        }else {
            showToast("支付失败");
        }
    }

    private void verifyVipOrder() {
        // Only an order whose status equals 6 leads to refetching the user info; any other status
        // hides the dialog and shows the failure toast.
        LibUserEngine.getOrder(ordNo, new LibHttpCallBack() {
            @Override
            public void onError() {
                hideProgressDialog();
                showToast("VIP开通失败，请联系客服解决");
            }

            @Override
            public <T> void onSuccess(JSONObject response, T mBaseVo) {
                LibZhifuOrderVo vo = (LibZhifuOrderVo) mBaseVo;
                if (vo.isSuccess()) {
                    if (vo.getData().getStatus() == 6) {
                        LibUserEngine.getInfo(new LibHttpCallBack() {
                            @Override
                            public void onError() {
                                hideProgressDialog();
                                showToast("VIP开通失败，请联系客服解决");
                            }

                            @Override
                            public <T> void onSuccess(JSONObject response, T mBaseVo) {
                                hideProgressDialog();
                                LibUserInfoVo vo = (LibUserInfoVo) mBaseVo;
                                if (vo.isSuccess()) {
                                    showToast("VIP开通成功");
                                    // Ad removal is broadcast and the fresh user info is cached
                                    // under "lib_user_info" before LibVipActivity opens and this
                                    // screen closes.
                                    EventBus.getDefault().post(new LibRemoveAdEvent());
                                    Hawk.put("lib_user_info", vo.getData());
                                    LibVipActivity.lunch(activity);
                                    finish();
                                }
                            }
                        });
                    } else {
                        hideProgressDialog();
                        showToast("VIP开通失败，请联系客服解决");
                    }
                }
            }
        });
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_open_vip;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
