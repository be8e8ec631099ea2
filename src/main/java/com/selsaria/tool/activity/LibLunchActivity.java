/*
 * Base launch screen for subclasses. onCreate shows a full-screen layout, builds an AdSplashUtil
 * on the ad container, works out whether this is a restart, and then calls the subclass's initUI
 * and initData. init() fetches app parameters from ParamEngine and starts the splash ad. If
 * parameters were saved on an earlier run, the ad starts at once; otherwise it starts after the
 * first successful fetch. Moving on to the main screen goes through messages on the protected
 * handler, which this class does not assign. canJump makes that jump wait until the screen is in
 * front.
 */
package com.selsaria.tool.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.selsaria.tool.Interface.LibPermClickListener;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.Perm;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.ParamEngine;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.ad.AdSplashUtil;

import java.util.List;

import org.json.JSONObject;

public abstract class LibLunchActivity extends AppCompatActivity {

    /**
     * Message codes sent to handler; the handling of each code lives with whoever assigns handler.
     */
    protected static final int HANDLER_GO_MAIN = 0;
    protected static final int HANDLER_GO_DELAY = 1;
    protected static final int HANDLER_GO_SPLASH = 2;
    /**
     * Intent extra marking a restart; with it set, goMain finishes this screen instead of sending
     * HANDLER_GO_MAIN.
     */
    protected static final String RESTART = "restart";
    protected Handler handler;
    /**
     * Cleared by onPause and set again by onResume and next(); it is true only while the screen is
     * in front or a jump is waiting.
     */
    protected boolean canJump = false;
    protected boolean restart = false;
    protected AdSplashUtil adSplashUtil;
    protected View bg;

    protected abstract void initUI();

    protected abstract void initData();

    protected abstract void initProtocol(JSONObject jsonObject);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_act_lunch);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();

        FrameLayout adLayout = findViewById(R.id.adLayout);
        adSplashUtil = new AdSplashUtil(this, adLayout);

        restart = getIntent().getBooleanExtra(RESTART, false);

        if (!isTaskRoot()) { //非任务根且由启动器打开时按重启处理
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher ACTION_MAIN intent counts here; other intents keep the value read
            // from the extra.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                restart = true;
            }
        }
        bg = findViewById(R.id.bg);
        initUI();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    /**
     * first is true only when no parameters were saved before; then the splash ad starts only
     * after this fetch succeeds, so an error or a null response leaves it unstarted.
     */
    private void getAppParam(boolean first) {
        ParamEngine.getParam(LibHelper.getPlf(), new LibHttpCallBack() {
            @Override
            public <T> void onSuccess(JSONObject jsonObject, T t) {
                if (jsonObject == null) return;
                try {
                    LibHelper.setCommonParam(jsonObject);
                    // The saved flag is written before initProtocol and the ad. If either throws,
                    // the exception is only printed and the flag stays set, so the next launch
                    // takes the saved-parameter path.
                    LibSPUtil.getInstance().put("init_param", true);
                    initProtocol(jsonObject);
                    if (first) {
                        adSplashUtil.iniAD();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    private void init() {
        LibHelper.init();
        // With saved parameters, the refresh runs in the background and the ad starts without
        // waiting for it.
        if (LibSPUtil.getInstance().getBoolean("init_param", false)) {
            getAppParam(false);
            adSplashUtil.iniAD();
        } else getAppParam(true);//首次获取参数
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs init() for any permission result, granted or not; grantResults is not read.
        init();
    }

    @RequiresApi(23)
    protected void showProtocol(FragmentActivity activity, List<Perm> perms, String title) {
        // If showProtocolDialog returns true, init() runs right away; otherwise it waits for
        // onPermComplete.
        if (LibUIHelper.showProtocolDialog(activity, perms, title, new LibPermClickListener() {
            @Override
            public void onAgree() {

            }

            @Override
            public void onPermComplete() {
                //获取所有权限回调
                LibLunchActivity.this.init();
            }
        })) init();
    }

    private void closeActivity() {
        finish();
    }

    /**
     * A delay of 0 finishes a restart at once or sends HANDLER_GO_MAIN now. Any other delay does
     * the same after waiting; e.g. goMain(1500) without restart sends the message after 1500 ms.
     */
    public void goMain(long delay) {
        if (delay == 0)
            if (restart) finish();
            else handler.sendEmptyMessage(HANDLER_GO_MAIN);
        else {
            if (restart) {
                LibAppUtils.runOnUIDelayed(() -> closeActivity(), delay);
            } else handler.sendEmptyMessageDelayed(HANDLER_GO_MAIN, delay);
        }
    }

    public void goMainDelay(long delay) {
        handler.sendEmptyMessageDelayed(HANDLER_GO_DELAY, delay);
    }

    /**
     * While in front, canJump is true and the jump is sent at once. While paused, this only sets
     * canJump, and onResume then calls next() again and sends HANDLER_GO_MAIN.
     */
    public void next() {
        if (canJump) handler.sendEmptyMessage(HANDLER_GO_MAIN);
        else canJump = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) next();
        canJump = true;
    }
}
