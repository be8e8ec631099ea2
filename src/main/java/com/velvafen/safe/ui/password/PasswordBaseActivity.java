/*
 * Shared base for the password screens. It binds the title, password input, description and
 * fingerprint views, and drives their error and recovery states through a delayed message handler.
 * initData and initListener are empty here; subclasses override them and call setErrState or
 * setNormalState from their input callbacks.
 */
package com.velvafen.safe.ui.password;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.safe.R;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.common.MainActivity;
import com.velvafen.safe.ui.protect.ProtectRegisterActivity;
import com.velvafen.safe.view.PasswordView;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

/**
 * 密码页面基类
 */

public class PasswordBaseActivity extends BaseActivity {

    @BindView(R.id.password_title)
    TextView passwordTitle;
    @BindView(R.id.password_view)
    PasswordView passwordView;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.finger_info)
    TextView fingerInfo;
    @BindView(R.id.finger_layout)
    RelativeLayout fingerLayout;
    @BindView(R.id.finger_cancel)
    TextView fingerCancel;

    /**
     * Holds the first entry of a two-step input; message 4 passes it to ProtectRegisterActivity.
     */
    protected String inputBuffer = StringUtil.EMPTY; // 第一次输入的密码

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 关闭当前页面
                    finish();
                    break;

                case 2: // 恢复输入
                    passwordView.setEnable(true);
                    passwordView.clearInput();

                    break;

                case 3: // 跳转到主页面
                    MainActivity.lunch(PasswordBaseActivity.this.activity);
                    break;

                case 4: // 跳转到注册页面
                    ProtectRegisterActivity.lunch(activity, inputBuffer);
                    break;
                case 5: // 错误提示后恢复
                    // msg.obj must be a String, and setErrState always sends one.
                    String errorInfo = (String) msg.obj;
                    setNormalState(errorInfo);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int setContentLayout() {
        return R.layout.activity_edit_password;
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 提示密码错误
     * @param title 标题
     * @param errTip 错误提示信息
     */
    protected void setErrState(String title, String errTip) {
        // Input stays disabled for the whole error sequence. The title turns red and shakes now,
        // errTip shows as a normal tip after 500 ms, and input is re-enabled and cleared 500 ms
        // after that, about 1 s in all.
        passwordView.setEnable(false);

        passwordTitle.setText(title);
        passwordTitle.setTextColor(getResources().getColor(R.color.red));
        LibUIHelper.showShakeAnim(activity, passwordTitle, null);

        Message msg = Message.obtain();
        msg.obj = errTip;
        msg.what = 5;
        handler.sendMessageDelayed(msg, 500);
    }


    /**
     * 恢复正常状态
     *
     * @param tip 提示文字
     */
    protected void setNormalState(String tip) {
        // This also disables input, so even a plain state change blocks typing until message 2
        // arrives 500 ms later and clears the field.
        passwordView.setEnable(false);

        passwordTitle.setText(tip);
        passwordTitle.setTextColor(getResources().getColor(R.color.normal_text));

        handler.sendEmptyMessageDelayed(2, 500);
    }

}
