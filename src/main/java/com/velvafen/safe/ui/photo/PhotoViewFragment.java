/*
 * Shows one photo of PhotoViewActivity's pager in a zoomable PhotoView, loading it by path through
 * GlideHelper, and forwards taps to the host's toggleBars. The file travels in the argument bundle
 * set by newInstance.
 */
package com.velvafen.safe.ui.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.connect.GlideHelper;
import com.velvafen.safe.ui.BaseFragment;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewFragment extends BaseFragment {

    public static String keyFileInfo = "file_info";

    @BindView(R.id.photo_iv)
    PhotoView photoView;
    private PhotoViewActivity activity;
    private FileInfo fileInfo;

    public static PhotoViewFragment newInstance(FileInfo fileInfo) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        // Stored as an argument rather than a field, so the file is still there when the system
        // recreates the fragment.
        args.putParcelable(keyFileInfo, fileInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.photo_view_item;
    }

    @Override
    protected void initUI(View contentView) {
        // The cast requires the host to be PhotoViewActivity; any other host throws
        // ClassCastException.
        this.activity = (PhotoViewActivity) this.baseActivity;
        this.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.fileInfo = this.getArguments().getParcelable(keyFileInfo);
        GlideHelper.loadUrl(this.photoView, this.fileInfo.getPath(), null);
    }

    @Override
    protected void initListener(View view) {
        this.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewFragment.this.activity.toggleBars();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
