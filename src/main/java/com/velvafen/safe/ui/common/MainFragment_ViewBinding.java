/*
 * Binds MainFragment's list, cancel button, set image and empty view by id under the fragment's
 * root view, throwing at once with the quoted field description if one is missing or of the wrong
 * type. The cancel, set and empty views all send their clicks to onViewClicked, which tells them
 * apart by view id. The debouncing listener drops a repeat click that arrives before the previous
 * one has been handled.
 */
package com.velvafen.safe.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.R;
import com.velvafen.safe.view.EmptyView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MainFragment_ViewBinding implements Unbinder {
    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
        // The view found here fills the field and then receives the listener, so the field and the
        // click source are the same object.
        View view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set, "field 'set' and method 'onViewClicked'");
        target.set = Utils.castView(view, R.id.set, "field 'set'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.empty, "field 'empty' and method 'onViewClicked'");
        target.empty = Utils.castView(view, R.id.empty, "field 'empty'", EmptyView.class);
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
