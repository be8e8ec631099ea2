/*
 * Three main-thread callbacks; a batch ends with either onComplete or onError, never both.
 */
package com.selsaria.tool.connect;

import com.selsaria.tool.bean.ImageInfo;

import java.util.List;

/**
 * Progress of a LibUploadBatch, on the main thread: each file as it is stored (index counts the
 * files done, from 1), then all of them; or one error, after which the batch stops.
 */
public interface LibUploadPhotoCallBack {
    void onSuccess(ImageInfo image, int index);

    void onComplete(List<ImageInfo> list);

    void onError();
}
