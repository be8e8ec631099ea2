/*
 * Base class for the six-digit password screens: it binds the title, keypad and description views
 * and uses one Handler to run delayed steps. setErrState shows a red, shaking title and, 500 ms
 * later, hands the prompt to setNormalState. setNormalState shows the prompt in the normal colour
 * and, 500 ms after that, re-enables and empties the keypad, so input stays blocked for about a
 * second after a wrong entry. Subclasses post HANDLER_CLOSE or HANDLER_MAIN to leave the screen,
 * and they keep a first entry in lastPassword.
 */
package com.selsaria.tool.safe;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

public class LibPasswordBaseActivity extends LibActivity {
    protected static final int HANDLER_CLOSE = 1;
    protected static final int HANDLER_CLEAN = 2;
    protected static final int HANDLER_MAIN = 3;
    protected static final int HANDLER_NORMAL_MSG = 5;

    protected TextView passwordTitle;
    protected LibPasswordView passwordView;
    protected TextView description;

    /**
     * Holds the first of two matching entries in subclasses; an empty value means no first entry
     * has been taken yet.
     */
    protected String lastPassword = StringUtil.EMPTY;

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_password;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        passwordTitle = findViewById(R.id.passwordTitle);
        passwordView = findViewById(R.id.passwordView);
        description = findViewById(R.id.description);
    }

    /**
     * Created on the thread that builds the activity, so the finish, launch and view updates in
     * handleMessage run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_CLOSE:
                    finish();
                    break;
                case HANDLER_CLEAN:
                    passwordView.setEnable(true);
                    passwordView.clean();
                    break;
                // Opens the encrypted space with false, then closes this screen so Back does not
                // return to it.
                case HANDLER_MAIN:
                    LibEncryptSpaceActivity.lunch(activity, false);
                    finish();
                    break;
                case HANDLER_NORMAL_MSG:
                    String content = (String) msg.obj;
                    setNormalState(content);
                    break;
                default:
                    break;
            }

        }
    };

    protected void setErrState(String title, String msg) {
        passwordView.setEnable(false);
        passwordTitle.setText(title);
        passwordTitle.setTextColor(getResources().getColor(R.color.red));
        LibUIHelper.showShakeAnim(activity, passwordTitle, null);

        // The prompt travels in obj and is cast back to String in the HANDLER_NORMAL_MSG case.
        Message message = Message.obtain();
        message.obj = msg;
        message.what = HANDLER_NORMAL_MSG;
        mHandler.sendMessageDelayed(message, 500);
    }

    protected void setNormalState(String title) {
        passwordView.setEnable(false);
        passwordTitle.setText(title);
        passwordTitle.setTextColor(getResources().getColor(R.color.lib_text_light_black));
        mHandler.sendEmptyMessageDelayed(HANDLER_CLEAN, 500);
    }
}
