/*
 * Butter Knife binding that looks up three required views by id and assigns them to
 * FileAllActivity's fields. findRequiredViewAsType throws, naming the field, if a view is missing
 * or has the wrong type. unbind does nothing, so the fields keep their views.
 */
package com.velvafen.safe.ui.file;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.safe.R;
import com.velvafen.safe.view.EmptyView;

public class FileAllActivity_ViewBinding implements Unbinder {
    @UiThread
    public FileAllActivity_ViewBinding(FileAllActivity target, View source) {
        target.hRecyclerView = Utils.findRequiredViewAsType(source, R.id.hRecyclerView, "field 'hRecyclerView'", RecyclerView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", EmptyView.class);
    }

    @Override
    public void unbind() {
    }
}
