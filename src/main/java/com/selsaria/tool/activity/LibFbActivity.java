/*
 * A feedback form: the right toolbar text acts as the submit button. It checks that the text is
 * neither empty nor shorter than five characters, shows a progress dialog, and after one second
 * shows a thank-you toast and closes the screen.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selsaria.tool.R;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

/**
 * 意见反馈
 */
public class LibFbActivity extends LibActivity {

    private EditText content;

    /**
     * 意见反馈
     */
    public static void lunch(final Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibFbActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }


    @Override
    protected void initUI() {
        setActionTitle("意见反馈");
        setRightText("提交");
        setToolBar(R.color.white, true);
        content = findViewById(R.id.content);
        // Focuses the text field and opens the keyboard so the user can type right away.
        LibUIHelper.getEditTextRequest(content);
        LibUIHelper.showInputMethodWinds(activity);
    }

    @Override
    public void onRightTextClick(View view) {
        super.onRightTextClick(view);
        // Checked in this order: empty text gets its own message, then anything under 5
        // characters, such as "abcd", gets the length message.
        if (StringUtil.isEmpty(content.getText().toString())) {
            showToast("建议不能为空哦");
            return;
        }
        // length() counts UTF-16 units, so five Chinese characters are enough to pass.
        if (content.getText().toString().length() < 5) {
            showToast("至少输入5个字哦");
            return;
        }
        showProgressDialog("建议提交中...");
        // Waits 1000 ms while the progress dialog is shown, then thanks the user and finishes.
        LibAppUtils.runOnUIDelayed(()->finishWithThanks(),1000);
    }

    private void finishWithThanks() {
        showToast("我们已经收到您的宝贵建议，感谢反馈");
        finish();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_fb;
    }
}
