/*
 * Lists the entries from ToolInfo.getData in a two-column vertical staggered grid. Everything is
 * built in initUI, with an item decoration spacing the cells. The listener and data hooks are left
 * empty because the adapter already holds the list.
 */
package com.selsaria.tool.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.adapter.ToolAdapter;
import com.selsaria.tool.bean.ToolInfo;
import com.velvafen.safe.view.SpacesDecoration;

import java.util.List;

/**
 * 实用工具
 */
public class ToolFragment extends LibFragment {

    private List<ToolInfo> data;
    private ToolAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected int setContentLayout() {
        return R.layout.lib_fg_tool;
    }

    @Override
    protected void initUI(View view) {
        // The list is fetched again each time the view is created. The adapter receives the host
        // activity, the list and the row layout.
        data = ToolInfo.getData();
        adapter = new ToolAdapter(activity, data, R.layout.lib_item_tool);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new SpacesDecoration(18, 18, 18, 18));
        // Two spans laid out vertically, so items of unequal height fill two columns side by side.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected void initData() {
    }

}
