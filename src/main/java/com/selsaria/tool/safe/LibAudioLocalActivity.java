/*
 * Lists the device's audio files for selection and encryption, reusing LibBaseFileActivity for
 * modify state, select-all and the encrypt button. initUI builds a LIbFileAdapter over the
 * inherited data and choose lists, and initData starts a scan whose results are appended to the
 * list on the main thread.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.safe.bean.LibCatalog;
import com.selsaria.tool.safe.bean.LibChannel;
import com.selsaria.tool.safe.bean.LibFileChannel;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.ScanFileUtil;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;

import java.util.List;

//音频文件管理
public class LibAudioLocalActivity extends LibBaseFileActivity {


    /**
     * 用于启动  LibAudioLocalActivity
     * @param activity 调用的activity
     */
    public static void lunch(Activity activity) {
        // Explicit intent with no extras, started from the caller.
        Intent intent = new Intent();
        intent.setClass(activity, LibAudioLocalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_file_local;
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setToolBar(R.color.white, true);
        setActionTitle("音频");

        catalog = LibCatalog.OTHER;
        fileChannel = LibFileChannel.getAudioChannel();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter shares this activity's data and choose lists, so selections made in rows are
        // what the encrypt button acts on.
        baseFileAdapter=new LIbFileAdapter(this, data, choose, R.layout.lib_item_file_local);
        recyclerView.setAdapter(baseFileAdapter);
        adBannerUtil= AdBannerUtil.getAdBannerUtil(activity,null);
        // Runs after the adapter exists, so setModifyState can push the state into it.
        initView();

    }

    private void getData() {
        showProgressDialog("加载中，请稍等");
        // The scan goes through TaskExecutor while the progress dialog stays up until
        // onAudioFilesLoaded hides it.
        TaskExecutor.executeTask(activity, this::loadAudioFiles);
    }

    private void loadAudioFiles() {
        List<LibFileInfo> fileList = ScanFileUtil.getFileList(LibChannel.AUDIO);
        //在主线程将数据返回
        runOnUiThread(() -> onAudioFilesLoaded(fileList));
    }

    private void onAudioFilesLoaded(List<LibFileInfo> fileList) {
        // Appends to whatever data already holds, then redraws the whole list.
        data.addAll(fileList);
        baseFileAdapter.notifyDataSetChanged();
        hideProgressDialog();
    }
}
