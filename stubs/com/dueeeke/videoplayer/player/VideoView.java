// Stand-in for DKVideoPlayer (com.dueeeke.videoplayer): a FrameLayout that plays a URL with a
// player from its PlayerFactory (the platform MediaPlayer unless set), shows the picture on a
// SurfaceView fitted to the video's shape, and lays its controller over it.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;

public class VideoView extends FrameLayout implements MediaPlayerControl, AbstractPlayer.PlayerEventListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    protected AbstractPlayer mMediaPlayer;
    protected PlayerFactory<? extends AbstractPlayer> mPlayerFactory;
    protected BaseVideoController mVideoController;
    protected String mUrl;
    protected int mCurrentPlayState = STATE_IDLE;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private boolean mPlayWhenPrepared = true;
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayerFactory(PlayerFactory<? extends AbstractPlayer> playerFactory) {
        mPlayerFactory = playerFactory;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayState(mCurrentPlayState);
        }
    }

    /** Starts playing: prepares the URL the first time (or after an error/release), else continues. */
    @Override
    public void start() {
        mPlayWhenPrepared = true;
        if (mMediaPlayer == null || mCurrentPlayState == STATE_ERROR || mCurrentPlayState == STATE_IDLE) {
            startPrepare();
        } else if (mCurrentPlayState == STATE_PREPARED || mCurrentPlayState == STATE_PAUSED
                || mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
            startPlayer();
        }
    }

    private void startPrepare() {
        releasePlayer();
        if (mUrl == null || mUrl.isEmpty()) {
            setPlayState(STATE_ERROR);
            return;
        }
        if (mPlayerFactory == null) {
            mPlayerFactory = AndroidMediaPlayerFactory.create(getContext());
        }
        mMediaPlayer = mPlayerFactory.createPlayer(getContext());
        mMediaPlayer.initPlayer();
        mMediaPlayer.setPlayerEventListener(this);
        // The picture goes to a plain SurfaceView in this stub, whereas the library by default
        // renders through a TextureView-based render view made by its render view factory.
        addDisplay();
        try {
            // The headers argument is always null here, because the stub keeps only a URL; the
            // library also has setUrl(url, headers).
            mMediaPlayer.setDataSource(mUrl, null);
        } catch (Exception e) {
            setPlayState(STATE_ERROR);
            return;
        }
        setPlayState(STATE_PREPARING);
        mMediaPlayer.prepareAsync();
    }

    private void addDisplay() {
        if (mSurfaceView != null) {
            removeView(mSurfaceView);
        }
        mSurfaceView = new SurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(mSurfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void startPlayer() {
        mMediaPlayer.start();
        if (mCurrentPlayState != STATE_ERROR) {
            setPlayState(STATE_PLAYING);
        }
    }

    @Override
    public void pause() {
        if (mCurrentPlayState == STATE_PREPARING) {
            mPlayWhenPrepared = false;
        } else if (mMediaPlayer != null && mCurrentPlayState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    /** Continues after pause() (e.g. back on screen). */
    public void resume() {
        if (mCurrentPlayState == STATE_PREPARING) {
            mPlayWhenPrepared = true;
        } else if (mMediaPlayer != null && mCurrentPlayState == STATE_PAUSED) {
            startPlayer();
        }
    }

    /** Frees the player; start() prepares the URL again. */
    public void release() {
        releasePlayer();
        if (mSurfaceView != null) {
            removeView(mSurfaceView);
            mSurfaceView = null;
        }
        setKeepScreenOn(false);
        setPlayState(STATE_IDLE);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayerEventListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mSurfaceHolder = null;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /** Lets the controller use Back first. */
    public boolean onBackPressed() {
        // Only the controller is asked here; the library's VideoView also leaves full screen on
        // Back and then returns true.
        return mVideoController != null && mVideoController.onBackPressed();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mCurrentPlayState == STATE_PLAYING && mMediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        setKeepScreenOn(playState == STATE_PLAYING);
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
    }

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        if (mPlayWhenPrepared) {
            startPlayer();
        }
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError() {
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        fitSurface();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::fitSurface);
    }

    /** Gives the SurfaceView the largest size of the video's shape that fits this view. */
    private void fitSurface() {
        if (mSurfaceView == null || mVideoWidth <= 0 || mVideoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        if ((long) mVideoWidth * h > (long) w * mVideoHeight) {
            h = (int) ((long) w * mVideoHeight / mVideoWidth);
        } else {
            w = (int) ((long) h * mVideoWidth / mVideoHeight);
        }
        LayoutParams lp = (LayoutParams) mSurfaceView.getLayoutParams();
        if (lp.width != w || lp.height != h) {
            lp.width = w;
            lp.height = h;
            mSurfaceView.setLayoutParams(lp);
        }
    }
}
