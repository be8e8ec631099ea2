/*
 * Checks the user's answer to a stored security question before letting them into password setup.
 * initData reads the saved question and the stored hash of the answer from shared preferences,
 * then shows the question with the keyboard open. Pressing the confirm button hashes the typed
 * answer with MD5 and compares it to the stored hash. A match opens PasswordRegisterActivity with
 * type 1 and closes this screen. An empty or wrong answer shakes the input and shows an error
 * message.
 */
package com.velvafen.safe.ui.protect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.password.PasswordRegisterActivity;
import com.velvafen.safe.util.Md5Util;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

public class ProtectVerifyActivity extends BaseActivity {

    @BindView(R.id.problemValue)
    TextView problemValue;
    @BindView(R.id.answerValue)
    EditText answerValue;
    @BindView(R.id.description)
    TextView description;
    private String protectQuestion;
    /**
     * Stored hash of the correct answer. It is read only in initData, so onViewClicked depends on
     * initData having run first.
     */
    private String protectPassword;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ProtectVerifyActivity.class);
        startWithFlags(activity, intent);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initData() {
        protectQuestion = LibSPUtil.getInstance().getString("protect_question");
        protectPassword = LibSPUtil.getInstance().getString("protect_password");
        problemValue.setText(protectQuestion);
        UiUtils.focusEditText(answerValue);
        UiUtils.showKeyboard(activity);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white,true);
        setActionTitle("验证密码保护");
    }

    @OnClick({R.id.sure})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.sure) {
            String value = answerValue.getText().toString();
            if (!StringUtil.isEmpty(value)) {
                // The typed text is hashed and matched exactly, so any difference in case or
                // spacing changes the result.
                if (protectPassword.equals(Md5Util.md5(value))) {
                    showToast("密保答案正确");
                    UiUtils.hideKeyboardIfVisible(activity);
                    PasswordRegisterActivity.startWithType(activity, 1);
                    // Finishing here removes this screen, so going back from password setup does
                    // not return to the question.
                    finish();
                } else {
                    LibUIHelper.showShakeAnim(activity, answerValue, "答案错误，请输入正确答案!");
                }
            } else {
                LibUIHelper.showShakeAnim(activity, answerValue, "请输入答案!");
            }
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_protect_verify;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard that initData opened, in case the screen is destroyed while it is
        // still visible.
        UiUtils.hideKeyboardIfVisible(activity);
    }
}
