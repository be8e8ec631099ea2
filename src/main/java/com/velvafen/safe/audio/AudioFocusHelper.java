/*
 * Bridges system audio focus to the AudioPlayer singleton. requestFocus asks for lasting focus on
 * the music stream, and abandonFocus gives it up. Focus-change callbacks pause, resume or duck the
 * player. The pausedByFocusLoss flag remembers a transient loss, so that when focus returns only a
 * pause caused by that loss is undone.
 */
package com.velvafen.safe.audio;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager audioManager;
    private boolean pausedByFocusLoss;//是否是失去音频焦点后暂停的

    public AudioFocusHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    public boolean requestFocus() {
        // True only when the system grants focus at once. Any other result returns false, and
        // AudioPlayer.resume then does not start playback.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN://意味着播放中断已结束，可以再次播放在恢复高品质的音频焦点
                // Only a pause caused by transient loss is resumed; a full loss or a user pause
                // stays paused. The volume is restored in every case, which undoes any duck.
                if (pausedByFocusLoss) {
                    AudioPlayer.getInstance().resume();
                }
                AudioPlayer.getInstance().getMediaPlayer().setVolume(1f, 1f);
                pausedByFocusLoss = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS://意味着应该尽快停止播放并清理媒体播放器。
                AudioPlayer.getInstance().pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://意味着应该尽快停止播放；但可能会很快取回音频焦点，并且播放会在这之后恢复。
                // Passes false so that focus is kept and the gain callback can later resume
                // playback.
                AudioPlayer.getInstance().pauseInternal(false);
                pausedByFocusLoss = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://意味着能够继续播放，但是应当降低音量。
                AudioPlayer.getInstance().getMediaPlayer().setVolume(0.5f, 0.5f);
                break;
        }
    }
}
