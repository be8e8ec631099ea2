/*
 * Final step of first setup. It receives the unlock password in the "pass_word" extra and lets the
 * user pick a security question from R.array.questions (the first is the default) and type an
 * answer. After a confirm dialog it saves MD5 hashes of the password and the answer, the question
 * and "pass_word_set" = true, then opens MainActivity. Back and the toolbar's left click do
 * nothing and the left icon is cleared, so the screen can only be left by finishing setup.
 */
package com.velvafen.safe.ui.protect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.DialogItem;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.common.MainActivity;
import com.velvafen.safe.util.Md5Util;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 保护设置
 */
public class ProtectRegisterActivity extends BaseActivity {

    @BindView(R.id.problemValue)
    TextView problemValue;
    @BindView(R.id.answerValue)
    EditText answerValue;

    private String[] questions;
    private String question;
    private String passWord;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        passWord = intent.getStringExtra("pass_word");

        // The dialog positions map directly to indexes in this array.
        questions = getResources().getStringArray(R.array.questions);

        // The first question stays selected until the user picks another.
        question = getResources().getStringArray(R.array.questions)[0];

        problemValue.setText(question);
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
        setActionTitle("设置密码保护");

        setLeftIcon(0);

        UiUtils.focusEditText(answerValue);
        UiUtils.showKeyboard(activity);
    }

    @OnClick({R.id.problemLayout, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.problemLayout:
                List<DialogItem> list = new ArrayList<>();
                for (String item : questions) {
                    list.add(new DialogItem(item));
                }
                // Dialog items are built in the same order as questions, so the clicked position
                // indexes questions directly in onQuestionSelected.
                UiUtils.showListDialog(activity, null, list,
                        (parent, itemView, position, id) -> onQuestionSelected(parent, itemView, position, id));
                break;
            case R.id.confirm:
                String answer = answerValue.getText().toString();
                if (!StringUtil.isEmpty(answer)) {
                    // Nothing is stored until the user confirms; cancelling leaves the preferences
                    // untouched and the screen open.
                    UiUtils.showConfirmDialog(activity, "提示", "设置成功后不能修改哦！请牢记你的答案", "取消", "确定", null
                            , () -> saveAndFinishSetup(answer));
                } else {
                    LibUIHelper.showShakeAnim(activity, answerValue, "请输入答案!");
                }
                break;

            default:
                break;
        }
    }

    private void saveAndFinishSetup(String answer) {
        // The password is hashed only at this point, having travelled unhashed in the extra.
        // "pass_word_set" is written last, after the hashes and the question.
        LibSPUtil.getInstance().put("pass_word", Md5Util.md5(passWord));
        LibSPUtil.getInstance().put("protect_password", Md5Util.md5(answer));
        LibSPUtil.getInstance().put("protect_question", question);
        LibSPUtil.getInstance().put("pass_word_set", true);

        MainActivity.lunch(activity);

        showToast("密码设置完毕");

        UiUtils.hideKeyboardIfVisible(activity);

        finish();
    }

    /**
     * Empty override, so the toolbar's left action cannot leave setup.
     */
    @Override
    public void onLeftClick(View v) {

    }

    /**
     * Empty override, so the system back key cannot leave setup.
     */
    @Override
    public void onBackPressed() {

    }

    private void onQuestionSelected(AdapterView parent, View view, int position, long id) {
        // The position is used as an index into questions; for example, picking the third row
        // selects questions[2].
        question = questions[position];
        problemValue.setText(question);
    }

    /**
     * The password travels unhashed in the extra until saveAndFinishSetup hashes it.
     */
    public static void lunch(Activity activity, String password) {
        Intent intent = new Intent();
        intent.putExtra("pass_word", password);
        intent.setClass(activity, ProtectRegisterActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }
}
