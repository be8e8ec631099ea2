/*
 * Adds one click binding on top of the base file screen binding. After the base class binds its
 * views, the constructor finds fab_item_1, failing if it is absent. It routes taps to
 * VideoEncryptActivity.onViewClicked through a debouncing listener that drops rapid repeats.
 */
package com.velvafen.safe.ui.video;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.R;
import com.velvafen.safe.ui.file.BaseFileActivity_ViewBinding;

public class VideoEncryptActivity_ViewBinding extends BaseFileActivity_ViewBinding {
    @UiThread
    public VideoEncryptActivity_ViewBinding(final VideoEncryptActivity target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.fab_item_1, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

}
