/*
 * Runs a network speed test screen that pings a host, then measures download and then upload
 * against it, showing live values on a speedometer, two line charts and text fields. testSpeed
 * resets the display, creates a fresh SpeedInfo and either loads the server list first or pings
 * the current host. Each stage's onFinal hands the same host to the next stage, and each onError
 * moves hostPosition to the next host, wrapping around, and retries that stage. When download
 * finishes, a 15-second message is queued on mHandler; the first upload sample cancels it,
 * otherwise the handler records zero upload speed and ends the run. Both endings open the result
 * screen after one second and finish this activity, while stop() cancels the timeout, stops all
 * three testers and resets the display.
 */
package com.selsaria.tool.speed;


import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.speed.Interface.SpeedDownloadCallBack;
import com.selsaria.tool.speed.Interface.SpeedPingCallBack;
import com.selsaria.tool.speed.Interface.SpeedUploadCallBack;
import com.selsaria.tool.speed.bean.HostInfo;
import com.selsaria.tool.speed.bean.SpeedInfo;
import com.selsaria.tool.speed.bean.SpeedResult;
import com.selsaria.tool.speed.core.SpeedDownload;
import com.selsaria.tool.speed.core.SpeedPing;
import com.selsaria.tool.speed.core.SpeedUpload;
import com.selsaria.tool.speed.core.SpeedUtil;
import com.selsaria.tool.speed.speedview.PointerSpeedometer;
import com.selsaria.tool.util.IPLocationUtil;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.NetworkUtils;
import com.selsaria.tool.util.PhoneBrandUtil;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

/** 网络测速页面 */
public class LibSpeedActivity extends LibActivity implements View.OnClickListener{
    /**
     * chart2 plots download samples and chart3 plots upload samples; each chart holds a single
     * data set, created by addEntry on the first sample.
     */
    private LineChart chart2, chart3;
    private TextView ping;

    //显示消息栏
    private LinearLayout layoutMsg;
    //加载动画
    private AVLoadingIndicatorView loadingView;
    //下载
    private TextView tvDownload;
    //下载速度单位
    private TextView tvDownloadType;
    //上传速度单位
    private TextView tvUploadType;
    //上传
    private TextView tvUpload;
    //显示信息
    private TextView tvMsg;
    //网络类型
    private TextView tvType;
    //手机品牌
    private TextView tvCompany;
    //仪表盘
    private PointerSpeedometer speedView;
    //开始
    private Button btnStart;
    //停止
    private Button btnStop;
    //ping测速
    private SpeedPing speedPing;
    //下载测速
    private SpeedDownload speedDownload;
    //上传测速
    private SpeedUpload speedUpload;
    //测速结果
    private SpeedInfo speedInfo;
    //网络IP地址
    private String netIp;
    //运营商名称
    private String netName;
    //网络类型
    private int netType;
    /**
     * Index into the application's host list, shared by whichever stage is running; stage errors
     * advance it and wrap it to 0 at the list size, and testSpeed sets it back to 0 for every run.
     */
    private int hostPosition = 0;

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_speed;
    }

    @Override
    protected void initUI() {
        setActionTitle("网络测速");
        setToolBar(R.color.white, true);
        setStatusBar(R.color.white, true);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity);
        layoutMsg = findViewById(R.id.layout_msg);
        loadingView = findViewById(R.id.loadingView);
        tvDownload = findViewById(R.id.download_value);
        tvDownloadType = findViewById(R.id.download_type);
        tvUploadType = findViewById(R.id.upload_type);
        tvUpload = findViewById(R.id.upload_value);
        tvMsg = findViewById(R.id.msg);
        tvType = findViewById(R.id.type);
        tvCompany = findViewById(R.id.company);
        speedView = findViewById(R.id.speedView);
        btnStart = findViewById(R.id.start);
        btnStop = findViewById(R.id.stop);
        chart2 = findViewById(R.id.chart2);
        chart3 = findViewById(R.id.chart3);
        ping = findViewById(R.id.ping);

        // The speed_style preference picks the dial scale: styles 0 and 2 get ticks up to 1000,
        // and any other value gets ticks up to 100.
        int style = LibSPUtil.getInstance().getInt("speed_style", 0);
        if (style == 0 || style == 2) {
            speedView.setTicks(0, 5, 10, 50, 100, 250, 500, 750, 1000);//总共9个刻度值
        } else {
            speedView.setTicks(0, 1, 2, 3, 5, 10, 20, 50, 100);//总共9个刻度值
        }

        // The lambda uses the style read above, so a preference change only relabels ticks on a
        // new initUI call. Styles 0 and 1 print the raw tick; other styles scale it, so a tick of
        // 5 prints as 5 × 100 and a tick of 50 prints as 50 ÷ 10 followed by K.
        speedView.setOnPrintTickLabel((position, label) -> {
            if (style == 0 || style == 1) {
                return String.valueOf(label);
            }
            if (label < 10) {
                return String.valueOf(label * 100);
            } else {
                return label / 10 + "K";
            }
        });
    }

    @Override
    protected void initData() {
        // Both charts get their empty LineData here, before reset() calls clearValues on them.
        initChart(chart2);
        initChart(chart3);
        reset();
        // Starts a location lookup with no callback; test() repeats it before each run.
        IPLocationUtil.getLocation(null);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.stop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            // Starting is gated: VIP users, or users with a free allowance under the "testSpeed"
            // key, run the test; anyone else gets the unlock dialog and nothing starts.
            if (LibLoginUtil.isVip() || LibLoginUtil.isFree("testSpeed")) {
                test();
            } else {
                LibUIHelper.showUnLockDialog(activity, "测速");
            }
        } else if (id == R.id.stop) {
            stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps netType current, because getIPInfo and the saved result
        // both read it.
        getNetInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving mid-test stops the tests and the pending upload timeout.
        stop();
    }

    /** 重置 */
    private void reset() {
        // Units follow speed_style: 0 shows Mbps, 1 shows Mb/s, and any other value shows Kb/s.
        // After that, the numbers, the ping label, the needle and both charts all go back to zero.
        int style = LibSPUtil.getInstance().getInt("speed_style", 0);
        if (style == 0) {
            tvDownload.setText("0");
            tvDownloadType.setText("Mbps");
            tvUpload.setText("0");
            tvUploadType.setText("Mbps");
            speedView.setUnit("Mbps");

        } else if (style == 1) {
            tvDownload.setText("0");
            tvDownloadType.setText("Mb/s");
            tvUpload.setText("0");
            tvUploadType.setText("Mb/s");
            speedView.setUnit("Mb/s");

        } else {
            tvDownload.setText("0");
            tvDownloadType.setText("Kb/s");
            tvUpload.setText("0");
            tvUploadType.setText("Kb/s");
            tvUpload.setText("0");
            speedView.setUnit("Kb/s");
        }

        ping.setText("延迟：" + 0 + "ms");

        speedView.speedTo(0.0);

        chart2.clearValues();
        chart3.clearValues();
    }

    private void stop() {
        // Removing message 0 cancels the pending upload timeout, so it cannot open the result
        // screen after the user has stopped the test.
        mHandler.removeMessages(0);
        if (speedPing != null) {
            speedPing.stop();
        }
        if (speedDownload != null) {
            speedDownload.stop();
        }
        if (speedUpload != null) {
            speedUpload.stop();
        }
        btnStop.setVisibility(View.GONE);
        layoutMsg.setVisibility(View.INVISIBLE);
        btnStart.setVisibility(View.VISIBLE);
        reset();
    }

    /** 开始测试 */
    private void test() {
        IPLocationUtil.getLocation(null);
        testSpeed();
    }

    /** 更新网络信息 */
    private void getNetInfo() {
        // netType 0 means no connection and 1 means Wi-Fi; any other value is treated as mobile
        // and shown as the carrier name plus the type name from NetworkUtils. Only that branch
        // updates netName.
        netType = NetworkUtils.getNetWorkStatus(activity);
        tvCompany.setText(PhoneBrandUtil.getCompanyName() + PhoneBrandUtil.getPhoneModel());
        if (netType == 0) {
            tvType.setText("无网络连接");
        } else if (netType == 1) {
            tvType.setText("WIFI");
        } else {
            netName = NetworkUtils.getSimCompany(activity);
            String name = NetworkUtils.getTypeName(netType);
            tvType.setText(netName + name);
        }
    }

    /** 初始化图表 */
    private void initChart(LineChart lineChart) {
        //隐藏描述
        lineChart.getDescription().setEnabled(false);
        //不绘制网格背景
        lineChart.setDrawGridBackground(false);
        //触摸屏幕
        lineChart.setTouchEnabled(false);
        //拖动
        lineChart.setDragEnabled(false);
        //设置缩放（X轴和Y轴就缩放在一起了）
        lineChart.setScaleEnabled(false);
        //双指缩放
        lineChart.setPinchZoom(false);
        //设置背景颜色
        lineChart.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Zero top and bottom offsets let the filled line reach the chart edges; the 10-pixel side
        // offsets keep the first and last points inside the chart.
        lineChart.setViewPortOffsets(10, 0, 10, 0);
        //不显示图例
        lineChart.getLegend().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setEnabled(false);
        //在最后设置图标初始化数据
        lineChart.setData(new LineData());
    }

    /** 测速 */
    private void testSpeed() {
        getNetInfo();

        // Clears any timeout left over from an earlier run before the state is rebuilt.
        mHandler.removeMessages(0);
        hostPosition = 0;

        loadingView.setVisibility(View.VISIBLE);
        layoutMsg.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.GONE);
        btnStop.setVisibility(View.VISIBLE);
        reset();

        // Each run starts with a new SpeedInfo; company and model are only filled when the phone
        // name is non-empty.
        speedInfo = new SpeedInfo();
        if (StringUtil.isNotEmpty(PhoneBrandUtil.getPhoneName())) {
            speedInfo.setCompany(PhoneBrandUtil.getPhoneName());
            speedInfo.setModel(PhoneBrandUtil.getPhoneModel());
        }
        tvMsg.setText("正在寻找最佳服务器");

        // getIPInfo writes into speedInfo, so it must run after the new SpeedInfo exists.
        getIPInfo();

        // A null or empty host list is loaded first, and onServerListLoaded then starts the ping;
        // otherwise the ping starts at once on host 0.
        if (LibHelper.getApplication().host == null || LibHelper.getApplication().host.size() <= 0) {
            SpeedUtil.initServer(activity, this::onServerListLoaded);
        } else {
            testPing(LibHelper.getApplication().host.get(hostPosition));
        }
    }

    /** 获取IP信息 */
    private void getIPInfo() {
        if (netType == 1) {
            // On Wi-Fi the address arrives through the setNetIp callback, so netIp and the saved
            // IP may be set after the ping has started.
            NetworkUtils.getWifiIp(activity, this::setNetIp);
        } else {
            netIp = NetworkUtils.getLocalIp();
            speedInfo.setIp(netIp);
        }
    }

    private void setNetIp(String ip){
        netIp = ip;
        speedInfo.setIp(ip);
    }

    /** 测试服务器网络延迟 */
    private void testPing(HostInfo hostInfo) {
        speedPing = new SpeedPing();
        // onCurrent shows each latency as it comes in and hides the loading spinner; onFinal
        // stores the final ping in speedInfo and starts the download test on the same host.
        speedPing.ping(activity, 4, hostInfo, new SpeedPingCallBack() {
            @Override
            public void onCurrent(int ping) {
                tvMsg.setText("正在测试网络延时");
                LibSpeedActivity.this.ping.setText("延迟：" + ping + "ms");
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFinal(int ping) {
                speedInfo.setPingAverSpeed(ping);
                LibSpeedActivity.this.ping.setText("延迟：" + ping + "ms");
                speedPing.stop();
                testDownload(hostInfo);
            }

            @Override
            public void onError() {
                speedPing.stop();
                // Moves on to the next host, wrapping around: with three hosts, a failure at
                // position 2 makes it 3, which is not below 3, so the ping retries host 0.
                hostPosition++;
                if (hostPosition >= LibHelper.getApplication().host.size()) {
                    hostPosition = 0;
                }
                testPing(LibHelper.getApplication().host.get(hostPosition));
            }
        });
    }

    /** 下载测速 */
    private void testDownload(HostInfo hostInfo) {
        tvMsg.setText("正在测试下载速度");
        loadingView.setVisibility(View.GONE);
        speedDownload = new SpeedDownload();
        speedDownload.download(activity, 8, hostInfo, new SpeedDownloadCallBack() {
            @Override
            public void onCurrent(double downloadSpeed) {
                // SpeedUtil turns the raw speed into display text and a unit, while the needle and
                // the chart get the raw value.
                SpeedResult result = SpeedUtil.getSpeedResult(downloadSpeed);
                tvDownload.setText(result.getValue());
                tvDownloadType.setText(result.getType());
                speedView.speedTo(downloadSpeed);
                addEntry(R.color.chart_download, R.color.chart_download_line, chart2, downloadSpeed);
            }

            @Override
            public void onFinal(double downloadSpeedAverage, double downloadSpeedMax) {
                // After the test the download field shows the maximum speed rather than the
                // average; both values are stored in speedInfo.
                SpeedResult result = SpeedUtil.getSpeedResult(downloadSpeedMax);
                tvDownload.setText(result.getValue());
                tvDownloadType.setText(result.getType());
                speedInfo.setDownloadAverSpeed(downloadSpeedAverage);
                speedInfo.setDownloadMaxSpeed(downloadSpeedMax);

                speedView.stop();
                speedDownload.stop();
                testUpload(hostInfo);
                // The timeout is armed right after the upload starts. If the upload produces no
                // sample within 15 seconds, mHandler finishes the run with zero upload speed.
                mHandler.sendEmptyMessageDelayed(0, 15 * 1000);
            }

            @Override
            public void onError() {
                speedDownload.stop();
                // Same wrap-around host rotation as the ping stage, but it retries only the
                // download, so the ping already stored stays with the earlier host.
                hostPosition++;
                if (hostPosition >= LibHelper.getApplication().host.size()) {
                    hostPosition = 0;
                }
                testDownload(LibHelper.getApplication().host.get(hostPosition));
            }
        });
    }

    /** 上传测速 */
    private void testUpload(HostInfo hostInfo) {
        tvMsg.setText("正在测试上传速度");
        loadingView.setVisibility(View.GONE);
        speedUpload = new SpeedUpload();
        speedUpload.upload(activity, hostInfo, 8, new SpeedUploadCallBack() {
            @Override
            public void onCurrent(double uploadSpeed) {
                // The first upload sample cancels the timeout, and nothing arms it again, so later
                // gaps between samples never end the run.
                mHandler.removeMessages(0);
                SpeedResult result = SpeedUtil.getSpeedResult(uploadSpeed);
                tvUpload.setText(result.getValue());
                tvUploadType.setText(result.getType());
                speedView.speedTo(uploadSpeed);
                addEntry(R.color.chart_upload, R.color.chart_upload_line, chart3, uploadSpeed);
            }

            @Override
            public void onFinal(double uploadSpeedAverage, double uploadSpeedMax) {
                // Removing the timeout here stops the handler from firing after upload success and
                // opening the result screen a second time.
                mHandler.removeMessages(0);
                speedInfo.setUploadAverSpeed(uploadSpeedAverage);
                speedInfo.setUploadMaxSpeed(uploadSpeedMax);
                speedInfo.setName(netName);
                speedInfo.setType(netType);
                speedInfo.setTime(System.currentTimeMillis());

                SpeedResult result = SpeedUtil.getSpeedResult(uploadSpeedMax);
                tvUpload.setText(result.getValue());
                tvUploadType.setText(result.getType());

                speedView.stop();
                btnStop.setVisibility(View.GONE);
                btnStart.setVisibility(View.VISIBLE);
                layoutMsg.setVisibility(View.INVISIBLE);
                // The result screen opens one second later, and then this activity finishes.
                tvMsg.postDelayed(() -> showResultAndFinish(), 1000);
                speedUpload.stop();
            }

            @Override
            public void onError() {
                speedUpload.stop();
                hostPosition++;
                // Same host rotation as the other stages; only the upload is retried, and the
                // timeout armed after the download keeps running.
                if (hostPosition >= LibHelper.getApplication().host.size()) {
                    hostPosition = 0;
                }
                testUpload(LibHelper.getApplication().host.get(hostPosition));
            }

            private void showResultAndFinish() {
                LibSpeedResultActivity.lunch(activity, speedInfo, false);
                LibSpeedActivity.this.finish();
            }
        });
    }

    /**
     * Message 0 is the upload timeout. When it fires, the handler fills the same SpeedInfo fields
     * as a successful upload, with 0.0 for both upload speeds, hides the stop controls, stops the
     * uploader and opens the results after one second.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            speedInfo.setUploadAverSpeed(0.0);
            speedInfo.setUploadMaxSpeed(0.0);
            speedInfo.setName(netName);
            speedInfo.setType(netType);
            speedInfo.setTime(System.currentTimeMillis());
            speedView.stop();
            btnStop.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
            layoutMsg.setVisibility(View.INVISIBLE);
            tvMsg.postDelayed(() -> {
                showResultAndFinish();
            }, 1000);
            if (speedUpload != null) {
                speedUpload.stop();
            }
        }

        private void showResultAndFinish() {
            LibSpeedResultActivity.lunch(activity,speedInfo,false);
            LibSpeedActivity.this.finish();
        }

    };

    /**
     * Reads the application's host list at hostPosition rather than the list passed in.
     */
    private void onServerListLoaded(List<HostInfo> hostList) {
        testPing(LibHelper.getApplication().host.get(hostPosition));
    }

    /** 跳转 */
    public static void lunch(LibActivity act) {
        // Same gate as the start button, but it checks the "speedTest" allowance key. Users who
        // fail it get the unlock dialog and return early, so the intent is never built.
        Intent intent;
        if (LibLoginUtil.isVip()) {
            intent = new Intent();
        } else {
            if (LibLoginUtil.isFree("speedTest")) {
                intent = new Intent();
            } else {
                LibUIHelper.showUnLockDialog(act, "网络测速");
                return;
            }
        }
        intent.setClass(act, LibSpeedActivity.class);
        act.startActivity(intent);
    }

    private void addEntry(int color_fill, int color_line, LineChart lineChart, double speed) {
        // Samples are dropped without error if the chart has no LineData.
        LineData data = lineChart.getData();
        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            if (set == null) {
                set = createSet(color_fill, color_line);
                data.addDataSet(set);
            }
            // Each sample's x value is the current entry count of data set 0, so points land at x
            // = 0, 1, 2 and so on, in arrival order.
            data.addEntry(new Entry(set.getEntryCount(), (float) speed), 0);
            data.notifyDataChanged();
            lineChart.notifyDataSetChanged();
            //可见的范围
            lineChart.setVisibleXRangeMaximum(120F);
            lineChart.moveViewToX(data.getEntryCount());
        }
    }

    private LineDataSet createSet(int color_fill, int color_line) {
        // Builds the single data set for a chart: straight linear segments with a filled area at
        // alpha 110 of 255, a 0.3 line width, no point circles and no value labels.
        LineDataSet lineDataSet = new LineDataSet(null, StringUtil.EMPTY);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(getResources().getColor(color_line));
        lineDataSet.setFillColor(getResources().getColor(color_fill));
        lineDataSet.setLineWidth(0.3f);
        lineDataSet.setFillAlpha(110);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

}
