/*
 * Lists the parts of a path, one tappable name per PathInfo. A tap is passed to the hosting
 * FileAllActivity as the index of the part to navigate to.
 */
package com.velvafen.safe.adapter;

import android.view.View;
import android.widget.TextView;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.PathInfo;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.file.FileAllActivity;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PathAdapter extends SuperAdapter<PathInfo> {
    private BaseActivity activity;

    public PathAdapter(BaseActivity activity, List<PathInfo> pathInfoList, int layout) {
        super(activity, pathInfoList, layout);
        this.activity = activity;
    }

    private void onPathClick(int pos, View view) {
        // Hosts other than FileAllActivity get no navigation, so a tap there does nothing.
        if (activity instanceof FileAllActivity) {
            ((FileAllActivity)activity).navigateTo(pos);
        }
    }

    public void refreshPaths(final List<PathInfo> paths) {
        // The new list replaces the adapter's data and every row is rebound.
        setData(paths);
        notifyDataSetChanged();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int pos, PathInfo path) {
        TextView name = holder.itemView.findViewById(R.id.item_path_name);
        name.setText(path.getName());
        holder.itemView.setOnClickListener(view -> onPathClick(pos, view));
    }
}
