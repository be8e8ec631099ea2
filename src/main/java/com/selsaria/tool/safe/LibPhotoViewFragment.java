/*
 * Displays one image in a zoomable PhotoView. lunch stores the file info in the fragment
 * arguments. initUI reads it back and loads the file's path with LibGlideHelper.loadBigImage,
 * scaled to fit and centred.
 */
package com.selsaria.tool.safe;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.selsaria.tool.R;
import com.selsaria.tool.connect.LibGlideHelper;
import com.selsaria.tool.fragment.LibFragment;
import com.selsaria.tool.safe.bean.LibFileInfo;

/**
 * desc:        图片显示
 */
public class LibPhotoViewFragment extends LibFragment {

    public static String FILE_INFO = "file_info";
    private LibFileInfo fileInfo;
    private PhotoView photoView;

    public static LibPhotoViewFragment lunch(LibFileInfo fileInfo) {
        LibPhotoViewFragment photoViewFragment = new LibPhotoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_INFO, fileInfo);
        // Arguments are kept by the framework when the fragment is recreated, which constructor
        // fields would not be.
        photoViewFragment.setArguments(bundle);
        return photoViewFragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected void initUI(View view) {
        photoView = view.findViewById(R.id.photoView);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // getArguments is only set when the fragment was created through lunch. Any other
        // construction would fail here.
        fileInfo = (LibFileInfo) getArguments().getSerializable(FILE_INFO);
        LibGlideHelper.loadBigImage(photoView, fileInfo.getPath(), null);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_fg_photo_view;
    }
}
