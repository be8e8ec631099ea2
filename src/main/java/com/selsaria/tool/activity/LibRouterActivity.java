/*
 * Scans the devices on the connected WiFi and lists them with known and unknown counts. lunch
 * opens the screen only while WiFi is connected, and then only for a VIP user or when the "router"
 * feature is free; otherwise it shows the unlock dialog or a toast. initUI binds the views and the
 * list header that getData writes into, so it has to run before initData. MacUtil.readArp hands
 * the device list to startScanAnimation. There a timer drives a 100-step progress animation and
 * then swaps in the result list. MacEvents posted from the detail screen update matching entries
 * by IP and re-sort the list.
 */
package com.selsaria.tool.activity;

import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.selsaria.tool.R;
import com.selsaria.tool.adapter.MacAdapter;
import com.selsaria.tool.bean.ComparatorMac;
import com.selsaria.tool.bean.MacInfo;
import com.selsaria.tool.bean.RadarInfo;
import com.selsaria.tool.bean.event.MacEvent;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.MacUtil;
import com.selsaria.tool.util.NetworkUtils;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.selsaria.tool.util.ad.AdBigInterUtil;
import com.selsaria.tool.util.ad.AdFlowUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LibRouterActivity extends LibActivity {

    /**
     * Backing list of the adapter; it is refilled in place with clear and addAll so the adapter
     * keeps the same reference.
     */
    private List<MacInfo> list = new ArrayList<>();

    private MacAdapter adapter;
    private LinearLayout progressLayout, routerLayout;
    private RelativeLayout flowLayout, flowLayout2;
    private ImageView topImage;

    private TextView count;
    private BGAProgressBar progress;
    private TextView mac;
    private LinearLayout content;
    private SwipeRecyclerView recyclerView;
    private TextView routerCount;
    private TextView routerWifi;
    private TextView countKnown;
    private TextView countUnknown;

    /**
     * Timer tick count from 0 to 100, also used directly as the progress bar value.
     */
    private int percent = 0;

    /**
     * One RadarInfo per scanned device, keyed by its index in the scan list; only its size is read
     * in this class.
     */
    private SparseArray<RadarInfo> mData = new SparseArray<>();

    public static void lunch(LibActivity activity) {
        if (LibMiscUtils.isWifiConnected(activity)) {
            Intent intent;
            // Both allowed cases build the same intent; they differ only from the locked case,
            // which shows the dialog and returns.
            if (LibLoginUtil.isVip()) {
                intent = new Intent();
            } else if (LibLoginUtil.isFree("router")) {
                intent = new Intent();
            } else {
                LibUIHelper.showUnLockDialog(activity, "蹭网检测");
                return;
            }
            intent.setClass(activity, LibRouterActivity.class);
            activity.startActivity(intent);
        } else {
            activity.showToast("请先连接WIFI");
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_router;
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // 获取WIFI名称
        routerWifi.setText("WIFI：" + NetworkUtils.getWifiName(activity));
        mac.setText("正在搜索连接" + NetworkUtils.getWifiName(activity) + "的设备");
        // The lambda's list parameter is the scan result; it shadows the field, which stays empty
        // until showScanResult fills it.
        MacUtil.readArp(list -> startScanAnimation(list));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUI() {
        setActionTitle("蹭网检测");
        transparentStatusBar(R.id.top_view, false);
        // 头部
        View head = LayoutInflater.from(activity).inflate(R.layout.lib_view_router_head, null);
        head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // 初始化控件
        progress = findViewById(R.id.progress);
        count = findViewById(R.id.count);
        mac = findViewById(R.id.mac);
        content = findViewById(R.id.content);
        progressLayout = findViewById(R.id.progress_layout);
        recyclerView = findViewById(R.id.recyclerView);
        routerLayout = findViewById(R.id.router_layout);
        flowLayout = findViewById(R.id.flowLayout);

        topImage = head.findViewById(R.id.topImage);
        flowLayout2 = head.findViewById(R.id.flowLayout2);
        routerCount = head.findViewById(R.id.router_count);
        routerWifi = head.findViewById(R.id.router_wifi);
        countKnown = head.findViewById(R.id.count_known);
        countUnknown = head.findViewById(R.id.count_unknown);
        routerWifi = head.findViewById(R.id.router_wifi);
        routerLayout = findViewById(R.id.router_layout);
        recyclerView.addHeaderView(head);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new MacAdapter(activity, list, R.layout.lib_item_mac);
        recyclerView.setAdapter(adapter);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity);
        // A VIP user sees the top image, and everyone else sees the second ad slot in its place.
        topImage.setVisibility(LibLoginUtil.isVip() ? View.VISIBLE : View.GONE);
        flowLayout2.setVisibility(LibLoginUtil.isVip() ? View.GONE : View.VISIBLE);
        // Ad widths are the screen width in dp minus 60 for the page slot and minus 20 for the
        // header slot.
        new AdFlowUtil(activity).loadFlow(flowLayout, LibUIHelper.getScreenDPWidth(activity) - 60, AdFlowUtil.FlowType.HORIZONTAL);
        new AdFlowUtil(activity).loadFlow(flowLayout2, LibUIHelper.getScreenDPWidth(activity) - 20, AdFlowUtil.FlowType.HORIZONTAL);
        AdBigInterUtil.getJumpInter(this);
    }

    @Override
    public void onMacEvent(MacEvent event) {
        super.onMacEvent(event);
        MacInfo info = event.getMacInfo();
        // Matched by IP, so every entry with that IP takes the edited flag, custom name and
        // company.
        for (MacInfo macInfo : list) {
            if (macInfo.getIp().equals(info.getIp())) {
                macInfo.setKnown(info.isKnown());
                macInfo.setCustom(info.getCustom());
                macInfo.setCompany(info.getCompany());
            }
        }
        // The sort runs again because a changed known flag can move an entry, and both counts are
        // recomputed after it.
        Collections.sort(list, new ComparatorMac());
        adapter.notifyDataSetChanged();
        countKnown.setText(String.valueOf(MacUtil.getMacCount(list, true)));
        countUnknown.setText(String.valueOf(MacUtil.getMacCount(list, false)));
    }

    private void startScanAnimation(final List<MacInfo> macInfoList) {
        // 初始化扫描数据
        RadarInfo radarInfo;
        for (int i = 0; i < macInfoList.size(); i++) {
            MacInfo macInfo = macInfoList.get(i);
            radarInfo = new RadarInfo();
            radarInfo.setKnown(macInfo.isKnown());
            // Math.random()*1000 rounds to a long from 0 to 1000, and integer division by 100
            // gives 0 to 10; for example, 0.4567 gives 456.7, which rounds to 457 and divides to
            // 4.
            radarInfo.setDistance(Math.round(Math.random() * 10 * 100) / 100);
            mData.put(i, radarInfo);
        }
        // TimerTask runs on the timer's own thread, so every view update goes through runOnUI.
        final Timer timerProgress = new Timer();
        timerProgress.schedule(new TimerTask() {
            @Override
            public void run() {
                percent++;
                // Every tenth tick posts a step from 1 to 10, so the count updates ten times over
                // the scan.
                if (percent % 10 == 0) {
                    final int finalPercent = percent / 10;
                    LibAppUtils.runOnUI(() -> updateScanCount(finalPercent));
                }
                // With an 80 ms delay and period, tick 100 comes at about 8 s. cancel stops later
                // runs, but this run still posts its progress update below.
                if (percent == 100) {
                    // 取消当前任务
                    timerProgress.cancel();
                    // 显示扫描结果
                    LibAppUtils.runOnUIDelayed(() -> showScanResult(macInfoList), 500);
                }
                // 扫描动画进度
                LibAppUtils.runOnUI(() -> updateProgressBar());
            }

            /**
             * 更新扫描数量
             */
            private void updateScanCount(int finalPercent) {
                // The last step always shows the full device count.
                if (finalPercent == 10) {
                    count.setText(String.valueOf(mData.size()));
                } else {
                    // Each step adds about a tenth of the devices, but at least one. With 4
                    // devices, steps 1 to 4 show 1 to 4, steps 5 to 9 return early, and step 10
                    // shows 4. With 25 devices num is 2, giving 2, 4 … 18 and then 25.
                    int num = mData.size() < 10 ? 1 : mData.size() / 10;
                    int temp = finalPercent * num;
                    if (temp > mData.size()) {
                        return;
                    }
                    count.setText(String.valueOf(temp));
                }
            }

            /**
             * 显示扫描结果
             */
            private void showScanResult(List<MacInfo> list) {
                // On the result page the toolbar and status bar turn white, and the progress
                // layout gives way to the list.
                int id = R.color.white;
                setToolBar(id, true);
                setStatusBar(id, true);
                progressLayout.setVisibility(View.GONE);
                routerLayout.setVisibility(View.VISIBLE);
                content.setBackgroundColor(getResources().getColor(R.color.router_bg_content));
                // 加载数据
                LibRouterActivity.this.list.clear();
                LibRouterActivity.this.list.addAll(list);
                routerCount.setText("在线设备：" + LibRouterActivity.this.list.size() + "台");
                Collections.sort(LibRouterActivity.this.list, new ComparatorMac());
                count.setText(String.valueOf(mData.size()));
                countKnown.setText(String.valueOf(MacUtil.getMacCount(LibRouterActivity.this.list, true)));
                countUnknown.setText(String.valueOf(MacUtil.getMacCount(LibRouterActivity.this.list, false)));
                adapter.notifyDataSetChanged();
            }

            private void updateProgressBar() {
                // Reads the shared percent at the moment this runs on the UI thread, which may
                // already be past the tick that posted it.
                progress.setProgress(percent);
            }
        }, 80, 80);
    }
}
