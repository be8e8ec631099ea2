/*
 * Binds plain strings into dialog list rows. The divider is hidden on the final row.
 */
package com.selsaria.tool.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selsaria.tool.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ChooseDialogAdapter extends SuperAdapter<String> {
    private List<String> data;
    private Context activity;

    public ChooseDialogAdapter(Context context, List<String> items, int layoutResId) {
        super(context, items, layoutResId);
        this.activity = context;
        this.data = items;
    }

    @Override
    public void onBind(SuperViewHolder superViewHolder, int viewType, int layoutPosition, String item) {
        TextView textView = superViewHolder.itemView.findViewById(R.id.dialog_choose_tv);
        View divider = superViewHolder.findViewById(R.id.divider);
        // INVISIBLE keeps the last row as tall as the rows with a divider.
        divider.setVisibility(layoutPosition + 1 == getCount() ? View.INVISIBLE : View.VISIBLE);//去掉最后一条线
        textView.setText(item);
    }
}
