// Stand-in for DKVideoPlayer (com.dueeeke.videoplayer): the media player a VideoView drives, made
// by a PlayerFactory. Reports its events to the VideoView through PlayerEventListener.
package com.dueeeke.videoplayer.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public abstract class AbstractPlayer {

    /**
     * Has no onInfo callback, which the library's listener uses for buffering and render-start
     * events.
     */
    public interface PlayerEventListener {
        void onPrepared();

        void onCompletion();

        void onError();

        void onVideoSizeChanged(int width, int height);
    }

    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    public abstract void initPlayer();

    /** Throws when the source cannot be set (the VideoView then reports an error). */
    public abstract void setDataSource(String path, Map<String, String> headers) throws Exception;

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);
}
