/*
 * Decides where the app goes after the launch screen. initUI picks the background from the
 * app_pose preference and builds a Handler whose messages drive the flow. Message 2 waits one
 * second and then sends 0. Message 1 sends 0 at once unless the activity is finishing. Message 0
 * either opens the game screen in game mode or routes to the password screens.
 */
package com.velvafen.safe.ui.common;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.R;
import com.velvafen.safe.ui.password.PasswordLockActivity;
import com.velvafen.safe.ui.password.PasswordRegisterActivity;
import com.selsaria.tool.activity.LibLunchActivity;
import com.selsaria.tool.game.LibGameActivity;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class LunchActivity extends LibLunchActivity {
    @Override
    @SuppressLint("HandlerLeak")
    protected void initUI() {
        bg.setBackgroundResource(LibSPUtil.getInstance().getBoolean("app_pose", false) ? R.drawable.frame_2 : R.drawable.bg);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        handler.sendEmptyMessageDelayed(0, 1000);
                        break;
                    case 0:
                        if (LibSPUtil.getInstance().getBoolean("app_pose", false)) {
                            // In game mode the password screens are skipped entirely, and the
                            // application-wide inGameMode flag is set before this activity closes.
                            LibGameActivity.lunch(LunchActivity.this, true);
                            MyApplication.getInstance().inGameMode = true;
                            finish();
                        } else {
                            routeToNextScreen();
                        }
                        break;
                    case 1:
                        if (!isFinishing()) {
                            handler.sendEmptyMessage(0);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void initProtocol(JSONObject status) {
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initData() {
        showProtocol(this, new ArrayList<>(), null);
    }

    /**
     * A saved password counts as set up only together with a non-empty protect_password answer.
     * pass_word_set being true while either value is empty still sends the user to registration
     * with type 0. Every branch finishes this activity, so back does not return here.
     */
    private void routeToNextScreen() {
        if (LibSPUtil.getInstance().getBoolean("pass_word_set", false)) {
            String password = LibSPUtil.getInstance().getString("pass_word");
            String quesiton = LibSPUtil.getInstance().getString("protect_password");
            if (StringUtil.isNotEmpty(password) && StringUtil.isNotEmpty(quesiton)) {
                PasswordLockActivity.launch(this);
            } else {
                PasswordRegisterActivity.startWithType(this, 0);
            }
        } else {
            PasswordRegisterActivity.startWithType(this, 0);
        }
        finish();
    }
}
