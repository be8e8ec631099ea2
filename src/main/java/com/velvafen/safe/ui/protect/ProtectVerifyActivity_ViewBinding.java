package com.velvafen.safe.ui.protect;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProtectVerifyActivity_ViewBinding implements Unbinder {
    @UiThread
    public ProtectVerifyActivity_ViewBinding(ProtectVerifyActivity target, View source) {
        target.problemValue = Utils.findRequiredViewAsType(source, 2131296927, "field 'problemValue'", TextView.class);
        target.answerValue = Utils.findRequiredViewAsType(source, 2131296414, "field 'answerValue'", EditText.class);
        target.description = Utils.findRequiredViewAsType(source, 2131296541, "field 'description'", TextView.class);
        View view;
        // The debounced listener drops repeat taps that arrive together, so one burst of taps runs
        // the answer check only once.
        view = Utils.findRequiredView(source, 2131297057, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
