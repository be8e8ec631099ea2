/*
 * A payment-screen agreement footer. It inflates its layout and wires two links: one opens the
 * user protocol page and the other opens the privacy page.
 */
package com.selsaria.tool.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibPrivacyWebActivity;
import com.selsaria.tool.activity.LibProtocolActivity;

public class LibPayAgreement extends LinearLayout{
    private TextView privacy;
    private TextView protocol;


    public LibPayAgreement(Context context) {
        super(context);
        init(context);
    }

    public LibPayAgreement(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.lib_pay_agreement,this,true);

        protocol=findViewById(R.id.protocol);
        privacy=findViewById(R.id.privacy);

        // Both handlers cast the construction context to Activity, so this view must be inflated
        // from an Activity context.
        protocol.setOnClickListener(view -> LibProtocolActivity.lunch((Activity) context));

        privacy.setOnClickListener(view -> LibPrivacyWebActivity.lunch((Activity) context));
    }

}
