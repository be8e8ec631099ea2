package com.velvafen.safe.ui.file;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires the three floating-menu buttons to onViewClicked. Their ids must match the cases there, or
 * a click reaches default and does nothing.
 */
public class FileEncryptActivity_ViewBinding extends BaseFileActivity_ViewBinding {
    @UiThread
    public FileEncryptActivity_ViewBinding(FileEncryptActivity target, View source) {
        super(target, source);
        // findRequiredView throws if the layout lacks this id. DebouncingOnClickListener drops
        // rapid repeated clicks, so one tap cannot launch two screens.
        Utils.findRequiredView(source, 2131296601, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(source, 2131296602, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(source, 2131296603, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });
    }
}
