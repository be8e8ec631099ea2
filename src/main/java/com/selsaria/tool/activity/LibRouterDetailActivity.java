/*
 * Shows one scanned device passed in the intent and lets the user rename it or toggle its known
 * flag. Each change is saved through MacUtil.updateMac and posted as a MacEvent on EventBus, which
 * the list screen's onMacEvent uses to update its entries by IP. initData writes into views bound
 * in initUI, so it relies on initUI running first.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selsaria.tool.R;
import com.selsaria.tool.bean.MacInfo;
import com.selsaria.tool.bean.event.MacEvent;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.MacUtil;
import com.selsaria.tool.util.RequestCode;
import com.selsaria.tool.util.ad.AdFlowUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备详情
 */
public class LibRouterDetailActivity extends LibActivity {

    /**
     * Intent extra key; the MacInfo is read back with getSerializableExtra.
     */
    public final static String MAC_INFO = "mac_info";

    private TextView nameValue;
    private RelativeLayout name;
    private RelativeLayout type;
    private ImageView typeValue;
    private RelativeLayout flowLayout;

    /**
     * This screen's own MacInfo; the list screen learns of edits to it only through the posted
     * MacEvent.
     */
    private MacInfo macInfo;

    public static void lunch(Activity activity, MacInfo macInfo) {
        Intent intent = new Intent();
        intent.putExtra(MAC_INFO, macInfo);
        intent.setClass(activity, LibRouterDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_router_detail;
    }

    @Override
    protected void initData() {
        macInfo = (MacInfo) getIntent().getSerializableExtra(MAC_INFO);
        nameValue.setText(macInfo.getCustom());
        typeValue.setClickable(!macInfo.isMy());
        // The switch icon reflects the known flag, and toggleKnownState redraws it the same way.
        typeValue.setImageResource(macInfo.isKnown() ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        new AdFlowUtil(activity).loadFlow(flowLayout, LibUIHelper.getScreenDPWidth(activity), AdFlowUtil.FlowType.HORIZONTAL);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.name).setOnClickListener(v -> editDeviceName(v));
        findViewById(R.id.type_value).setOnClickListener(v -> toggleKnownState(v));
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        setStatusBar(R.color.white, true);
        setActionTitle("设备详情");
        nameValue = findViewById(R.id.name_value);
        name = findViewById(R.id.name);
        type = findViewById(R.id.type);
        typeValue = findViewById(R.id.type_value);
        flowLayout = findViewById(R.id.flowLayout);
    }

    private void editDeviceName(View v) {
        // The edited name comes back through onActivityResult under RequestCode.INPUT_NAME.
        LibInputActivity.lunch(activity, "设备名称", "请输入设备名称", macInfo.getCustom(), RequestCode.INPUT_NAME, 8, false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is read only on RESULT_OK for this request, so a cancelled edit leaves the name
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == RequestCode.INPUT_NAME) {
            macInfo.setCustom(data.getStringExtra(LibInputActivity.NEW_VALUE));
            nameValue.setText(macInfo.getCustom());
            // Saved before posting, so the event reports the stored state.
            MacUtil.updateMac(macInfo);
            EventBus.getDefault().post(new MacEvent(macInfo));
        }
    }

    private void toggleKnownState(View v) {
        // The flag is flipped, the icon redrawn, the change saved and then broadcast, the same
        // order as a rename.
        macInfo.setKnown(!macInfo.isKnown());
        typeValue.setImageResource(macInfo.isKnown() ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        MacUtil.updateMac(macInfo);
        EventBus.getDefault().post(new MacEvent(macInfo));
    }
}
