/*
 * Builds a bottom dialog around a RecyclerView filled by ChooseDialogAdapter. Since RecyclerView
 * has no item-click API, a click handler is set on each row as it attaches to the window. The
 * cancel view only dismisses the dialog.
 */
package com.selsaria.tool.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;
import com.selsaria.tool.adapter.ChooseDialogAdapter;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

import java.util.List;

/**
 * Bottom list dialog: tapping a row closes the dialog and runs the caller's listener with the row's position.
 */
public class LibChooseDialog {

    public static void showChooseDialog(Activity activity, String title, List<String> items,
                                        AdapterView.OnItemClickListener onItemClickListener) {
        // Cancelable is left at the Dialog default, so back and taps outside also close this
        // dialog without reporting anything.
        final Dialog dialog = new Dialog(activity, R.style.LibDialog);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_choose, null);
        TextView tvTitle = rootView.findViewById(R.id.title);
        tvTitle.setText(title);
        tvTitle.setVisibility(StringUtil.isNotEmpty(title) ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new ChooseDialogAdapter(activity, items, R.layout.lib_item_choose));
        // Rows are RecyclerView children, not AdapterView items: the listener gets no parent.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The handler is set again on every attach, so recycled rows get a new one. The
                // position is read at click time rather than captured, so it stays correct after
                // rows are rebound.
                view.setOnClickListener(v -> {
                    int position = recyclerView.getChildAdapterPosition(v);
                    dialog.dismiss();
                    // A row that is being removed or not yet laid out reports NO_POSITION. The
                    // dialog still closes, but no position is passed on.
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        // The id argument repeats the position.
                        onItemClickListener.onItemClick(null, v, position, position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Clearing the handler on detach keeps a recycled row from reporting a click while
                // it is not shown.
                view.setOnClickListener(null);
            }
        });
        rootView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        // The factor is 1 here, not the 0.8 the button dialog uses.
        ViewGroup.LayoutParams params = LibUIHelper.getDialogAttributes(activity, 1f);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(rootView, params);
        dialog.show();
    }
}
