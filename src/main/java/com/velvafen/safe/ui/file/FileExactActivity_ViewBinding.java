/*
 * Butterknife binder that fills FileExactActivity's recyclerView, empty and bottom fields from the
 * root view. Each lookup requires its id to exist, and the first two are also checked against
 * their declared types.
 */
package com.velvafen.safe.ui.file;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.safe.R;
import com.velvafen.safe.view.EmptyView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class FileExactActivity_ViewBinding implements Unbinder {
    @UiThread
    public FileExactActivity_ViewBinding(FileExactActivity target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", SwipeRecyclerView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", EmptyView.class);
        target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    }

    /**
     * Nothing is cleared here, so the bound fields keep their views.
     */
    @Override
    public void unbind() {
    }
}
