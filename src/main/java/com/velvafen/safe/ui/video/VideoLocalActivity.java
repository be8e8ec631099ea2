/*
 * Lists the videos found on the device so the user can pick them, for example to add into a
 * catalog. initUI reads the source from the intent and builds the recycler view. initData loads
 * only once storage permission is granted, and both the permission callback and the activity
 * result retry the load. Loading runs off the main thread: the videos are queried and sorted with
 * ComparatorFileSize, then passed back to the main thread to fill the shared files list. The
 * layout follows the video_sort_type preference and is rebuilt on each SortTypeEvent.
 */
package com.velvafen.safe.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvafen.safe.R;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.ComparatorFileSize;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.eventbus.SortTypeEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.file.BaseFileActivity;
import com.velvafen.safe.util.MediaUtils;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.view.SortTypePopup;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.TaskExecutor;

import java.util.Collections;
import java.util.List;

public class VideoLocalActivity extends BaseFileActivity {

    public static void launch(Activity activity, CatalogInfo catalogInfo,FileSource source) {
        Intent intent = new Intent();
        intent.putExtra("fileSource", source);
        intent.putExtra("catalogInfo", catalogInfo);
        intent.setClass(activity, VideoLocalActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_local_media;
    }

    @Override
    protected void initData() {
        // Loads only when showPermissionDialog returns true. Otherwise loading waits for
        // onRequestPermissionsResult or onActivityResult.
        if (LibUIHelper.showPermissionDialog(this, UiUtils.getStoragePermission())) {
            getData();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        setActionTitle("手机视频");
        catalog = Catalog.VIDEO;
        // Source must be read before setupRecyclerView, since both the adapter and its selection
        // mode depend on it.
        source = (FileSource) getIntent().getSerializableExtra("fileSource");
        refreshSortIcon();
        setupRecyclerView();
        initView();
    }

    private void refreshSortIcon() {
        int sortType = LibSPUtil.getInstance().getInt("video_sort_type", 2);
        int resId;
        if (sortType == 1) {
            resId = R.drawable.icon_video_list;
        } else if (sortType == 2) {
            resId = R.drawable.icon_video_grid2;
        } else if (sortType == 3) {
            resId = R.drawable.icon_video_grid3;
        } else {
            resId = R.drawable.icon_video_list;
        }
        setRightIcon(resId);
    }

    private void setupRecyclerView() {
        int sortType = LibSPUtil.getInstance().getInt("video_sort_type", 2);
        if (sortType == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new VideoAdapter(this, source, files, selectedFiles, R.layout.item_video_list, sortType);
        } else if (sortType == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            adapter = new VideoAdapter(this, source, files, selectedFiles, R.layout.item_video_grid, sortType);
        } else if (sortType == 3) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            adapter = new VideoAdapter(this, source, files, selectedFiles, R.layout.item_video_grid, sortType);
        }
        // Cells start in selection mode for every source except TYPE, so a tap toggles selection
        // instead of playing the video.
        adapter.setModifyState(source != FileSource.TYPE);
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        DataHelper.init();
        showProgressDialog("加载中，请稍等");
        // The query runs as a TaskExecutor task. The progress dialog shown just before is hidden
        // in onFilesLoaded.
        TaskExecutor.executeTask(activity, () -> loadFilesInBackground());
    }

    private void loadFilesInBackground() {
        List<FileInfo> loadedFiles = MediaUtils.getVideoFiles();
        // Sorting happens here, off the main thread, in the order ComparatorFileSize defines.
        Collections.sort(loadedFiles, new ComparatorFileSize());
        LibAppUtils.runOnUI(() -> onFilesLoaded(loadedFiles));
    }

    private void onFilesLoaded(List<FileInfo> loadedFiles) {
        hideProgressDialog();
        // An empty result leaves the previous contents of files in place rather than clearing
        // them.
        if (loadedFiles.size() > 0) {
            files.clear();
            files.addAll(loadedFiles);
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads when LibPermUtil.mangerStorageResult returns true for this request code.
        if (LibPermUtil.mangerStorageResult(activity, requestCode)) {
            getData();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current storage permission instead of grantResults, so any request that ends
        // with access granted triggers a reload.
        if (LibPermUtil.checkStoragePerm(activity)) {
            getData();
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        new SortTypePopup(activity, v);
    }

    @Override
    public void onSortTypeEvent(SortTypeEvent event) {
        super.onSortTypeEvent(event);
        refreshSortIcon();
        setupRecyclerView();
    }

    @Override
    public void setModifyMode(boolean modifyState, FileInfo file) {
        super.setModifyMode(modifyState, file);
        // In ADD mode the sort icon stays visible even while selecting. For other sources it is
        // hidden during selection and restored when selection ends.
        if (source == FileSource.ADD || !this.modifyState) {
            refreshSortIcon();
        } else {
            setRightIcon(0);
        }
    }
}
