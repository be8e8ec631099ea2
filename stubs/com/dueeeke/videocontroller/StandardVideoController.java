// Stand-in for DKVideoPlayer's UI module (com.dueeeke.videocontroller): the ready-made controls of a
// VideoView: a top bar (back, title), a bottom bar (play/pause, position, seek bar, duration), a
// spinner while preparing and a message on error or at the end. Back in the top bar presses the
// activity's Back.
package com.dueeeke.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.Locale;

/**
 * Offers no full-screen button, screen lock or swipe gestures, all of which the library's
 * StandardVideoController has.
 */
public class StandardVideoController extends BaseVideoController {
    private static final int BAR_COLOR = 0x99000000;

    protected LinearLayout mTopContainer;
    protected LinearLayout mBottomContainer;
    protected TextView mTitle;
    protected ImageView mPlayButton;
    protected TextView mCurrTime;
    protected TextView mTotalTime;
    protected SeekBar mSeekBar;
    protected ProgressBar mLoading;
    protected TextView mMessage;
    private boolean mDragging;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
        onVisibilityChanged(false);
    }

    private void buildViews(Context context) {
        int pad = dp(8);

        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer.setBackgroundColor(BAR_COLOR);
        mTopContainer.setPadding(pad, pad, pad, pad);
        TextView back = text(context, "返回");
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        mTopContainer.addView(back);
        mTitle = text(context, "");
        mTitle.setSingleLine(true);
        mTitle.setPadding(pad * 2, 0, 0, 0);
        mTopContainer.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(BAR_COLOR);
        mBottomContainer.setPadding(pad, pad, pad, pad);
        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        mPlayButton.setContentDescription("播放");
        mPlayButton.setOnClickListener(v -> {
            togglePlay();
            restartFadeOut();
        });
        mBottomContainer.addView(mPlayButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        mCurrTime = text(context, "00:00");
        mBottomContainer.addView(mCurrTime);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mMediaPlayer != null) {
                    mCurrTime.setText(formatTime(mMediaPlayer.getDuration() * progress / seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (mMediaPlayer != null) {
                    mMediaPlayer.seekTo(mMediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
                }
                restartFadeOut();
            }
        });
        mBottomContainer.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mTotalTime = text(context, "00:00");
        mBottomContainer.addView(mTotalTime);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        mMessage = text(context, "");
        mMessage.setBackgroundColor(BAR_COLOR);
        mMessage.setPadding(pad * 2, pad, pad * 2, pad);
        mMessage.setVisibility(GONE);
        mMessage.setOnClickListener(v -> {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        });
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        int visibility = isVisible ? VISIBLE : GONE;
        mTopContainer.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        mLoading.setVisibility(playState == VideoView.STATE_PREPARING ? VISIBLE : GONE);
        boolean playing = playState == VideoView.STATE_PLAYING;
        mPlayButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mPlayButton.setContentDescription(playing ? "暂停" : "播放");
        if (playState == VideoView.STATE_ERROR) {
            mMessage.setText("播放失败，点此重试");
            mMessage.setVisibility(VISIBLE);
        } else if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            mMessage.setText("播放完毕，点此重播");
            mMessage.setVisibility(VISIBLE);
            show();
        } else {
            mMessage.setVisibility(GONE);
        }
    }

    @Override
    protected void setProgress(long duration, long position) {
        if (mDragging) {
            return;
        }
        mSeekBar.setProgress(duration > 0 ? (int) (position * mSeekBar.getMax() / duration) : 0);
        mCurrTime.setText(formatTime(position));
        mTotalTime.setText(formatTime(duration));
    }

    private static String formatTime(long ms) {
        long seconds = Math.max(0, ms / 1000);
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    private TextView text(Context context, String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(dp(4), 0, dp(4), 0);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
