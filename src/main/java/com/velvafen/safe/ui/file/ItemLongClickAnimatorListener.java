package com.velvafen.safe.ui.file;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velvafen.safe.bean.FileInfo;

class ItemLongClickAnimatorListener extends AnimatorListenerAdapter {
    final ItemLongClickListener listener;

    ItemLongClickAnimatorListener(ItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The item is read by the bind-time position. If files has changed since then, this picks
        // another item or throws IndexOutOfBoundsException.
        FileInfo item = listener.adapter.files.get(listener.position);
        listener.adapter.activity.setModifyMode(true, item);
    }
}
