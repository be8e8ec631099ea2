/*
 * Lists the images of a single photo folder in a three-column staggered grid, reusing
 * BaseFileActivity's file list, selection list, adapter and empty view. The folder, its source and
 * its catalog info arrive as intent extras written by start. initUI reads them and builds the
 * grid, then initData copies the folder's images into the shared list. Photo events from elsewhere
 * remove the matching file, or close the screen when it was the last one.
 */
package com.velvafen.safe.ui.photo;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.PhotoGroup;
import com.velvafen.safe.bean.eventbus.PhotoEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.file.BaseFileActivity;

import java.util.List;

public class PhotoLocalActivity extends BaseFileActivity {

    /**
     * Read from the intent in initUI; initData dereferences it, so initUI has to run first.
     */
    private PhotoGroup photoGroup;

    public static void start(Context context, CatalogInfo catalogInfo, PhotoGroup photoGroup, FileSource fileSource) {
        Intent intent = new Intent();
        intent.putExtra("photo_group", photoGroup);
        intent.putExtra("catalogInfo", catalogInfo);
        intent.putExtra("fileSource", fileSource);
        intent.setClass(context, PhotoLocalActivity.class);
        BaseActivity.startWithFlags(context, intent);
    }

    @Override
    protected void initData() {
        List<FileInfo> infos = photoGroup.getImage();
        // Nothing is added when the group has no images, but the empty view is still refreshed so
        // an empty folder shows its placeholder.
        if (infos != null && infos.size() > 0) {
            files.addAll(infos);
            this.adapter.notifyDataSetChanged();
        }

        this.updateEmptyView();
    }

    @Override
    protected void initUI() {
        super.initUI();
        this.catalog = Catalog.PHOTO;
        this.source = (FileSource) this.getIntent().getSerializableExtra("fileSource");
        this.photoGroup = this.getIntent().getParcelableExtra("photo_group");
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        this.adapter = new PhotoAdapter(this, this.catalogInfo, this.source, this.files, this.selectedFiles, R.layout.item_photo);
        this.recyclerView.setAdapter(this.adapter);
        this.setActionTitle(this.photoGroup.getFolderName());
        this.initView();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.file_activity;
    }

    @Override
    public void onPhotoEvent(PhotoEvent event) {
        super.onPhotoEvent(event);
        FileInfo file = event.getFileInfo();
        if (this.files != null && this.files.size() > 0) {
            FileInfo fileInfo = null;

            // Matches by path rather than identity, since the event carries its own FileInfo; if
            // several entries share a path, the last one found is used.
            for (FileInfo f : this.files) {
                if (f.getPath().equals(file.getPath())) {
                    fileInfo = f;
                }
            }

            if (fileInfo != null) {
                // With one entry left the screen closes instead of showing an empty grid; with
                // three files the matched one is removed and two remain.
                if (this.files.size() == 1) {
                    this.finish();
                } else {
                    this.files.remove(fileInfo);
                    this.adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
