/*
 * Process-wide music player that wraps one MediaPlayer over a play list of FileInfo entries. init
 * must run before other calls: it creates the list, the listeners, the focus helper, the
 * main-looper handler and the MediaPlayer. It also wires completion to playNext and preparation to
 * resume. The int state moves from idle to preparing (playAt), then playing (resume), then paused
 * (pauseInternal) and back, and stop returns it to idle. While the state is playing, a 300 ms task
 * sends progress to listeners and a noisy-audio receiver is registered. The next/previous order is
 * read from the AUDIO_MODE preference on each call.
 */
package com.velvafen.safe.audio;

import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.bean.FileInfo;
import com.selsaria.tool.util.LibSPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioPlayer {
    private static AudioPlayer instance;
    /**
     * Preference key for the stored AudioMode int. A missing value reads as 0, which is LOOP.
     */
    private static final String AUDIO_MODE = "audio_mode";
    private List<AudioPlayerListener> listeners;
    private MediaPlayer mediaPlayer;
    private Handler handler;
    private List<FileInfo> playList;//播放列表
    /**
     * Index into playList of the chosen track. playAt wraps it into range, but setPlayList stores
     * it as given.
     */
    private int currentIndex;//当前位置
    private FileInfo currentFile;
    private int state = 0;//0:空闲,1:准备中,2:播放中,3:已暂停
    private AudioFocusHelper focusHelper;
    private IntentFilter noisyFilter;
    private NoisyAudioStreamReceiver noisyReceiver;

    /**
     * 进度更新任务
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() { //播放进度改变
            if (isPlaying()) {
                for (AudioPlayerListener listener : listeners) {
                    listener.onProgress(mediaPlayer.getCurrentPosition());
                }
            }
            // Reposts itself every 300 ms until pauseInternal or playAt removes it.
            handler.postDelayed(this, 300);//300毫秒后再次执行
        }
    };

    /**
     * Lazily creates the shared instance. Its fields stay null until init is called on it.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void addListener(AudioPlayerListener callback) {
        // The null check lets this run before init without failing. A repeated listener is
        // ignored, so each listener is notified once per event.
        if (listeners != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 属性
    ///////////////////////////////////////////////////////////////////////////
    public List<FileInfo> getPlayList() {
        return playList;
    }

    public long getCurrentPosition() {
        // The MediaPlayer position is read only in the playing or paused state; idle and preparing
        // report 0.
        return isPlaying() ? mediaPlayer.getCurrentPosition() : isPaused() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public FileInfo getCurrentFile() {
        return currentFile;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void init() {
        listeners = new ArrayList<>();
        playList = new ArrayList<>();
        focusHelper = new AudioFocusHelper(MyApplication.getContext());
        mediaPlayer = new MediaPlayer();
        handler = new Handler(Looper.getMainLooper());
        noisyReceiver = new NoisyAudioStreamReceiver();
        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放完毕监听
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Passes true, so SINGLE mode replays the same track when it ends on its own.
                playNext(true);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//资源已经准备好
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts playback only if the state is still preparing. If stop has run meanwhile,
                // the state is idle and playback stays off.
                if (isPreparing()) {
                    resume();
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {//监听缓存
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (AudioPlayerListener listener : listeners) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
    }

    public boolean isIdle() {
        return state == 0;
    }

    public boolean isPaused() {
        return state == 3;
    }

    public boolean isPlaying() {
        return state == 2;
    }

    public boolean isPreparing() {
        return state == 1;
    }

    /**
     * 下一首
     */
    public void playNext(boolean autoToggle) {
        if (playList.isEmpty()) {
            return;
        }
        int position = 0;
        // The mode is read fresh on each skip, so a changed preference applies on the next call.
        AudioMode audioMode = AudioMode.valueOf(LibSPUtil.getInstance().getInt(AUDIO_MODE, 0));
        switch (audioMode) {
            case LOOP:
                // LOOP can produce playList.size(), which playAt wraps to 0. Example: with 3
                // tracks at index 2 this gives 3, and track 0 plays.
                position = currentIndex + 1;
                break;
            case SHUFFLE:
                // SHUFFLE picks any index in the range 0 to size minus 1, which can be the current
                // one.
                position = new Random().nextInt(playList.size());
                break;
            case SINGLE:
                // autoToggle is true on completion, which replays the same track; a user skip
                // moves on instead.
                position = autoToggle ? currentIndex : currentIndex + 1;
                break;
        }
        playAt(position);
    }

    /**
     * 暂停
     */
    public void pause() {
        pauseInternal(true);
    }

    /**
     * 暂停
     */
    public void pauseInternal(boolean abandonFocus) {
        // Only a playing track is paused, so the receiver registered in resume is unregistered
        // once.
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        state = 3;
        handler.removeCallbacks(progressRunnable);
        MyApplication.getContext().unregisterReceiver(noisyReceiver);
        // pause() passes true. A transient focus loss passes false, so the helper can still
        // receive the gain that resumes playback.
        if (abandonFocus) {
            focusHelper.abandonFocus();
        }
        for (AudioPlayerListener listener : listeners) {
            listener.onPlaybackPaused();
        }
    }

    /**
     * 播放指定位置的音频
     *
     * @param position
     */
    public void playAt(int position) {
        if (playList.isEmpty()) {
            return;
        }
        //上一首或下一首
        if (position < 0) {
            position = playList.size() - 1;
        } else if (position > playList.size() - 1) {
            position = 0;
        }
        this.currentIndex = position;
        this.currentFile = playList.get(currentIndex);
        try {
            // reset returns the MediaPlayer to idle so that a new data source can be set, whatever
            // it was doing before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentFile.getPath());
            // Preparation finishes asynchronously. The prepared listener set in init then calls
            // resume, which starts playback.
            mediaPlayer.prepareAsync();
            // A track that was playing gives up its progress loop and receiver; resume adds them
            // again.
            if (isPlaying()) {
                handler.removeCallbacks(progressRunnable);
                MyApplication.getContext().unregisterReceiver(noisyReceiver);
            }
            // The state is set only after the isPlaying check, so that check still sees the
            // previous track.
            state = 1;
            for (AudioPlayerListener listener : listeners) {
                listener.onTrackChanged(currentFile);
            }
        } catch (IOException e) {
            // If setDataSource throws, the state and listeners are left as they were, but
            // currentIndex and currentFile already name the new track.
            e.printStackTrace();
        }
    }

    /**
     * 重新设置播放列表
     *
     * @param newList
     * @param position 要播放的歌曲索引
     */
    public void setPlayList(List<FileInfo> newList, int position) {
        // Entries are copied into the existing list, so adding to or removing from newList later
        // does not change the play list.
        playList.clear();
        playList.addAll(newList);
        this.currentIndex = position;
        // position must be a valid index of newList, or get throws IndexOutOfBoundsException.
        FileInfo newFile = newList.get(position);
        // A track with the same path that is already playing keeps going without a restart. A
        // paused or preparing track is restarted by playAt.
        if (isPlaying() && currentFile != null && currentFile.getPath().equals(newFile.getPath())) {
            return;
        }
        playAt(position);
    }

    /**
     * 暂停或播放
     */
    public void togglePlayPause() {
        if (isPreparing()) {//准备中关闭
            stop();
        } else if (isPlaying()) {//播放中点击，暂停
            pause();
        } else if (isPaused()) {//暂停后点击，恢复播放
            resume();
        } else {//空闲状态，默认播放
            // From idle, plays currentIndex, which playAt wraps if it is out of range.
            playAt(currentIndex);
        }
    }

    /**
     * 上一首
     */
    public void playPrevious(boolean autoToggle) {
        if (playList.isEmpty()) {
            return;
        }
        int position = 0;
        AudioMode audioMode = AudioMode.valueOf(LibSPUtil.getInstance().getInt(AUDIO_MODE, 0));
        switch (audioMode) {
            case LOOP:
                // LOOP at index 0 gives -1, which playAt wraps to the last track.
                position = currentIndex - 1;
                break;
            case SHUFFLE:
                position = new Random().nextInt(playList.size());
                break;
            case SINGLE:
                position = autoToggle ? currentIndex : currentIndex - 1;
                break;
        }
        playAt(position);
    }

    public void removeListener(AudioPlayerListener callback) {
        if (listeners != null && listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    /**
     * 拖动
     */
    public void seekTo(int position) {
        // Seeking applies only to a loaded track. Listeners get the target position at once,
        // instead of waiting for the next 300 ms tick.
        if (isPlaying() || isPaused()) {
            mediaPlayer.seekTo(position);
            for (AudioPlayerListener listener : listeners) {
                listener.onProgress(position);
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (isPreparing() || isPaused()) {
            // If focus is refused, the state stays preparing or paused and nothing starts.
            if (focusHelper.requestFocus()) {
                mediaPlayer.start();
                state = 2;
                // Starts the 300 ms progress loop; pauseInternal or playAt removes it.
                handler.post(progressRunnable);
                // Registered here and unregistered only in pauseInternal or playAt, which keeps the
                // two calls paired.
                MyApplication.getContext().registerReceiver(noisyReceiver, noisyFilter);
                for (AudioPlayerListener listener : listeners) {
                    listener.onPlaybackResumed();
                }
            }
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (isIdle()) {
            return;
        }
        // pause() acts only when playing, where it releases focus, the progress task and the
        // receiver. From preparing or paused it does nothing before the reset.
        pause();
        mediaPlayer.reset();
        // The idle state makes the next togglePlayPause call play currentIndex again.
        state = 0;
    }
}
