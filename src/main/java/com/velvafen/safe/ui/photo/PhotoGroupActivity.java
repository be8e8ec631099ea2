/*
 * Lists the device's photo albums so photos can be picked into a catalog. Loading starts only once
 * storage access is available, whether from initData, a permission result or the manage-storage
 * result. loadGroups then reads and sorts the groups off the main thread and hands them to
 * showGroups on the UI thread. showGroups refills the list the adapter holds. The screen closes
 * when a file is added to its catalog.
 */
package com.velvafen.safe.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.ComparatorPhotoGroup;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.PhotoGroup;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.bean.eventbus.PhotoEvent;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.MediaUtils;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoGroupActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Shared by reference with groupAdapter, so it is only refilled in place and never replaced.
     */
    private List<PhotoGroup> photoGroups = new ArrayList<>();
    private PhotoLocalGroupAdapter groupAdapter;
    private CatalogInfo catalogInfo;
    private FileSource fileSource;

    public static void start(Activity activity, CatalogInfo catalogInfo, FileSource fileSource) {
        Intent intent = new Intent();
        intent.putExtra("catalogInfo", catalogInfo);
        intent.putExtra("fileSource", fileSource);
        intent.setClass(activity, PhotoGroupActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_photo_group;
    }

    @Override
    protected void initData() {
        // Loads only when showPermissionDialog returns true; otherwise loading waits for one of
        // the result callbacks below.
        if (LibUIHelper.showPermissionDialog(this, UiUtils.getStoragePermission())) {
            showProgressDialog("加载中,请稍后");
            getData();
        }
    }

    private void getData() {
        //获取数据
        DataHelper.init();
        // DataHelper.init runs on the calling thread before the task starts; the group query
        // itself runs through TaskExecutor.
        TaskExecutor.executeTask(activity, () -> loadGroups());
    }

    private void loadGroups() {
        // This local list shadows the field, so the background thread never touches the list the
        // adapter is reading.
        List<PhotoGroup> photoGroups = MediaUtils.getPhotoGroups();
        Collections.sort(photoGroups, new ComparatorPhotoGroup());
        // Adapter notification and dialog dismissal must happen on the UI thread.
        runOnUiThread(() -> showGroups(photoGroups));
    }

    private void showGroups(List<PhotoGroup> groups) {
        photoGroups.clear();
        photoGroups.addAll(groups);
        groupAdapter.notifyDataSetChanged();
        hideProgressDialog();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        setActionTitle("手机相册");
        catalogInfo = (CatalogInfo) getIntent().getSerializableExtra("catalogInfo");
        // Either extra may be absent, which is why the event handlers below check catalogInfo for
        // null.
        fileSource = (FileSource) getIntent().getSerializableExtra("fileSource");
        groupAdapter = new PhotoLocalGroupAdapter(activity
                , fileSource, catalogInfo, photoGroups, R.layout.item_local_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(groupAdapter);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (LibPermUtil.checkStoragePerm(activity)) {
            showProgressDialog("加载中,请稍后");
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when mangerStorageResult accepts this request code.
        if (LibPermUtil.mangerStorageResult(activity, requestCode)) {
            showProgressDialog("加载中,请稍后");
            getData();
        }
    }

    @Override
    public void onAddEncryptEvent(AddEncryptEvent addEncryptEvent) {
        super.onAddEncryptEvent(addEncryptEvent);
        if (catalogInfo != null && addEncryptEvent.getCatalogId() == catalogInfo.getId()) {
            // Adding a file to this catalog ends the picking flow, so the screen closes.
            finish();
        }
    }

    @Override
    public void onPhotoEvent(PhotoEvent photoEvent) {
        super.onPhotoEvent(photoEvent);
        // With no catalog, every photo event reloads; otherwise only events for this catalog do.
        if (catalogInfo == null || photoEvent.getCatalogId() == catalogInfo.getId()) {
            getData();
        }
    }

}
