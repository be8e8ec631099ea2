/*
 * Lists all videos on the device. initUI wires the inherited recycler view to a LibVideoAdapter
 * over the inherited data and choose lists and sets the video channel. initData shows a progress
 * dialog and runs MediaUtil.getVideo on a TaskExecutor task. The result is posted back to the UI
 * thread, where the dialog is hidden and the list is replaced.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.safe.bean.LibFileChannel;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.MediaUtil;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;

import java.util.List;

/**
 * 类描述：手机视频列表页面
 */

public class LibVideoLocalActivity extends LibBaseFileActivity {

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setActionTitle("手机视频");
        fileChannel = LibFileChannel.getVideoChannel();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        baseFileAdapter = new LibVideoAdapter(this, data, choose, R.layout.lib_item_video_list);
        recyclerView.setAdapter(baseFileAdapter);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    /**
     * 加载全部视频
     */
    private void loadVideos() {
        // This runs inside the TaskExecutor task, so the result is handed to the UI thread before
        // any view or adapter is touched.
        final List<LibFileInfo> videoList = MediaUtil.getVideo();
        LibAppUtils.runOnUI(() -> showVideos(videoList));
    }

    /**
     * 显示视频
     */
    private void showVideos(List<LibFileInfo> videoList) {
        hideProgressDialog();
        // The dialog is hidden before this check, so it closes even when the result is empty; an
        // empty result leaves the current data as it was.
        if (videoList.size() > 0) {
            data.clear();
            data.addAll(videoList);
            baseFileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        showProgressDialog("加载中，请稍等");
        TaskExecutor.executeTask(activity, () -> loadVideos());
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_file_local;
    }

    /**
     * Starts this screen from the given activity with an explicit intent and no extras.
     */
    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibVideoLocalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setModifyState(boolean modifyState, LibFileInfo mClickItem) {
        super.setModifyState(modifyState, mClickItem);
    }
}
