/*
 * Binds ProtectRegisterActivity's question text and answer input to its fields by id, checking
 * each view's type. Two debouncing click listeners, on R.id.problemLayout and R.id.confirm, both
 * forward the clicked view to the same onViewClicked, which tells them apart by id. No description
 * view is bound here, although the layout is shared with the question-check screens.
 */
package com.velvafen.safe.ui.protect;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.R;

public class ProtectRegisterActivity_ViewBinding implements Unbinder {
    @UiThread
    public ProtectRegisterActivity_ViewBinding(ProtectRegisterActivity target, View source) {
        target.problemValue = Utils.findRequiredViewAsType(source, R.id.problemValue, "field 'problemValue'", TextView.class);
        target.answerValue = Utils.findRequiredViewAsType(source, R.id.answerValue, "field 'answerValue'", EditText.class);

        View view;
        // The question row opens the question picker; it is only looked up to attach a listener.
        view = Utils.findRequiredView(source, R.id.problemLayout, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The same local is reused for the confirm view, since neither view is kept after its
        // listener is set.
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Does nothing, so the bound fields and click listeners stay attached.
     */
    @Override
    public void unbind() {
    }
}
