/*
 * Receives the audio-becoming-noisy broadcast, which is registered only while playing, and toggles
 * the player, so a playing track is paused.
 */
package com.velvafen.safe.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioPlayer.getInstance().togglePlayPause();
    }

}
