package com.velvafen.safe.ui.file;

import android.view.View;

import com.velvafen.safe.bean.FileInfo;

class ItemLongClickListener implements View.OnLongClickListener {
    final FileAdapter adapter;
    final FileInfo info;
    final int position;

    ItemLongClickListener(FileAdapter adapter, FileInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    /**
     * Returning true consumes the long press, so the normal click listener is not fired as well.
     */
    @Override
    public boolean onLongClick(View view) {
        adapter.playBounceAnimation(view, new ItemLongClickAnimatorListener(this));
        return true;
    }
}
