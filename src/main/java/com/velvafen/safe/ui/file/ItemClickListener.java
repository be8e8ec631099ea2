/*
 * In modify mode a tap toggles the item in the selected list, updates the check-all state and
 * rebinds the row, then plays a bounce with no end action. Outside modify mode the bounce ends by
 * opening the item. position is fixed when the row is bound.
 */
package com.velvafen.safe.ui.file;

import android.view.View;

import com.velvafen.safe.bean.FileInfo;

class ItemClickListener implements View.OnClickListener {
    final FileAdapter adapter;
    final FileInfo info;
    final int position;

    ItemClickListener(FileAdapter adapter, FileInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ItemClickAnimatorListener animatorListener;
        if (adapter.modifyState) {
            if (adapter.selected.contains(info)) adapter.selected.remove(info);
            else adapter.selected.add(info);
            adapter.activity.setCheckAllSate();
            adapter.notifyItemChanged(position);
            animatorListener = null;
        } else {
            animatorListener = new ItemClickAnimatorListener(this);
        }
        adapter.playBounceAnimation(view, animatorListener);
    }
}
