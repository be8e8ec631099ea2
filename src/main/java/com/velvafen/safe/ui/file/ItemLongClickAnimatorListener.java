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
        // The item is the one bound to the row, so a list changed since then does not shift it.
        FileInfo item = listener.info;
        listener.adapter.activity.setModifyMode(true, item);
    }
}
