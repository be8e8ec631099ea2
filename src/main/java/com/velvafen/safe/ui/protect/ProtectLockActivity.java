/*
 * Asks the stored security question and checks the typed answer against the saved MD5 hash in
 * "protect_password". initData reads both from preferences along with the int "type" extra, then
 * focuses the answer field and shows the keyboard. On a match it hides the keyboard, returns to
 * MainActivity (refreshing a live instance or launching a new one) and finishes. An empty or wrong
 * answer shakes the field with a message.
 */
package com.velvafen.safe.ui.protect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.common.MainActivity;
import com.velvafen.safe.util.Md5Util;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

/**
 * 保护锁
 */
public class ProtectLockActivity extends BaseActivity {

    @BindView(R.id.problemValue)
    TextView problemValue;
    @BindView(R.id.answerValue)
    EditText answerValue;
    @BindView(R.id.description)
    TextView description;

    private String question;
    private String password;
    private int type;

    @Override
    @SuppressLint("HandlerLeak")
    protected void initData() {
        // The extra defaults to 0; only the value 1 changes how returnToMain behaves.
        type = getIntent().getIntExtra("type", 0);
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

    @OnClick({R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                String answer = answerValue.getText().toString();
                if (!StringUtil.isEmpty(answer)) {
                    // Hashes are compared, so the typed answer must match exactly, including case
                    // and spaces, the one saved by ProtectRegisterActivity.
                    if (password.equals(Md5Util.md5(answer))) {
                        showToast("密保答案正确");

                        UiUtils.hideKeyboardIfVisible(activity);

                        returnToMain();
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

    private void returnToMain() {
        // Type 1 always launches MainActivity anew; any other type first tries to reuse the
        // running instance.
        if (type != 1) {
            MainActivity mainActivity = MainActivity.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17, isDestroyed is also checked. An instance that is resumed or not
                // finishing, and is not destroyed, is refreshed in place.
                if (mainActivity != null && (mainActivity.isResume || !mainActivity.isFinishing())
                        && !mainActivity.isDestroyed()) {
                    mainActivity.refreshData();

                } else {
                    MainActivity.lunch(activity);
                }
            } else {
                // Below API 17 the check is stricter: the instance must be both resumed and not
                // finishing.
                if (mainActivity != null && mainActivity.isResume && !mainActivity.isFinishing()) {
                    mainActivity.refreshData();

                } else {
                    MainActivity.lunch(activity);
                }
            }
        } else {
            MainActivity.lunch(activity);
        }

        // This screen finishes in every branch.
        finish();
    }

    /**
     * Starts this screen with the given value in the "type" extra.
     */
    public static void launchWithType(Activity activity, int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(activity, ProtectLockActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }
}
