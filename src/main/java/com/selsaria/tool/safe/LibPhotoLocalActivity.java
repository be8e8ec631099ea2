/*
 * Shows the images of one album in a three-column staggered grid, using the base file activity's
 * list, selection and adapter fields. lunch passes the album as a serializable extra. initUI reads
 * the album and sets the photo catalog and channel, then initData copies the album's images into
 * the list. When a photo event arrives, the item with the same path is dropped, or the screen
 * closes if it was the last one.
 */
package com.selsaria.tool.safe;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.safe.bean.LibCatalog;
import com.selsaria.tool.safe.bean.LibFileChannel;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.bean.LibPhotoEvent;
import com.selsaria.tool.safe.bean.PhotoGroup;
import com.selsaria.tool.util.ad.AdBannerUtil;

import java.util.List;

/**
 * desc:        图片 手机相簿
 */
public class LibPhotoLocalActivity extends LibBaseFileActivity {

    private PhotoGroup photoGroup;
    private static final String PHOTO_GROUP = "photo_group";

    public static void lunch(Context context, PhotoGroup photoGroup) {
        Intent intent = new Intent();
        intent.putExtra(PHOTO_GROUP, photoGroup);
        intent.setClass(context, LibPhotoLocalActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        super.initData();
        // photoGroup is read in initUI, so this needs initUI to have run first. A null or empty
        // image list leaves the grid empty.
        List<LibFileInfo> files = photoGroup.getImage();
        if (files != null && files.size() > 0) {
            data.addAll(files);
            baseFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        catalog = LibCatalog.PHOTO;
        fileChannel = LibFileChannel.getPhotoChannel();
        photoGroup = (PhotoGroup) getIntent().getSerializableExtra(PHOTO_GROUP);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        baseFileAdapter = new LibPhotoAdapter(this, data, choose, R.layout.lib_item_photo_list);
        recyclerView.setAdapter(baseFileAdapter);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity);
        setActionTitle(photoGroup.getFolderName());
    }

    @Override
    public void onLibPhotoEvent(LibPhotoEvent event) {
        super.onLibPhotoEvent(event);
        LibFileInfo currFileInfo = event.getFileInfo();
        // Matching is by path, so an event carrying a different object for the same file still
        // matches. If several items share that path, only the last one found is removed.
        if (data != null && data.size() > 0) {
            LibFileInfo removeFileInfo = null;
            for (LibFileInfo libFileInfo : data) {
                if (libFileInfo.getPath().equals(currFileInfo.getPath())) {
                    removeFileInfo = libFileInfo;
                }
            }
            if (removeFileInfo != null) {
                // Removing the only remaining photo would leave an empty album, so the screen
                // closes instead.
                if (data.size() == 1) {
                    this.finish();
                } else {
                    data.remove(removeFileInfo);
                    baseFileAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_file_local;
    }
}
