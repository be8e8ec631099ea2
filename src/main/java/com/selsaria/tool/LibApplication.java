/*
 * Base Application that counts visible activities and remembers the last resumed one. It also
 * records when the app last went to the background and runs a one-second countdown for send-code
 * buttons. Lifecycle tracking is registered before the subclass init runs, so activities started
 * during init are counted. ExitApp finishes every activity in LibHelper's list before ending the
 * process.
 */
package com.selsaria.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import com.selsaria.tool.Interface.SendCodeListener;
import com.selsaria.tool.speed.bean.HostInfo;
import com.selsaria.tool.util.LibAppUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class LibApplication extends Application {
    public List<HostInfo> host;
    public Activity runActivity;
    public boolean initDp = false;
    public int activityCount = 0;
    /**
     * Wall-clock millis when activityCount last fell to zero; it stays 0 until the app first goes
     * to the background.
     */
    public long lastTime = 0;
    public int sendCodeTime = 60;
    private Timer sendCodeTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks();
        init();
    }

    private void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                runActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    lastTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void finishActivity() {
        // poll removes each activity before finish(), so the removeActivity call inside finish()
        // finds nothing left to remove.
        while (LibHelper.getActs().size() != 0) {
            LibHelper.getActs().poll().finish();
        }
    }

    public void ExitApp() {
        try {
            finishActivity();
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void init();

    public abstract void AppPose();

    public void startSendCodeTiming(SendCodeListener sendCodeListener) {
        // Cancel any running countdown so only one timer ticks; sendCodeTime is not reset here, so
        // a restart continues from the remaining count.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        //倒数
        sendCodeTimer = new Timer();
        // The first tick comes after one second, then one every second, each passed to
        // LibAppUtils.runOnUI instead of running on the Timer thread.
        sendCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LibAppUtils.runOnUI(() -> sendCodeTick(sendCodeListener));

            }
        }, 1000, 1000);
    }


    private void sendCodeTick(SendCodeListener sendCodeListener) {
        // Example: from 60 the first tick reports 59 and the sixtieth reports 0, which stops the
        // timer and restores 60.
        sendCodeTime--;
        sendCodeListener.send(sendCodeTime);
        if (sendCodeTime == 0) {
            sendCodeTimer.cancel();
            sendCodeTime = 60;
        }
    }
}
