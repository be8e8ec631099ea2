/*
 * Full-screen player for the AudioPlayer singleton, showing the current track, its progress and
 * covers, with controls for play mode and the track list. The activity registers itself as an
 * AudioPlayerListener in initListener and unregisters in onDestroy; player callbacks update the
 * play button, cover animation and seek bar. User drags are tracked with the seeking flag, so the
 * player's progress updates do not move the thumb while it is held. The play mode is stored as an
 * int under "audio_mode", cycled by switchMode and shown as the image level of ivMode.
 */
package com.velvafen.safe.ui.audio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.audio.AudioMode;
import com.velvafen.safe.audio.AudioPlayer;
import com.velvafen.safe.audio.AudioPlayerListener;
import com.velvafen.safe.bean.DialogItem;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.CoverLoader;
import com.velvafen.safe.util.FileUtil;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.view.AlbumCoverView;
import com.velvafen.safe.R;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayerActivity extends BaseActivity implements AudioPlayerListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_artist)
    TextView tvArtist;
    @BindView(R.id.album_cover_view)
    AlbumCoverView albumCoverView;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.iv_mode)
    ImageView ivMode;
    @BindView(R.id.iv_prev)
    ImageView ivPrev;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.iv_play_page_bg)
    ImageView ivPlayPageBg;

    /**
     * Progress value last shown in tvCurrentTime, used to throttle label updates.
     */
    private int lastPosition;
    /**
     * True while the user holds the seek bar thumb.
     */
    private boolean seeking;

    @Override
    protected void initUI() {
        //透明状态栏
        transparentStatusBar(R.id.top_view, false);

        // Shows the stored play mode as soon as the screen opens.
        refreshModeIcon();
    }

    @Override
    protected void initListener() {
        // Paired with removeListener in onDestroy.
        AudioPlayer.getInstance().addListener(this);

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rewrites the time label only when progress has moved at least 1000 units in
                // either direction: from 5000, a value of 5800 is skipped and 6000 updates the
                // label to 00:06.
                if (Math.abs(progress - lastPosition) >= 1000) {
                    tvCurrentTime.setText(formatTime(progress));
                    lastPosition = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBar == sbProgress) {
                    seeking = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;

                // Seeking is only possible with a loaded track; otherwise the thumb snaps back to
                // 0.
                if (AudioPlayer.getInstance().isPlaying() || AudioPlayer.getInstance().isPaused()) {
                    int progress = seekBar.getProgress();
                    AudioPlayer.getInstance().seekTo(progress);
                } else {
                    seekBar.setProgress(0);
                }
            }
        });
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_audio_player;
    }

    @Override
    protected void initData() {
        // May be null when nothing is loaded, in which case showFileInfo does nothing.
        FileInfo fileInfo = AudioPlayer.getInstance().getCurrentFile();
        showFileInfo(fileInfo);
    }

    @Override
    public void onPlaybackResumed() {
        ivPlay.setSelected(true);
        albumCoverView.start();
    }

    @Override
    public void onPlaybackPaused() {
        ivPlay.setSelected(false);
        albumCoverView.stop();
    }

    @Override
    public void onProgress(int progress) {
        // Skipped while seeking, so the thumb stays under the user's finger.
        if (!seeking) {
            sbProgress.setProgress(progress);
        }
    }

    @Override
    public void onTrackChanged(FileInfo fileInfo) {
        showFileInfo(fileInfo);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Turns a buffered percentage into seek bar units: with max 200000 and 50 percent, the
        // secondary progress is 100000.
        sbProgress.setSecondaryProgress(sbProgress.getMax() * percent / 100);
    }

    /**
     * 展示对应音频的信息
     *
     * @param fileInfo 音频文件
     */
    private void showFileInfo(FileInfo fileInfo) {
        if (fileInfo == null)
            return;
        tvTitle.setText(FileUtil.removeExtension(fileInfo.getName()));
        // An empty or missing artist is shown as "佚名".
        tvArtist.setText(StringUtil.isNotEmpty(fileInfo.getArtist()) ? fileInfo.getArtist() : "佚名");
        sbProgress.setProgress((int) AudioPlayer.getInstance().getCurrentPosition());
        sbProgress.setSecondaryProgress(0);
        // The seek bar range is the track duration, which is also passed to formatTime for the
        // total, so progress values are treated as milliseconds.
        sbProgress.setMax((int) fileInfo.getDuration());
        // Resetting lastPosition means the 1000-unit throttle counts from zero for the new track.
        lastPosition = 0;
        tvCurrentTime.setText(R.string.audio_time_zero);
        tvTotalTime.setText(formatTime(fileInfo.getDuration()));
        albumCoverView.setCoverBitmap(CoverLoader.getInstance().getRoundCover(fileInfo));
        ivPlayPageBg.setImageBitmap(CoverLoader.getInstance().getBlurCover(fileInfo));
        // A track that is still preparing already shows as playing, so the button does not flicker
        // while it loads.
        if (AudioPlayer.getInstance().isPlaying() || AudioPlayer.getInstance().isPreparing()) {
            ivPlay.setSelected(true);
            albumCoverView.start();
        } else {
            ivPlay.setSelected(false);
            albumCoverView.stop();
        }
    }

    /**
     * 将毫秒值转成00:00的字符串格式
     */
    private String formatTime(long msTime) {
        return StringUtil.formatTime("mm:ss", msTime);
    }

    @OnClick({R.id.iv_back, R.id.iv_mode, R.id.iv_next, R.id.iv_play, R.id.iv_prev, R.id.iv_song_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_mode:
                switchMode();
                break;
            case R.id.iv_next:
                AudioPlayer.getInstance().playNext(false);
                break;
            case R.id.iv_play:
                AudioPlayer.getInstance().togglePlayPause();
                break;
            case R.id.iv_prev:
                AudioPlayer.getInstance().playPrevious(false);
                break;
            case R.id.iv_song_list:
                // The list dialog appears only when there is more than one track; each row's
                // position matches the playlist index because the rows are built in playlist
                // order.
                if (AudioPlayer.getInstance().getPlayList().size() > 1) {
                    List<DialogItem> dialogItems = new ArrayList<>();
                    for (FileInfo fileInfo : AudioPlayer.getInstance().getPlayList()) {
                        dialogItems.add(new DialogItem(FileUtil.removeExtension(fileInfo.getName()),R.drawable.audio_list_item));
                    }
                    UiUtils.showListDialog(activity, null, dialogItems, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            AudioPlayer.getInstance().playAt(position);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 切换播放模式
     */
    private void switchMode() {
        // Reads the stored mode, defaulting to 0, and advances it in the cycle LOOP, SHUFFLE,
        // SINGLE, LOOP, showing a toast for the new mode.
        AudioMode audioMode = AudioMode.valueOf(LibSPUtil.getInstance().getInt("audio_mode",0));
        switch (audioMode) {
            case LOOP:
                audioMode = AudioMode.SHUFFLE;
                showToast("随机播放");
                break;
            case SHUFFLE:
                audioMode = AudioMode.SINGLE;
                showToast("单曲循环");
                break;
            case SINGLE:
                audioMode = AudioMode.LOOP;
                showToast("列表循环");
                break;
        }
        // The new value is saved before the icon is refreshed, because refreshModeIcon reads it
        // back from storage.
        LibSPUtil.getInstance().put("audio_mode",audioMode.value());
        refreshModeIcon();
    }

    /**
     * 更换播放模式icon
     */
    private void refreshModeIcon() {
        int modeLevel = LibSPUtil.getInstance().getInt("audio_mode", 0);
        // The stored int is used directly as the drawable level, so the levels in ivMode's
        // drawable must match the AudioMode values.
        ivMode.setImageLevel(modeLevel);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops the player from calling back into a destroyed activity.
        AudioPlayer.getInstance().removeListener(this);
        albumCoverView.stop();
        super.onDestroy();
    }

    /**
     * 启动本activity
     */
    public static void lunch(final Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AudioPlayerActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }
}
