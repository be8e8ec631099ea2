/*
 * Butterknife binder that fills FileFragment's recyclerView from R.id.list, which must exist as a
 * SwipeRecyclerView; unbind clears nothing.
 */
package com.velvafen.safe.ui.file;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.safe.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class FileFragment_ViewBinding implements Unbinder {
    @UiThread
    public FileFragment_ViewBinding(FileFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
