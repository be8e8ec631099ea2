package com.velvafen.safe.ui.file;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final FileAdapter adapter;
    final int position;

    ItemLongClickListener(FileAdapter adapter, int position) {
        this.adapter = adapter;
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
