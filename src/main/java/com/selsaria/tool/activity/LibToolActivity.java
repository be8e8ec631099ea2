/*
 * Shows the tool list from ToolInfo.getData() in a two-column vertical staggered grid with spacing
 * around each item, and obtains a banner ad helper for this screen; nothing else is loaded or
 * wired after initUI.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.adapter.ToolAdapter;
import com.selsaria.tool.bean.ToolInfo;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.velvafen.safe.view.SpacesDecoration;

import java.util.List;

public class LibToolActivity extends LibActivity {
    private List<ToolInfo> data;
    private ToolAdapter adapter;
    private RecyclerView recyclerView;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibToolActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_tool;
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        setActionTitle("工具箱");
        data = ToolInfo.getData();
        adapter = new ToolAdapter(this, data, R.layout.lib_item_tool);

        recyclerView = findViewById(R.id.recyclerView);
        // Adds 18 units of spacing on each of the four sides of every item, as SpacesDecoration
        // applies them.
        recyclerView.addItemDecoration(new SpacesDecoration(18, 18, 18, 18));

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // adBannerUtil and activity are fields of a superclass; the helper is fetched once the
        // layout and list are already set up.
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
