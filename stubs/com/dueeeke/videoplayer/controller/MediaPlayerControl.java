// Stand-in for DKVideoPlayer (com.dueeeke.videoplayer): what a video controller may ask of the
// VideoView it sits on.
package com.dueeeke.videoplayer.controller;

public interface MediaPlayerControl {
    /**
     * Lacks the library's full-screen and mute calls.
     */
    void start();

    void pause();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    int getCurrentPlayState();
}
