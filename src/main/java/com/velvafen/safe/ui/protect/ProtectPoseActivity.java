/*
 * Runs the same security-question check as ProtectLockActivity. It shares that layout and the
 * stored "protect_question" and "protect_password" values. A correct answer opens
 * PasswordPoseRegisterActivity with mode 1 and finishes, instead of going to MainActivity. The
 * keyboard is also hidden in onDestroy, so it is dismissed however the screen closes.
 */
package com.velvafen.safe.ui.protect;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.password.PasswordPoseRegisterActivity;
import com.velvafen.safe.util.Md5Util;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

/**
 * 保护伪装
 */
public class ProtectPoseActivity extends BaseActivity {

    @BindView(R.id.problemValue)
    TextView problemValue;
    @BindView(R.id.answerValue)
    EditText answerValue;
    @BindView(R.id.description)
    TextView description;

    private String question;
    private String password;

    @Override
    protected void initData() {
        question = LibSPUtil.getInstance().getString("protect_question");
        password = LibSPUtil.getInstance().getString("protect_password");

        problemValue.setText(question);

        UiUtils.focusEditText(answerValue);
        UiUtils.showKeyboard(activity);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_protect_lock;
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        setActionTitle("验证密码保护");
        description.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        UiUtils.hideKeyboardIfVisible(activity);
    }

    @OnClick({R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                String answer = answerValue.getText().toString();
                if (!StringUtil.isEmpty(answer)) {
                    // The MD5 of the typed answer must equal the stored hash exactly.
                    if (password.equals(Md5Util.md5(answer))) {
                        showToast("密保答案正确");

                        // Mode 1 here, versus the 0 used by PosePasswordActivity for first setup.
                        // The next screen is started before this one finishes.
                        PasswordPoseRegisterActivity.launch(activity, 1);

                        UiUtils.hideKeyboardIfVisible(activity);

                        finish();
                    } else {
                        LibUIHelper.showShakeAnim(activity, answerValue,
                                "答案错误，请输入正确答案!");
                    }
                } else {
                    LibUIHelper.showShakeAnim(activity, answerValue, "请输入答案!");
                }
                break;

            default:
                break;
        }
    }
}
