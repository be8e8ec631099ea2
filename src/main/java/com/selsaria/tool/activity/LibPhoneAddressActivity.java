/*
 * Looks up where a mobile number belongs. Opening the screen and each query are both gated: VIP
 * users, or users for whom "phoneAddress" is free, pass, and anyone else gets an unlock dialog.
 * The number is checked for being empty and then for mobile format before LibPhoneAddressEngine is
 * called. The reply fills province, city and carrier views inside a result panel that starts
 * hidden and is hidden again by the delete button. Titles and labels switch wording on
 * LibMiscUtils.isHwChannel(), and a flow ad plus an interstitial ad are loaded.
 */
package com.selsaria.tool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.bean.PhoneAddress;
import com.selsaria.tool.bean.PhoneAddressVo;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.LibPhoneAddressEngine;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.ad.AdBigInterUtil;
import com.selsaria.tool.util.ad.AdFlowUtil;

import org.json.JSONObject;

public class LibPhoneAddressActivity extends LibActivity {
    private TextView value, province, city, sp;
    private LinearLayout layout_result;
    private Button getAddress;
    private EditText phone;
    private RelativeLayout flowLayout;

    public static void lunch(LibActivity activity) {
        Intent intent;
        // Non-VIP users reach the screen only when "phoneAddress" is free for them; otherwise the
        // unlock dialog is shown and no activity starts.
        if (!LibLoginUtil.isVip()) {
            if (LibLoginUtil.isFree("phoneAddress")) {
                intent = new Intent();
            } else {
                LibUIHelper.showUnLockDialog(activity, "获取手机号码归属地");
                return;
            }
        } else {
            intent = new Intent();
        }
        intent.setClass(activity, LibPhoneAddressActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        AdFlowUtil flowUtil = new AdFlowUtil(activity);
        // The ad width is the screen width in dp minus 60, so a 360 dp wide screen gives a 300 dp
        // wide horizontal flow ad.
        flowUtil.loadFlow(flowLayout, LibUIHelper.getScreenDPWidth(activity)-60, AdFlowUtil.FlowType.HORIZONTAL);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.delete).setOnClickListener(view -> clearInput(view));
        getAddress.setOnClickListener(view -> lookupPhoneAddress(view));
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.phone_address_theme,false);
        setActionTitle(LibMiscUtils.isHwChannel()?"手机归属地":"手机定位");
        value = findViewById(R.id.value);
        province = findViewById(R.id.province);
        city = findViewById(R.id.city);
        sp = findViewById(R.id.sp);
        layout_result = findViewById(R.id.layout_result);
        getAddress = findViewById(R.id.getAddress);
        phone = findViewById(R.id.phone);
        flowLayout = findViewById(R.id.flowLayout);

        // Kept hidden until a lookup reply arrives.
        layout_result.setVisibility(View.GONE);

        getAddress.setText(LibMiscUtils.isHwChannel()?"开始查询":"开始定位");

        value.setText(LibMiscUtils.isHwChannel()?"查询结果":"手机定位结果");


        //广告：插屏
        AdBigInterUtil.getJumpInter(this);
    }

    private void lookupPhoneAddress(View view) {
        // The same gate as lunch is applied again on every tap, not only when the screen opens.
        if (!LibLoginUtil.isVip() && !LibLoginUtil.isFree("phoneAddress")) {
            LibUIHelper.showUnLockDialog(activity, "手机定位");
            return;
        }
        getPhoneAddress();
    }

    private void getPhoneAddress() {
        // Empty input is rejected first, so the format check only ever sees a non-empty string.
        if (StringUtil.isEmpty(phone.getText().toString())) {
            showToast("请输入手机号码");
            return;
        }
        if (!StringUtil.isMobileNumber(phone.getText().toString())) {
            showToast("请输入正确的手机号码");
            return;
        }
        showProgressDialog("获取定位中");
        LibPhoneAddressEngine.getPhoneAddress(phone.getText().toString(), new LibHttpCallBack() {
            @Override
            public void onError() {
                showToast("定位失败");
                hideProgressDialog();
            }

            @Override
            public <T> void onSuccess(JSONObject response, T mBaseVo) {
                showToast("定位成功");
                hideProgressDialog();
                PhoneAddressVo vo = (PhoneAddressVo) mBaseVo;
                // The panel is shown on every success reply, but the fields are rewritten only
                // when the carrier text is non-empty; otherwise they keep their earlier values.
                layout_result.setVisibility(View.VISIBLE);
                if (vo != null && vo.getData() != null && StringUtil.isNotEmpty(vo.getData().getSp())) {
                    PhoneAddress address = vo.getData();
                    // Suffixes are appended to the raw values, so a province "广东" is shown as
                    // "广东省".
                    province.setText(address.getProvince() + "省");
                    city.setText(address.getCity() + "市");
                    sp.setText("中国" + address.getSp());
                }
            }
        });
    }

    private void clearInput(View view) {
        // Clearing the number also hides the result panel, so old results never sit next to an
        // empty field.
        phone.setText(StringUtil.EMPTY);
        layout_result.setVisibility(View.GONE);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_phone_address;
    }
}
