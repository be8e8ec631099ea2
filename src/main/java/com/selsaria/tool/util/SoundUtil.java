/*
 * Plays a raw resource through a new MediaPlayer on each call, which releases itself when playback
 * ends.
 */
package com.selsaria.tool.util;

import android.media.MediaPlayer;

import com.selsaria.tool.LibHelper;

/**
 * Plays a short sound from res/raw once.
 */
public class SoundUtil {
    /**
     * @param play  false plays nothing
     * @param resId the raw resource
     */
    public static void PlaySound(boolean play, int resId) {
        if (!play) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(LibHelper.getAppContext(), resId);
        // create returns null when the resource can't be prepared, so a bad sound is skipped
        // silently.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
