/*
 * Shows the videos stored in one encrypted catalog and lets the user add more. The catalog is
 * passed in as the catalogInfo extra. initUI sets the toolbar, sort icon and recycler view.
 * initData then shows a progress dialog and loads the catalog's files from FileRepository into the
 * shared files list. The layout and sort icon follow the video_sort_type preference and are
 * rebuilt on each SortTypeEvent. New files come either from an activity result or from an
 * AddEncryptEvent for the same catalog, and each path reloads the list.
 */
package com.velvafen.safe.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.bean.eventbus.SortTypeEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.file.BaseFileActivity;
import com.velvafen.safe.util.FileUtil;
import com.velvafen.safe.view.SortTypePopup;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.ad.AdBigInterUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoEncryptActivity extends BaseFileActivity {

    public static void launch(Activity activity, CatalogInfo catalogInfo) {
        Intent intent = new Intent();
        intent.putExtra("catalogInfo", catalogInfo);
        intent.setClass(activity, VideoEncryptActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_video_encrypt;
    }

    @Override
    protected void initData() {
        showProgressDialog("加载中，请稍等");
        AdBigInterUtil.getJumpInter(activity);
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setActionTitle(catalogInfo.getName());
        // Source must be set before setupRecyclerView, because the adapter takes it to decide
        // whether cells show the open button.
        source = FileSource.ENCRYPT;
        fabMenu = findViewById(R.id.fab_menu);
        refreshSortIcon();
        setupRecyclerView();
        initView();
    }

    private void refreshSortIcon() {
        // A missing preference defaults to 2, the two-column grid icon. Any stored value outside 1
        // to 3 falls back to the list icon.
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

    /**
     * Replaces the layout manager and adapter to match the sort type: 1 gives a one-column list,
     * and 2 or 3 a grid with that many columns. For a value outside 1 to 3, no adapter is built
     * and the current one is set again.
     */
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
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        // 查询需要显示的文件
        List<FileInfo> infos = FileRepository.getInstance().queryByCatalog(catalogInfo.getId());
        files.clear();
        // A null or empty query result leaves files empty before the adapter and empty view are
        // refreshed.
        if (infos != null && infos.size() > 0) {
            files.addAll(infos);
        }
        adapter.notifyDataSetChanged();
        updateEmptyView();
        hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with returned data is handled. The URI is resolved to a local
        // file, and only an existing, non-empty file is added to this catalog as a video.
        if (requestCode == 1001 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                File file = FileUtil.uriToFile(uri, activity);
                if (file != null && file.exists() && file.length() > 0) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setType(FileType.VIDEO);
                    fileInfo.setName(file.getName());
                    fileInfo.setSize(file.length());
                    fileInfo.setPath(file.getAbsolutePath());
                    FileRepository.getInstance().addFile(fileInfo, catalogInfo);
                    // Posts this catalog's id so screens listening for AddEncryptEvent can
                    // refresh.
                    EventBus.getDefault().post(new AddEncryptEvent(catalogInfo.getId()));
                    showProgressDialog("加载中，请稍等");
                    getData();
                }
            }
        }
    }

    @Override
    public void onAddEncryptEvent(AddEncryptEvent event) {
        super.onAddEncryptEvent(event);
        // Only events for this screen's catalog trigger a reload.
        if (event.getCatalogId() == catalogInfo.getId()) {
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
        // Reads the field set by super, not the parameter. The sort icon is removed while
        // selecting and restored when selection ends.
        if (this.modifyState) {
            setRightIcon(0);
        } else {
            refreshSortIcon();
        }
    }

    @OnClick({R.id.fab_item_1})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.fab_item_1) {
            // Opens the device video list in ADD mode for this catalog.
            VideoLocalActivity.launch(activity,catalogInfo,FileSource.ADD);
        }
    }
}
