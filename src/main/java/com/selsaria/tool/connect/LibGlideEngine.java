/*
 * Adapts the picture picker's image-loading interface to Glide. Every load goes straight to Glide
 * with the given context, and grid and folder thumbnails are center-cropped to fixed pixel sizes.
 * One shared instance is handed out, created on first request.
 */
package com.selsaria.tool.connect;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading, done with Glide.
 */
public class LibGlideEngine implements ImageEngine {
    private static LibGlideEngine instance;

    private LibGlideEngine() {
    }

    public static LibGlideEngine createGlideEngine() {
        // The instance holds no state, so creating it lazily only saves an allocation when the
        // picker is never used.
        if (instance == null) {
            instance = new LibGlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Long images are shown in the plain ImageView as well.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
        if (callback != null) {
            // The loading spinner is hidden right after the request is queued, not when the image
            // has finished loading.
            callback.onHideLoading();
        }
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are decoded at 180x180 px and grid cells at 200x200 px, cropped to fill.
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform().override(180, 180)).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform().override(200, 200)).into(imageView);
    }
}
