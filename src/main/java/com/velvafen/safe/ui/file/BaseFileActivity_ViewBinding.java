/*
 * Finds the recycler view, bottom menu and empty view in source and assigns them to
 * BaseFileActivity's fields, each cast to its declared type. Because these are Butter Knife's
 * required lookups, a missing id fails at bind time; unbind does nothing.
 */
package com.velvafen.safe.ui.file;

import android.view.View;

import androidx.annotation.UiThread;
import com.velvafen.safe.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.safe.view.BottomMenuView;
import com.velvafen.safe.view.EmptyView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BaseFileActivity_ViewBinding implements Unbinder {

    @UiThread
    public BaseFileActivity_ViewBinding(BaseFileActivity activity, View source) {
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
        activity.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", BottomMenuView.class);
        activity.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", EmptyView.class);
    }

    @Override
    public void unbind() {
    }
}
