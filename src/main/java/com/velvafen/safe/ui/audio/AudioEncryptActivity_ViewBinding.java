package com.velvafen.safe.ui.audio;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.ui.file.BaseFileActivity_ViewBinding;

/**
 * Binds the three add buttons to onViewClicked. findRequiredView throws if a view is missing from
 * the layout, and the debouncing listener drops rapid repeat taps.
 */
public class AudioEncryptActivity_ViewBinding extends BaseFileActivity_ViewBinding {

    @UiThread
    public AudioEncryptActivity_ViewBinding(AudioEncryptActivity target, View source) {
        super(target, source);

        Utils.findRequiredView(source, 2131296601, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        Utils.findRequiredView(source, 2131296602, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        Utils.findRequiredView(source, 2131296603, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
}
