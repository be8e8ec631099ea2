/*
 * Lists the files of one category vertically, using the base file activity's list, selection and
 * adapter. The category arrives from lunch serialized together with its file list. initUI copies
 * that list into data before building the adapter, so no loading step is needed and initData only
 * defers to the base class.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.safe.bean.LibFileChannel;
import com.selsaria.tool.util.ad.AdBannerUtil;

public class LibThirdDetailActivity extends LibBaseFileActivity {

    public static void lunch(Activity activity, LibFileChannel channel) {
        Intent intent = new Intent();
        // FILE_CHANNEL is inherited, not declared here. The channel's file list travels inside the
        // extra along with it.
        intent.putExtra(FILE_CHANNEL, channel);
        intent.setClass(activity, LibThirdDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        fileChannel = (LibFileChannel) getIntent().getSerializableExtra(FILE_CHANNEL);
        setActionTitle(fileChannel.getName());
        // A category with a null list leaves the screen empty rather than failing on addAll.
        if (fileChannel.getList() != null) {
            data.addAll(fileChannel.getList());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        baseFileAdapter = new LIbFileAdapter(this, data, choose, R.layout.lib_item_file_local);
        recyclerView.setAdapter(baseFileAdapter);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }


    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_file_local;
    }
}
