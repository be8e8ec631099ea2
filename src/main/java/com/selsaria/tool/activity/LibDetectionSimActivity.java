/*
 * Shows the cellular signal level as a gauge, background colour and scrolling history. The static
 * launcher first checks that a SIM card is present, then grants access to VIP users or while the
 * feature key is free. initData starts a 500 ms timer that, on the UI thread, registers one signal
 * listener through NetworkUtils and shows the last level stored in simLevel. onDestroy cancels the
 * timer and unregisters the listener.
 */
package com.selsaria.tool.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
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
import com.selsaria.tool.view.DashboardSimView;
import com.selsaria.tool.view.SmoothScrollLayoutManager;
import com.velvafen.safe.view.SpacesDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LibDetectionSimActivity extends LibActivity {

    private DashboardSimView sesameView;
    private RecyclerView recyclerView;
    private TextView companyName;
    private DetectionAdapter adapter;
    private RelativeLayout content;
    private List<Integer> data = new ArrayList<>();
    private Timer timer;
    private long lastTime;
    // The one signal listener of this screen and the last level it reported (0 = none yet).
    private PhoneStateListener simListener;
    private int simLevel;
    private RelativeLayout flowLayout;


    /**
     * Without a SIM card only a toast is shown; with one, access follows the same VIP or free-key
     * rule as the other detection screens.
     */
    public static void lunch(LibActivity activity) {
        if(LibMiscUtils.hasSimCard(activity)){
            if (LibLoginUtil.isVip()) {
                Intent intent = new Intent();
                intent.setClass(activity, LibDetectionSimActivity.class);
                activity.startActivity(intent);
            } else {
                if (LibLoginUtil.isFree("detectionSim")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, LibDetectionSimActivity.class);
                    activity.startActivity(intent);
                } else {
                    LibUIHelper.showUnLockDialog(activity, "手机信号检测");
                }
            }
        }else{
            activity.showToast("请先插入SIM卡");
        }

    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_detection_sim;
    }

    @Override
    protected void initUI() {
        transparentStatusBar(R.id.top_view, false);
        setActionTitle("手机信号检测");
        content = findViewById(R.id.content);
        sesameView = findViewById(R.id.sesameView);
        recyclerView = findViewById(R.id.recyclerView);
        flowLayout = findViewById(R.id.flowLayout);

        companyName = findViewById(R.id.companyName);
        // The carrier name is read once when the screen is built and is not refreshed.
        companyName.setText(NetworkUtils.getSimCompany(activity));

        recyclerView.setLayoutManager(new SmoothScrollLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Shares the data list with the adapter so levels appended on each tick appear in the
        // history.
        adapter = new DetectionAdapter(activity, data, 120, R.layout.lib_item_detection_wifi);
        recyclerView.addItemDecoration(new SpacesDecoration(0, 10, 0, 0));
        recyclerView.setAdapter(adapter);
        content.setBackgroundColor(0xffff5722);

        AdFlowUtil adFlowUtil = new AdFlowUtil(activity);
        adFlowUtil.loadFlow(flowLayout,LibUIHelper.getScreenDPWidth(activity)-60, AdFlowUtil.FlowType.HORIZONTAL);
        AdBigInterUtil.getJumpInter(this);

    }

    public void startColorChangeAnim(int[] colors) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(content, "backgroundColor",
                colors);
        objectAnimator.setDuration(500);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();

    }

    /**
     * timer.cancel() expects initData to have created the timer. Passing LISTEN_NONE to listen()
     * unregisters the listener so telephony stops calling back into a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (simListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(simListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    protected void initData() {
        timer = new Timer();
        // Runs the first tick at once, then repeats with 500 ms between ticks.
        timer.schedule(new TimerTask() {
             // Pushes one level to the gauge, the animated background and the history list, then
             // scrolls to the newest entry.
             private void showSimLevel(int level) {
                 sesameView.setSesameValues(level);
                 startColorChangeAnim(sesameView.getColors(level));
                 data.add(level);
                 adapter.notifyDataSetChanged();
                 recyclerView.smoothScrollToPosition(data.size()-1);
             }

            private void fetchSimLevel() {
                // The level comes back through a callback rather than a return value. One listener
                // is registered on the first tick; every tick then shows the last level it reported.
                if (simListener == null) {
                    // The callback only stores the level; it is displayed on a later tick, so a
                    // new report is seen within about 500 ms.
                    simListener = NetworkUtils.getSimLevel(activity, level -> simLevel = level);
                }
                // Only negative levels are displayed; the initial 0, which means nothing has been
                // reported yet, is skipped.
                if (simLevel < 0) {
                    showSimLevel(simLevel);
                }
            }

            @Override
            public void run() {
                // Views and the listener are handled on the UI thread, never on the timer thread.
                LibAppUtils.runOnUI(() -> fetchSimLevel());
            }
        }, 0, 500);


    }

    @Override
    protected void initListener() {


    }
}
