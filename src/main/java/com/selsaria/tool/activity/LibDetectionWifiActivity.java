/*
 * Shows the strength of the connected Wi-Fi network as a gauge, background colour and scrolling
 * history. The static launcher requires an active Wi-Fi connection, then grants access to VIP
 * users or while the feature key is free. initData sets the starting background and starts a 500
 * ms timer that polls NetworkUtils.getWifiLevel on the UI thread and pushes each reading to the
 * views and to the data list shared with the adapter. onDestroy cancels the timer.
 */
package com.selsaria.tool.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;
import com.selsaria.tool.adapter.DetectionAdapter;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.NetworkUtils;
import com.selsaria.tool.util.ad.AdBigInterUtil;
import com.selsaria.tool.util.ad.AdFlowUtil;
import com.selsaria.tool.view.DashboardWifiView;
import com.selsaria.tool.view.SmoothScrollLayoutManager;
import com.velvafen.safe.view.SpacesDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LibDetectionWifiActivity extends LibActivity {

    private DashboardWifiView sesameView;
    private RecyclerView recyclerView;
    private TextView wifiName;
    private DetectionAdapter adapter;
    private RelativeLayout content;
    private List<Integer> data = new ArrayList<>();
    private Timer timer;
    private RelativeLayout flowLayout;

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_detection_wifi;
    }
    /**
     * Without a Wi-Fi connection only a toast is shown and the screen is not opened.
     */
    public static void lunch(LibActivity activity) {
        if(LibMiscUtils.isWifiConnected(activity)){
            if (LibLoginUtil.isVip()) {
                Intent intent = new Intent();
                intent.setClass(activity, LibDetectionWifiActivity.class);
                activity.startActivity(intent);
            } else {
                if (LibLoginUtil.isFree("detectionWifi")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, LibDetectionWifiActivity.class);
                    activity.startActivity(intent);
                } else {
                    LibUIHelper.showUnLockDialog(activity, "WIFI信号检测");
                }
            }
        }else{
            activity.showToast("请先连接WIFI");
        }

    }

    @Override
    protected void initUI() {
        transparentStatusBar(R.id.top_view, false);
        setActionTitle("Wi-Fi信号检测");

        content = findViewById(R.id.content);
        sesameView = findViewById(R.id.sesameView);
        recyclerView = findViewById(R.id.recyclerView);
        wifiName = findViewById(R.id.wifiName);
        flowLayout = findViewById(R.id.flowLayout);

        recyclerView.setLayoutManager(new SmoothScrollLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter reads the same data list that each tick appends to.
        adapter = new DetectionAdapter(activity, data, 115, R.layout.lib_item_detection_wifi);
        recyclerView.addItemDecoration(new SpacesDecoration(0, 10, 0, 0));
        recyclerView.setAdapter(adapter);
        // The network name is read once here; a change of network while the screen is open is not
        // reflected.
        wifiName.setText(NetworkUtils.getWifiName(activity));

        AdBigInterUtil.getJumpInter(this);
        AdFlowUtil adFlowUtil = new AdFlowUtil(activity);
        adFlowUtil.loadFlow(flowLayout,LibUIHelper.getScreenDPWidth(activity)-60, AdFlowUtil.FlowType.HORIZONTAL);
    }
    /**
     * ArgbEvaluator blends the colours channel by channel over 500 ms instead of interpolating the
     * packed ints numerically.
     */
    public void startColorChangeAnim(int[] colors) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(content, "backgroundColor",
                colors);
        objectAnimator.setDuration(500);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks so no new level reads are scheduled after the screen is gone.
        timer.cancel();
    }

    @Override
    protected void initData() {
        // Starting colour until the first tick animates to the level's colours.
        content.setBackgroundColor(0xffff5722);
        timer = new Timer();
        // The first tick runs immediately, then ticks repeat with 500 ms between them.
        timer.schedule(new TimerTask() {

            // Unlike the SIM screen, the level is polled directly on each tick rather than
            // delivered by a callback.
            private void showWifiLevel(){
                int level = NetworkUtils.getWifiLevel(activity);
                sesameView.setSesameValues(level);
                startColorChangeAnim(sesameView.getColors(level));
                data.add(level);
                adapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(data.size()-1);
            }
            @Override
            public void run() {
                // Posted to the UI thread because the views may not be changed from the timer
                // thread.
                LibAppUtils.runOnUI(() -> {
                    showWifiLevel();
                });
            }
        }, 0, 500);
    }

    @Override
    protected void initListener() {


    }
}
