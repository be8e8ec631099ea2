/*
 * Callbacks that AudioPlayer sends to registered listeners on track change, pause, resume,
 * progress position and buffering percentage.
 */
package com.velvafen.safe.audio;

import com.velvafen.safe.bean.FileInfo;

public interface AudioPlayerListener {
    //切换歌曲
    void onTrackChanged(FileInfo file);

    //暂停
    void onPlaybackPaused();

    //恢复
    void onPlaybackResumed();

    //播放进度
    void onProgress(int progress);

    //缓存进度
    void onBufferingUpdate(int percent);
}
