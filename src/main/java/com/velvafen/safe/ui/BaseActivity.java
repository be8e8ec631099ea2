/*
 * Common base for the app's activities, built on LibActivity, that exposes a typed self reference,
 * records when the user leaves the app and provides launch helpers. Every event handler here runs
 * on the main thread and is empty except removeAdEvent, so subclasses override only the events
 * they care about. The launch helpers add FLAG_ACTIVITY_NO_USER_ACTION, which stops
 * onUserLeaveHint firing on the current activity during in-app navigation. As a result, userLeft
 * and leaveTime on MyApplication are set only when the user leaves by other means.
 */
package com.velvafen.safe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.bean.eventbus.PasswordEvent;
import com.velvafen.safe.bean.eventbus.PasswordPoseEvent;
import com.velvafen.safe.bean.eventbus.PhotoEvent;
import com.velvafen.safe.bean.eventbus.RemoveEncryptEvent;
import com.velvafen.safe.bean.eventbus.SortTypeEvent;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.bean.event.LibRemoveAdEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends LibActivity {

    /**
     * Typed self reference used by subclasses wherever an Activity or BaseActivity argument is
     * needed, for example in lambdas and launch calls.
     */
    protected BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set if the base onCreate runs
        // subclass hooks that use it.
        activity = this;
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordEvent(PasswordEvent event){
    }

    /**
     * Android calls this when the user sends the activity to the background, for example with
     * Home, but not when another activity is started with FLAG_ACTIVITY_NO_USER_ACTION.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Both values live on the application singleton, so they persist across activities; the
        // flag is set before the timestamp is taken.
        MyApplication.getInstance().userLeft = true;
        MyApplication.getInstance().leaveTime = System.currentTimeMillis();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordPoseEvent(PasswordPoseEvent event) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddEncryptEvent(AddEncryptEvent event) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveEncryptEvent(RemoveEncryptEvent event) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(PhotoEvent event) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortTypeEvent(SortTypeEvent event) {
    }

    public static void startWithFlags(Context mContext, Intent intent) {
        // FLAG_ACTIVITY_NO_USER_ACTION 与 FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Also keeps the launched activity out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        mContext.startActivity(intent);
    }

    public static void startForResultWithFlags(Activity activity, Intent intent, int requestCode) {
        // FLAG_ACTIVITY_NO_USER_ACTION 与 FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Same flags as startWithFlags, so a screen opened for a result, such as the sound
        // recorder, does not count as the user leaving.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        activity.startActivityForResult(intent,requestCode);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeAdEvent(LibRemoveAdEvent libRemoveAdEvent){
        // The banner helper may not exist on screens without an ad, so it is stopped only when
        // present.
        if(adBannerUtil!=null){
            adBannerUtil.stop();
        }
    }
}
