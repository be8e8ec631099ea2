/*
 * A login consent row made of a checkbox, plain text, and two links that open the user protocol
 * and privacy pages. checkAgree acts as a gate. It runs the caller's action at once if the box is
 * ticked. Otherwise it asks through a two-button confirm dialog, and confirming ticks the box and
 * runs the action. After that, later checks pass straight through.
 */
package com.selsaria.tool.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.tool.Interface.AgreeListener;
import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibPrivacyWebActivity;
import com.selsaria.tool.activity.LibProtocolActivity;
import com.selsaria.tool.util.LibUIHelper;

public class LibLoginAgreement<T> extends LinearLayout {
    private TextView privacy;
    private TextView protocol;
    private CheckBox agreementCheck;
    private TextView text1;
    private TextView text2;

    public LibLoginAgreement(Context context) {
        super(context);
        init(context);
    }

    public LibLoginAgreement(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_login_agreement, this, true);

        agreementCheck = findViewById(R.id.agreement_check);
        // The box always starts unticked, so each new instance requires consent again.
        agreementCheck.setChecked(false);
        protocol = findViewById(R.id.protocol);
        privacy = findViewById(R.id.privacy);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);

        // Both links cast the construction context to Activity, so this view must be created from
        // an Activity context.
        protocol.setOnClickListener(view -> LibProtocolActivity.lunch((Activity) context));

        privacy.setOnClickListener(view -> LibPrivacyWebActivity.lunch((Activity) context));

    }

    /**
     * color is a color resource id, not an ARGB value, because it is resolved through
     * getResources().getColor.
     */
    public void setPrivacyColor(int color) {
        protocol.setTextColor(getResources().getColor(color));
        privacy.setTextColor(getResources().getColor(color));
    }

    /**
     * Only the two plain text views and the checkbox drawable change; the link colors stay as they
     * are.
     */
    public void setGaryStyle() {
        text1.setTextColor(getResources().getColor(R.color.lib_text_light_gray));
        text2.setTextColor(getResources().getColor(R.color.lib_text_light_gray));
        agreementCheck.setButtonDrawable(R.drawable.lib_agreement_gary_checkbox);
    }


    public void checkAgree(AgreeListener listener) {
        if (agreementCheck.isChecked()) {
            listener.agree();
            return;
        }

        // The first button's action is null, so cancelling leaves the box unticked and the
        // listener uncalled. getContext() must also be an Activity here.
        LibUIHelper.showTowButtonDialog((Activity) getContext(), null, "确定阅读并同意《用户协议》和《隐私政策》？", "取消", "确定", null, () -> {
            forceAgree(listener);
        });


    }

    private void forceAgree(AgreeListener listener) {
        agreementCheck.setChecked(true);
        listener.agree();
    }


}
