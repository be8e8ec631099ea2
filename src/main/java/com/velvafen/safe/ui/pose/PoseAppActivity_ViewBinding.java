/*
 * Wires PoseAppActivity to its layout. It finds the required R.id.deal view, stores it as a Button
 * in the activity's deal field, and routes its clicks through a DebouncingOnClickListener to
 * onViewClicked. unbind does nothing, so the field and the listener stay set.
 */
package com.velvafen.safe.ui.pose;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.R;

public class PoseAppActivity_ViewBinding implements Unbinder {
    @UiThread
    public PoseAppActivity_ViewBinding(PoseAppActivity target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.deal, "field 'deal' and method 'onViewClicked'");
        target.deal = Utils.castView(view, R.id.deal, "field 'deal'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
