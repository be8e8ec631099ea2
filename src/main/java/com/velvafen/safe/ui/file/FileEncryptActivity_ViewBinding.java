/*
 * Extends the base binding, whose constructor binds the shared fields. It then wires the three
 * floating menu items to onViewClicked. Each uses a DebouncingOnClickListener, which drops clicks
 * that follow the previous one too closely, so one tap cannot start two screens. findRequiredView
 * throws if any of the items is missing from the layout.
 */
package com.velvafen.safe.ui.file;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.R;

public class FileEncryptActivity_ViewBinding extends BaseFileActivity_ViewBinding {
    @UiThread
    public FileEncryptActivity_ViewBinding(FileEncryptActivity target, View source) {
        super(target, source);
        Utils.findRequiredView(source, R.id.fab_item_1, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(source, R.id.fab_item_2, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(source, R.id.fab_item_3, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });
    }
}
