/*
 * Looks up the PhotoView with id photo_iv in the given root view and assigns it to the fragment's
 * photoView field; unbind leaves it assigned.
 */
package com.velvafen.safe.ui.photo;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.safe.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewFragment_ViewBinding implements Unbinder {
    @UiThread
    public PhotoViewFragment_ViewBinding(PhotoViewFragment target, View source) {
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
    }
}
