/*
 * A placeholder layout that inflates its own content and hides or shows itself to match a list.
 * Once bound to a RecyclerView's adapter, it checks the list each time the adapter reports a full
 * data change. It becomes VISIBLE when the list is empty and GONE otherwise.
 */
package com.selsaria.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;

import java.util.List;

/**
 * 空页面
 */
public class LibEmptyView<T> extends LinearLayout {

    private TextView tvInfo;


    public LibEmptyView(Context context) {
        super(context);
        init(context);
    }

    public LibEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_view_empty, this, true);

        tvInfo = findViewById(R.id.emptyView_info);
    }


    /**
     * The adapter must already be set on recyclerView. data is read at each onChanged, so it must
     * be the same list instance the adapter displays. Only onChanged is handled.
     */
    public void setRecyclerView(RecyclerView recyclerView, final List<T> data) {
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (data.size() == 0) {
                    showEmptyView();
                } else {
                    goneEmptyView();
                }
            }
        });
    }

    /**
     * tvInfo is found during init, so this works on any constructed instance.
     */
    public void setText(String message) {
        tvInfo.setText(message);
    }

    public void showEmptyView() {
        this.setVisibility(View.VISIBLE);
    }

    public void goneEmptyView() {
        this.setVisibility(View.GONE);
    }
}
