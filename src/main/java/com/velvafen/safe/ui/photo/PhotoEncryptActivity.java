/*
 * Shows the photos stored in one catalog in a three-column grid and adds new ones to it. getData
 * queries FileRepository by catalog id on the calling thread and refills the files list that the
 * adapter shares. That keeps the grid, the empty view and the progress dialog updating together.
 * New photos reach addEncryptedFile through onActivityResult, and file events posted elsewhere
 * make the list reload.
 */
package com.velvafen.safe.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.bean.eventbus.PhotoEvent;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.file.BaseFileActivity;
import com.velvafen.safe.util.FileUtil;
import com.selsaria.tool.util.ad.AdBigInterUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoEncryptActivity extends BaseFileActivity {
    private File cameraPhotoFile;

    /**
     * The list is replaced rather than appended to, so a reload after an add shows each file once;
     * a null or empty result leaves the grid empty.
     */
    private void getData() {
        List<FileInfo> list = FileRepository.getInstance().queryByCatalog(catalogInfo.getId());
        files.clear();
        if (list != null && list.size() > 0) {
            files.addAll(list);
        }
        adapter.notifyDataSetChanged();
        updateEmptyView();
        hideProgressDialog();
    }

    private void addEncryptedFile(File cameraPhotoFile) {
        // A null, missing or zero-length file is ignored. This check is also what skips a
        // cancelled result, since resultCode is never examined.
        if (cameraPhotoFile != null && cameraPhotoFile.exists() && cameraPhotoFile.length() > 0) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setType(FileType.PHOTO);
            fileInfo.setName(cameraPhotoFile.getName());
            fileInfo.setSize(cameraPhotoFile.length());
            fileInfo.setPath(cameraPhotoFile.getAbsolutePath());
            FileRepository.getInstance().addFile(fileInfo, catalogInfo);
            // PhotoGroupActivity closes on this event when the catalog id matches, and
            // PhotoEncryptActivity reloads on it.
            EventBus.getDefault().post(new AddEncryptEvent(catalogInfo.getId()));
            showProgressDialog("加载中，请稍等");
            getData();
        }
    }

    public static void start(Activity activity, CatalogInfo catalogInfo) {
        Intent intent = new Intent();
        intent.putExtra("catalogInfo", catalogInfo);
        intent.setClass(activity, PhotoEncryptActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_encrypt_photo;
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
        // catalogInfo is never assigned in this class, so it must already be set when super.initUI
        // returns.
        setActionTitle(catalogInfo.getName());
        source = FileSource.ENCRYPT;
        fabMenu = findViewById(R.id.fab_menu);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The adapter receives the same files and selectedFiles lists, so the clear and addAll in
        // getData change what it shows.
        adapter = new PhotoAdapter(this, catalogInfo, source, files, selectedFiles, R.layout.item_photo);
        recyclerView.setAdapter(adapter);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file;
        // 1002: camera capture, 1004: album pick
        if (requestCode == 1002) {
            // Request 1002 reads the cameraPhotoFile field instead of the returned intent.
            file = cameraPhotoFile;
        } else if (requestCode == 1004 && data != null) {
            Uri uri = data.getData();
            if (uri == null) return;
            file = FileUtil.uriToFile(uri, activity);
        } else {
            return;
        }
        addEncryptedFile(file);
    }

    @OnClick(R.id.fab_camera)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.fab_camera) {
            // Opens the device album groups in ADD mode for this catalog.
            PhotoGroupActivity.start(activity, catalogInfo, FileSource.ADD);
        }
    }

    @Override
    public void onAddEncryptEvent(AddEncryptEvent addEncryptEvent) {
        // Reloads for an add event from any catalog, while photo events below reload only for this
        // catalog's id.
        super.onAddEncryptEvent(addEncryptEvent);
        getData();
    }

    @Override
    public void onPhotoEvent(PhotoEvent photoEvent) {
        super.onPhotoEvent(photoEvent);
        if (photoEvent.getCatalogId() == catalogInfo.getId()) {
            getData();
        }
    }
}
