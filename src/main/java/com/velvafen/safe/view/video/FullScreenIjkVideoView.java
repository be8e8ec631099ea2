/*
 * A VideoView that adds one FileInfo field, set through setFileInfo; playback, both constructors
 * and inflation from layout attributes go to VideoView unchanged.
 */
package com.velvafen.safe.view.video;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;
import com.velvafen.safe.bean.FileInfo;

/**
 * The player view of VideoPlayerActivity: a VideoView that knows the file it plays.
 */
public class FullScreenIjkVideoView extends VideoView {
    private FileInfo fileInfo;

    public FullScreenIjkVideoView(Context context) {
        super(context);
    }

    public FullScreenIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
}
