/*
 * A long press plays the bounce, whose end listener enters modify mode with this row's item.
 * Returning true consumes the press, so no click follows it.
 */
package com.velvafen.safe.ui.file;

import android.view.View;

import com.velvafen.safe.bean.FileInfo;

class ItemLongClickListener implements View.OnLongClickListener {
    final FileAdapter adapter;
    final FileInfo info;

    ItemLongClickListener(FileAdapter adapter, FileInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.playBounceAnimation(view, new ItemLongClickAnimatorListener(this));
        return true;
    }
}
