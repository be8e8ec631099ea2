/*
 * Keeps one process-wide instance plus public flags that screens read and write. userLeft and
 * leaveTime record a departure, inGameMode marks the 2048 disguise, and isPoseMode marks the
 * decoy. init, a LibApplication override, sets up the audio player and cover loader and registers
 * a lifecycle callback that checks on every resume whether the lock screen is due. AppPose and
 * onMainStart are the other places where these flags change.
 */
package com.velvafen.safe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selsaria.tool.LibApplication;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.util.LibSPUtil;
import com.velvafen.safe.audio.AudioPlayer;
import com.velvafen.safe.util.CoverLoader;

/**
 * The vault's application: hands the library its platform name before any activity starts and
 * keeps the flags that the screens share.
 */
public class MyApplication extends LibApplication {
    /**
     * Set first thing in onCreate; getContext and getInstance return null before that.
     */
    private static MyApplication instance;

    public boolean userLeft = false;
    /**
     * The wall-clock time of that leave in ms, compared with System.currentTimeMillis on return.
     */
    public long leaveTime = 0;
    public boolean inGameMode = false;
    public boolean hidePasswordPose = false;
    public boolean appPoseEnabled = false;
    /**
     * True after the decoy PIN has been entered; CatalogManager then lists no folders.
     */
    public boolean isPoseMode = false;

    public static Context getContext() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // The instance is set before perInit and super.onCreate, so anything they call can already
        // reach getInstance.
        instance = this;
        LibHelper.perInit(this, "safe", false);
        super.onCreate();
    }

    /**
     * The lock screen, named rather than imported so that the application class needs no screen.
     */
    private static final String LOCK_ACTIVITY = "com.velvafen.safe.ui.password.PasswordLockActivity";

    @Override
    public void init() {
        AudioPlayer.getInstance().init();
        CoverLoader.getInstance().init(this);
        // Only onActivityResumed does any work; the other callbacks are empty because the
        // interface requires all of them.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                relockIfDue(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Back after the user left the app (BaseActivity.onUserLeaveHint) for at least SP lock_time
     * ms (0 = at once, Long.MAX_VALUE = never): the lock screen with type 0, which refreshes the
     * main screen on success. Not while the 2048 disguise runs, without a PIN, or on the
     * start, PIN and security-question screens themselves.
     */
    private void relockIfDue(Activity activity) {
        if (!userLeft) {
            return;
        }
        // userLeft is cleared before the other checks, so one leave leads to at most one check,
        // even when this resume is on an exempt screen.
        userLeft = false;
        String name = activity.getClass().getName();
        // Exempt screens are matched by package prefix or class-name suffix, so moving the lock or
        // question screens to another package would make them relock themselves.
        if (inGameMode || name.startsWith("com.velvafen.safe.ui.password.")
                || name.startsWith("com.velvafen.safe.ui.protect.") || name.endsWith(".LunchActivity")
                || !LibSPUtil.getInstance().getBoolean("pass_word_set", false)) {
            return;
        }
        // With lock_time 30000, coming back after 20 s does nothing and coming back after 40 s
        // opens the lock screen.
        if (System.currentTimeMillis() - leaveTime >= LibSPUtil.getInstance().getLong("lock_time")) {
            Intent intent = new Intent();
            intent.setClassName(activity, LOCK_ACTIVITY);
            // FLAG_ACTIVITY_NO_USER_ACTION stops this launch from sending onUserLeaveHint to the
            // covered activity. Without it, userLeft would be set again and the lock would repeat
            // on the next resume.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivity(intent);
        }
    }

    /**
     * The 2048 disguise's rule was met: leave the game for the lock screen (type 1 opens the main
     * screen).
     */
    @Override
    public void AppPose() {
        // inGameMode is cleared first so the relock check no longer skips while the lock screen
        // comes up.
        inGameMode = false;
        Intent intent = new Intent();
        intent.setClassName(this, LOCK_ACTIVITY);
        intent.putExtra("type", 1);
        // NEW_TASK is needed because this start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The main screen opens after an unlock: a leave before it is settled.
     */
    public void onMainStart() {
        userLeft = false;
    }
}
