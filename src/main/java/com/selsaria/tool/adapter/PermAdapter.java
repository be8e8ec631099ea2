/*
 * Shows permission rows using one layout. Each row shows a Perm's icon, title and description. The
 * item is not null here because the count is not overridden, so every bound position is inside the
 * list.
 */
package com.selsaria.tool.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.bean.Perm;

import java.util.List;

public class PermAdapter extends BaseRecyclerAdapter<Perm> {
    public PermAdapter(Context context, List<Perm> list) {
        super(context, list);
    }

    @Override
    protected int setContentLayout(int viewType) {
        return R.layout.lib_item_perm;
    }

    @Override
    protected void onBind(View view, Perm item, int position) {
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        icon.setImageResource(item.getIcon());
        title.setText(item.getTitle());
        content.setText(item.getContent());
    }
}
