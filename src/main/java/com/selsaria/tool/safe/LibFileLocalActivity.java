/*
 * Lists the local files of one channel, passed in the start intent, so they can be chosen. initUI
 * reads the channel and sets up the list and adapter. getData shows a progress dialog, scans
 * through ScanFileUtil inside a TaskExecutor task, and then posts the result to the UI thread,
 * where it is appended to data and the dialog is closed.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.safe.bean.LibFileChannel;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.ScanFileUtil;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;

import java.util.List;

public class LibFileLocalActivity extends LibBaseFileActivity {

    /**
     * The channel travels as a Serializable extra under FILE_CHANNEL and is read back in initUI.
     */
    public static void lunch(Activity activity, LibFileChannel fileChannel) {
        Intent intent = new Intent();
        intent.putExtra(FILE_CHANNEL, fileChannel);
        intent.setClass(activity, LibFileLocalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // loadFiles reads fileChannel, so it has to be set here before getData starts the scan.
        fileChannel = (LibFileChannel) getIntent().getSerializableExtra(FILE_CHANNEL);
        catalog = ScanFileUtil.Channel2Catalog(fileChannel.getChannel());
        setActionTitle(fileChannel.getName());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        baseFileAdapter = new LIbFileAdapter(this, data, choose, R.layout.lib_item_file_local);
        recyclerView.setAdapter(baseFileAdapter);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    /**
     * Runs as the task given to TaskExecutor; the result is handed to the UI thread because the
     * adapter and the dialog must be changed there.
     */
    private void loadFiles() {
        List<LibFileInfo> list = ScanFileUtil.getFileList(fileChannel.getChannel());
        runOnUiThread(() -> showLoadedFiles(list));
    }

    /**
     * Appends to data rather than replacing it, then closes the progress dialog opened by getData.
     */
    private void showLoadedFiles(List<LibFileInfo> list) {
        data.addAll(list);
        baseFileAdapter.notifyDataSetChanged();
        hideProgressDialog();
    }

    private void getData() {
        showProgressDialog("加载中，请稍等");
        TaskExecutor.executeTask(activity, () -> loadFiles());
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_file_local;
    }
}
