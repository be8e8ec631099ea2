/*
 * Shows the phone's photo albums as a vertical list. initData shows a progress dialog and starts a
 * load through TaskExecutor. The load takes the groups from MediaUtil, sorts them with
 * LibComparatorPhotoGroup, then switches to the UI thread to refill the list and close the dialog.
 * The refill goes through the adapter created in initUI. Encrypt-add, file-delete and photo events
 * each run the same reload.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.safe.bean.LibComparatorPhotoGroup;
import com.selsaria.tool.safe.bean.LibEncryptAddEvent;
import com.selsaria.tool.safe.bean.LibFileDeleteEvent;
import com.selsaria.tool.safe.bean.LibPhotoEvent;
import com.selsaria.tool.safe.bean.PhotoGroup;
import com.selsaria.tool.util.MediaUtil;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc:        手机相册，展示相册列表
 */
public class LibPhotoGroupActivity extends LibActivity {

    protected static final String FILE_SOURCE = "fileSource";
    private RecyclerView recyclerView;
    private PhotoGroupAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
     */
    private List<PhotoGroup> data = new ArrayList<>();

    private void getData() {
        TaskExecutor.executeTask(activity, () -> loadPhotoGroups());
    }

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibPhotoGroupActivity.class);
        activity.startActivity(intent);
    }

    private void loadPhotoGroups() {
        List<PhotoGroup> folderList = MediaUtil.getPhotoGroup();
        Collections.sort(folderList, new LibComparatorPhotoGroup());
        // The adapter may only be notified on the UI thread, so the sorted result is handed over
        // with runOnUiThread.
        runOnUiThread(() -> showPhotoGroups(folderList));
    }

    private void showPhotoGroups(List<PhotoGroup> folderList) {
        // Clearing first keeps repeated reloads from event handlers from appending duplicate
        // albums.
        data.clear();
        data.addAll(folderList);
        adapter.notifyDataSetChanged();
        // Closes the dialog opened in initData. On reloads triggered by events no dialog was
        // opened here.
        hideProgressDialog();
    }

    @Override
    protected void initData() {
        showProgressDialog("加载中,请稍后");
        getData();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        setActionTitle("手机相册");
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new PhotoGroupAdapter(activity, data, R.layout.lib_item_photo_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    public void onEncryptAddEvent(LibEncryptAddEvent event) {
        super.onEncryptAddEvent(event);
        getData();
    }

    @Override
    public void onLibFileDeleteEvent(LibFileDeleteEvent event) {
        super.onLibFileDeleteEvent(event);
        getData();
    }

    @Override
    public void onLibPhotoEvent(LibPhotoEvent event) {
        super.onLibPhotoEvent(event);
        getData();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_photo_group;
    }
}
