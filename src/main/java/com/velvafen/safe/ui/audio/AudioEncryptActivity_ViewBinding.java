/*
 * Attaches click handling to the three floating menu items of AudioEncryptActivity, on top of the
 * bindings set up by BaseFileActivity_ViewBinding. All three items route to the same
 * onViewClicked, which decides from the view id.
 */
package com.velvafen.safe.ui.audio;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.R;
import com.velvafen.safe.ui.file.BaseFileActivity_ViewBinding;

public class AudioEncryptActivity_ViewBinding extends BaseFileActivity_ViewBinding {

    @UiThread
    public AudioEncryptActivity_ViewBinding(AudioEncryptActivity target, View source) {
        super(target, source);

        // findRequiredView throws if the layout lacks the id; the description string is used only
        // in that error message. The debouncing listener filters rapid repeat clicks before they
        // reach doClick.
        Utils.findRequiredView(source, R.id.fab_item_1, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        Utils.findRequiredView(source, R.id.fab_item_2, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        Utils.findRequiredView(source, R.id.fab_item_3, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }
}
