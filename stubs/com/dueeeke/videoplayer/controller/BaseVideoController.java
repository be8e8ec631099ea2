// Stand-in for DKVideoPlayer (com.dueeeke.videoplayer): base of the controls laid over a VideoView.
// Knows the player (setMediaPlayer), hears its state (setPlayState), shows/hides itself (a tap
// toggles; hidden again 4 s after show while playing) and refreshes the progress while shown.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Handles no full screen or screen lock here, which the library's controllers do.
 */
public abstract class BaseVideoController extends FrameLayout {
    private static final int DEFAULT_TIMEOUT = 4000;

    protected MediaPlayerControl mMediaPlayer;
    protected boolean mShowing;
    protected int mPlayState = VideoView.STATE_IDLE;

    private final Runnable mFadeOut = this::hide;
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mShowing) {
                setProgress(mMediaPlayer.getDuration(), mMediaPlayer.getCurrentPosition());
                if (mMediaPlayer.isPlaying()) {
                    postDelayed(this, 500);
                }
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /** Called by the VideoView whenever its play state (VideoView.STATE_*) changes. */
    public void setPlayState(int playState) {
        mPlayState = playState;
        onPlayStateChanged(playState);
        if (playState == VideoView.STATE_PLAYING) {
            if (mShowing) {
                startProgress();
                restartFadeOut();
            }
        } else if (playState == VideoView.STATE_PAUSED || playState == VideoView.STATE_PLAYBACK_COMPLETED
                || playState == VideoView.STATE_ERROR) {
            removeCallbacks(mFadeOut);
            if (mShowing) {
                setProgressNow();
            }
        }
    }

    /** Subclasses show the state (buffering, playing, paused, ended, error). */
    protected void onPlayStateChanged(int playState) {
    }

    /** Subclasses show duration and position (ms). */
    protected void setProgress(long duration, long position) {
    }

    public void show() {
        mShowing = true;
        onVisibilityChanged(true);
        startProgress();
        restartFadeOut();
    }

    public void hide() {
        mShowing = false;
        removeCallbacks(mFadeOut);
        removeCallbacks(mShowProgress);
        onVisibilityChanged(false);
    }

    public boolean isShowing() {
        return mShowing;
    }

    /** Subclasses show or hide their bars. */
    protected void onVisibilityChanged(boolean isVisible) {
    }

    /** True when the controller used the Back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    protected void restartFadeOut() {
        removeCallbacks(mFadeOut);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            postDelayed(mFadeOut, DEFAULT_TIMEOUT);
        }
    }

    private void startProgress() {
        removeCallbacks(mShowProgress);
        post(mShowProgress);
    }

    private void setProgressNow() {
        if (mMediaPlayer != null) {
            setProgress(mMediaPlayer.getDuration(), mMediaPlayer.getCurrentPosition());
        }
    }

    protected void togglePlay() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mShowing) {
            hide();
        } else {
            show();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFadeOut);
        removeCallbacks(mShowProgress);
    }
}
