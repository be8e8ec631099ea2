/*
 * Root activity that tracks whether it is resumed and removes itself from LibHelper's list on
 * finish. On destroy it unregisters from EventBus and calls TaskExecutor.shutdown for itself.
 * Every activity launch passes through startActivityForResult, where checkDoubleClick drops a
 * repeat launch of the same target within 500 ms.
 */
package com.selsaria.tool.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.safe.bean.LibEncryptAddEvent;
import com.selsaria.tool.safe.bean.LibEncryptDeleteEvent;
import com.selsaria.tool.safe.bean.LibEncryptRestoreEvent;
import com.selsaria.tool.safe.bean.LibFileDeleteEvent;
import com.selsaria.tool.safe.bean.LibPhotoEvent;
import com.selsaria.tool.util.TaskExecutor;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class LibBaseActivity extends AppCompatActivity {
    private long mClickTime;
    private String mActivityJumpTag;
    /**
     * True between onResume and onPause.
     */
    public boolean isResume = false;

    protected abstract int setContentLayout();

    protected abstract void initUI();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void finish() {
        super.finish();
        System.gc();
        // Removal runs after super.finish(); when finishActivity has already polled this activity,
        // the call finds nothing to remove.
        LibHelper.removeActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TaskExecutor.shutdown(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Activity.startActivity routes through this method with requestCode -1, so plain launches
        // are filtered too.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    protected boolean checkDoubleClick(Intent intent) {
        String tag;
        ComponentName component = intent.getComponent();
        if (component != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            // Intents with neither a component nor an action are always let through and are not
            // recorded.
            return true;
        }
        boolean result = true;
        // Example: a launch at uptime 1000 passes. The same target at 1300 is blocked, since 1000
        // >= 800. A blocked attempt still updates mClickTime, so a tap at 1700 is blocked too,
        // while one at 2300 passes.
        if (tag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500L) {
            result = false;
        }
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    public void onLeftClick(View v) {
        this.finish();
    }

    public void onRightClick(View v) {
    }

    public void onRightClick2(View v) {
    }

    public void onRightTextClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLibPhotoEvent(LibPhotoEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLibFileDeleteEvent(LibFileDeleteEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLibEncryptDeleteEvent(LibEncryptDeleteEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLibEncryptRestoreEvent(LibEncryptRestoreEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEncryptAddEvent(LibEncryptAddEvent event) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }
}
