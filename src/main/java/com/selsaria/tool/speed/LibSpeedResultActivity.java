/*
 * Shows a saved speed-test result. lunch packs a SpeedInfo and a history flag into the Intent, and
 * initData reads them back and fills the views that initUI looked up. Each measurement section
 * (ping, download, upload) is written only when its value is above zero, so a missing measurement
 * keeps the layout's own text. setNetWorkInfo fills the speed badge, the network name and the IP
 * line. initData also starts the ad loaders before it reads the extras.
 */
package com.selsaria.tool.speed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.speed.bean.SpeedInfo;
import com.selsaria.tool.speed.bean.SpeedResult;
import com.selsaria.tool.speed.core.SpeedUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.NetworkUtils;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TimeUtil;
import com.selsaria.tool.util.ad.AdBigInterUtil;
import com.selsaria.tool.util.ad.AdFlowUtil;

public class LibSpeedResultActivity extends LibActivity {
    public static final String SPEED_INFO = "speedInfo";
    public static final String HISTORY = "history";
    private ProgressBar progressBar;
    private TextView tvDescription;
    private TextView tvPing;
    private TextView tvDownload;
    private TextView tvUpload;
    private TextView tvSpeed;
    private TextView tvType;
    private TextView tvIp;
    private TextView tvPhone;
    private TextView tvTime;
    private TextView tvDownloadStyle;
    private TextView tvUploadStyle;
    private RelativeLayout flowLayout;

    private int rank;
    private boolean history = false;
    private SpeedInfo speedInfo;

    /**
     * SpeedInfo must be Serializable to travel as an extra, and the target reads it back with
     * getSerializableExtra under the same SPEED_INFO key.
     */
    public static void lunch(Activity activity, SpeedInfo speedInfo, boolean history) {
        Intent intent = new Intent();
        intent.putExtra(SPEED_INFO, speedInfo);
        intent.putExtra(HISTORY, history);
        intent.setClass(activity, LibSpeedResultActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_speed_result;
    }

    @Override
    protected void initData() {
        // Writes to flowLayout and the text views, so it depends on initUI having assigned them
        // first.
        AdBigInterUtil.getInterExceptHW(activity);
        new AdFlowUtil(activity).loadFlow(flowLayout, LibUIHelper.getScreenDPWidth(activity) - 30, AdFlowUtil.FlowType.HORIZONTAL);
        history = getIntent().getBooleanExtra(HISTORY, false);
        // speedInfo is cast straight from the extra, so an Intent started without SPEED_INFO fails
        // at the first getTime call below.
        speedInfo = (SpeedInfo) getIntent().getSerializableExtra(SPEED_INFO);
        tvTime.setText(TimeUtil.getYearDayString(speedInfo.getTime()) + " " + TimeUtil.getMorningAfternoon(speedInfo.getTime()) + TimeUtil.getTimeString(speedInfo.getTime()));
        setNetWorkInfo();
        if (speedInfo.getPingAverSpeed() > 0) {
            tvPing.setText("延迟：" + StringUtil.subZeroAndDot(speedInfo.getPingAverSpeed()) + "ms");
        }
        if (speedInfo.getDownloadMaxSpeed() > 0) {
            // Download speed is shown as a value plus the unit from SpeedResult. Its percent
            // drives both the progress bar and the description, which appends that percent as the
            // share of users nationwide it leads. Upload below shows only the value and unit.
            SpeedResult speedResult = SpeedUtil.getSpeedResult(speedInfo.getDownloadMaxSpeed());
            tvDownloadStyle.setText("下载/" + speedResult.getType());
            tvDownload.setText(String.valueOf(speedResult.getValue()));
            int speedPercent = SpeedUtil.getSpeedPercent(speedInfo.getDownloadMaxSpeed());
            progressBar.setProgress(speedPercent);
            tvDescription.setText(SpeedUtil.getSpeedDescription(speedPercent) + "，领先全国" + speedPercent + "%用户");
        }
        if (speedInfo.getUploadMaxSpeed() > 0) {
            SpeedResult speedResult = SpeedUtil.getSpeedResult(speedInfo.getUploadMaxSpeed());
            tvUploadStyle.setText("上传/" + speedResult.getType());
            tvUpload.setText(String.valueOf(speedResult.getValue()));
        }
        // Company and model are joined with a space. A model with no company is ignored, and with
        // no company the text is 未知 (unknown).
        if (StringUtil.isNotEmpty(speedInfo.getCompany())) {
            if (StringUtil.isNotEmpty(speedInfo.getModel())) {
                tvPhone.setText(speedInfo.getCompany() + " " + speedInfo.getModel());
            } else {
                tvPhone.setText(speedInfo.getCompany());
            }
        } else {
            tvPhone.setText("未知");
        }
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        setStatusBar(R.color.white, true);
        setActionTitle("测速报告");
        flowLayout = findViewById(R.id.flowLayout);
        progressBar = findViewById(R.id.progress);
        tvDescription = findViewById(R.id.description);
        tvPing = findViewById(R.id.ping);
        tvDownload = findViewById(R.id.download);
        tvUpload = findViewById(R.id.upload);
        tvSpeed = findViewById(R.id.speed);
        tvType = findViewById(R.id.type);
        tvIp = findViewById(R.id.ip);
        tvPhone = findViewById(R.id.phone);
        tvTime = findViewById(R.id.time);
        tvDownloadStyle = findViewById(R.id.download_style);
        tvUploadStyle = findViewById(R.id.upload_style);
    }

    @Override
    protected void initListener() {

    }

    private void setNetWorkInfo() {
        // The badge rounds the maximum download up through +1 and truncation, so 12.3 becomes 13
        // and an exact 12.0 also becomes 13. Anything below 1 shows 1.
        double downloadMax = speedInfo.getDownloadMaxSpeed();
        if (downloadMax < 1) {
            tvSpeed.setText("1");
        } else {
            tvSpeed.setText(String.valueOf((int) (downloadMax + 1)));
        }
        int type = speedInfo.getType();
        // 0: no network, 1: wifi, otherwise a mobile network type
        if (type == 0) {
            tvType.setText("未知网络");
            // Hiding the IP here is final: the IP branch below only sets text and never makes the
            // view visible again.
            tvIp.setVisibility(View.GONE);
        } else if (type == 1) {
            tvType.setText(speedInfo.getName());
        } else {
            // A mobile type without a name reads as the type name plus 网络 (network). With a name,
            // the name and the type name are joined directly.
            if (StringUtil.isEmpty(speedInfo.getName())) {
                tvType.setText(NetworkUtils.getTypeName(type) + "网络");
            } else {
                tvType.setText(speedInfo.getName() + NetworkUtils.getTypeName(type));
            }
        }
        String ip = speedInfo.getIp();
        if (StringUtil.isNotEmpty(ip)) {
            tvIp.setText(ip);
        } else {
            tvIp.setVisibility(View.GONE);
        }
    }
}
