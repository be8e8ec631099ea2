/*
 * Shares files over the local network. Once storage permission is available, getData reads the
 * Wi-Fi name and IP, shows a URL made of the IP and TransferPort's port, and starts
 * TransferServer. If no IP is found, it shows a retry state instead. getData is reached from
 * initData, from both permission callbacks and from the retry row. The cached ipAddress feeds the
 * copy and share actions, the server is stopped in onDestroy, and back presses need confirmation
 * while it runs.
 */
package com.velvafen.safe.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.WifiUtil;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.wifitransfer.TransferPort;
import com.velvafen.safe.wifitransfer.TransferServer;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.ad.AdBannerUtil;

public class WifiTransferActivity extends BaseActivity {
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tv_wifi_name)
    TextView mTvWifiName;
    @BindView(R.id.tv_wifi_ip)
    TextView mTvWifiIp;
    @BindView(R.id.msg2)
    LinearLayout msg2;
    @BindView(R.id.tvRetry)
    TextView tvRetry;
    @BindView(R.id.copy_layout)
    LinearLayout copyLayout;

    /**
     * Set only by getData; the copy and share actions do anything only when it is non-empty.
     */
    private String ipAddress;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, WifiTransferActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    protected void initData() {
        // When the helper does not return true, getData is left to onActivityResult or
        // onRequestPermissionsResult once storage access is granted.
        if (LibUIHelper.showPermissionDialog(this, UiUtils.getStoragePermission())) {
            getData();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        setActionTitle("WIFI传文件");
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LibPermUtil.mangerStorageResult(activity, requestCode)) {
            getData();
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_wifi_transfer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void getData() {
        // DataHelper is initialised before the server starts.
        DataHelper.init();
        String wifiName = WifiUtil.getWifiName(activity);
        if (!TextUtils.isEmpty(wifiName)) {
            mTvWifiName.setText(wifiName);
        } else {
            mTvWifiName.setText("未知wifi");
        }
        // An empty address is treated as Wi-Fi being off and switches the screen to the retry
        // state.
        ipAddress = WifiUtil.getIpAddress(activity);
        if (!TextUtils.isEmpty(ipAddress)) {
            msg2.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            tvContent.setText("请在电脑浏览器的地址栏输入");
            mTvWifiIp.setVisibility(View.VISIBLE);
            mTvWifiIp.setText("http://" + WifiUtil.getIpAddress(activity) + ":" + TransferPort.getPort());
            // Called on every successful getData, including after Retry or a repeated permission
            // callback.
            TransferServer.start();
        } else {
            tvContent.setText("请开启wifi并重试");
            mTvWifiIp.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.GONE);
            msg2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRightTextClick(View view) {
        super.onRightTextClick(view);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping here ties the server's life to this screen; finishing from the back-press
        // dialog also ends up here.
        TransferServer.stop();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission itself rather than the request code or grantResults.
        if (LibPermUtil.checkStoragePerm(activity)) {
            getData();
        }
    }

    @OnClick({R.id.tvRetry, R.id.tv_hint1, R.id.tv_hint2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hint2:
                if (!StringUtil.isEmpty(ipAddress)) {
                    UiUtils.copyToClipboard(activity, "http://" + ipAddress + ":" + TransferPort.getPort());
                    showToast("成功复制到粘贴板");
                }
                break;
            case R.id.tv_hint1:
                if (!StringUtil.isEmpty(ipAddress)) {
                    Intent intent = new Intent();
                    // Opens the system share flow with the URL as plain text.
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "http://" + ipAddress + ":" + TransferPort.getPort());
                    intent.setType("text/plain");
                    BaseActivity.startWithFlags(activity, intent);
                }
                break;
            case R.id.tvRetry:
                // Retry repeats the whole permission check, not just the network lookup.
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the server runs, leaving needs confirmation; confirming calls finish, so onDestroy
        // still stops the server.
        if (TransferServer.isRunning) {
            UiUtils.showConfirmDialog(this, "提示", "确定要关闭？Wifi传文件将会中断！", "取消", "确定", null,
                    new UiUtils.ClickCallback() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }
}
