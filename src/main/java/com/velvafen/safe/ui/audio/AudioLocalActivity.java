/*
 * Screen listing the audio files found on the device, so they can be chosen for a catalog. The
 * query by audio group runs inside the task executor, and the results are added to the shared
 * files list on the UI thread. The launch extras carry the target catalog and a FileSource, which
 * is read during initUI and passed to the adapter to set how the rows behave.
 */
package com.velvafen.safe.ui.audio;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.GroupType;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.file.BaseFileActivity;
import com.velvafen.safe.ui.file.FileAdapter;
import com.velvafen.safe.util.FileTypeUtils;
import com.selsaria.tool.util.TaskExecutor;

import java.util.List;

public class AudioLocalActivity extends BaseFileActivity {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_local_media;
    }

    @Override
    protected void initData() {
        // Unlike AudioEncryptActivity, this screen runs the base initData first.
        super.initData();
        showProgressDialog("加载中，请稍等");
        TaskExecutor.executeTask(activity, () -> {
            loadLocalAudio();
        });
    }

    private void loadLocalAudio() {
        List<FileInfo> children = FileTypeUtils.queryFilesByGroup(GroupType.AUDIO);
        runOnUiThread(() -> {
            showAudio(children);
        });
    }

    private void showAudio(List<FileInfo> children) {
        // Appends without clearing, which works because the query runs only once, from initData.
        files.addAll(children);
        adapter.notifyDataSetChanged();
        updateEmptyView();
        hideProgressDialog();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setToolBar(R.color.white, true);
        setActionTitle("手机音频");
        // Marks this screen as the audio catalog type for the base class.
        catalog = Catalog.AUDIO;
        // Read from the "fileSource" extra set by launch; it must be set before the adapter is
        // created, which takes it as an argument.
        source = (FileSource) getIntent().getSerializableExtra("fileSource");
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new FileAdapter(this, source, files, selectedFiles, R.layout.item_rv_local_file);
        recyclerView.setAdapter(adapter);
        initView();
    }

    /**
     * 启动本activity
     */
    public static void launch(final Activity activity, CatalogInfo catalogInfo, FileSource fileSource) {
        Intent intent = new Intent();
        intent.putExtra("catalogInfo", catalogInfo);
        intent.putExtra("fileSource", fileSource);
        intent.setClass(activity, AudioLocalActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows on return, so selection state changed elsewhere is redrawn.
        adapter.notifyDataSetChanged();
    }

}
