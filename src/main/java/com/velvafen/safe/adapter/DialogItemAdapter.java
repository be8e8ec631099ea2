/*
 * Backs a list dialog with one row per DialogItem, each row showing a title and an optional icon.
 * Rows are inflated once and then recycled through a ViewHolder kept in the view's tag, so getView
 * only looks up child views when it has to create a new row.
 */
package com.velvafen.safe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.DialogItem;

import java.util.List;

public class DialogItemAdapter extends BaseAdapter {
    private Activity activity;
    private List<DialogItem> items;

    public DialogItemAdapter(Activity activity, List<DialogItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse, so a row is inflated and its
        // child views are cached in a new holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_list, null);
            holder.titleView = convertView.findViewById(R.id.title);
            holder.iconView = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String title = items.get(pos).getTitle();
        int iconRes = items.get(pos).getIconRes();
        holder.titleView.setText(title);
        // An icon resource of 0 marks an item without an icon, and GONE keeps the row from leaving
        // space for it.
        holder.iconView.setVisibility(iconRes == 0 ? View.GONE : View.VISIBLE);
        holder.iconView.setImageResource(iconRes);
        return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private ImageView iconView;
    }
}
