/*
 * Runs when the bounce animation of a normal tap finishes. In the audio activities it sets the
 * adapter's whole files list as the play list at the tapped position and opens the player;
 * anywhere else it opens the single file with FileOpener. It reads everything through the
 * ItemClickListener that created it.
 */
package com.velvafen.safe.ui.file;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velvafen.safe.audio.AudioPlayer;
import com.velvafen.safe.ui.audio.AudioEncryptActivity;
import com.velvafen.safe.ui.audio.AudioLocalActivity;
import com.velvafen.safe.ui.audio.AudioPlayerActivity;
import com.velvafen.safe.util.FileOpener;

class ItemClickAnimatorListener extends AnimatorListenerAdapter {
    final ItemClickListener listener;

    ItemClickAnimatorListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (listener.adapter.activity instanceof AudioEncryptActivity || listener.adapter.activity instanceof AudioLocalActivity) {
            AudioPlayer.getInstance().setPlayList(listener.adapter.files, listener.position);
            AudioPlayerActivity.lunch(listener.adapter.activity);
        } else FileOpener.openFile(listener.adapter.activity, listener.info);
    }
}
