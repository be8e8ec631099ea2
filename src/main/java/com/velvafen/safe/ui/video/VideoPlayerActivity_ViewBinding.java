/*
 * Binds the video_view in VideoPlayerActivity's layout to its videoView field, failing at
 * construction if the id is missing or has another type. unbind leaves the field set.
 */
package com.velvafen.safe.ui.video;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.safe.R;
import com.velvafen.safe.view.video.FullScreenIjkVideoView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
    @UiThread
    public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FullScreenIjkVideoView.class);
    }

    @Override
    public void unbind() {
    }
}
