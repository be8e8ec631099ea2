/*
 * Adds fixed spacing around every RecyclerView item, using either one value for all four sides or
 * a separate value for each side.
 */
package com.velvafen.safe.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int left, top, right, bottom;

    /**
     * Example: new SpacesDecoration(8) gives each item 8 on its left, top, right and bottom.
     */
    public SpacesDecoration(int space) {
        this(space, space, space, space);
        this.space = space;
    }

    public SpacesDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets its own offset; with one space, two neighbouring items end up 2 × space apart.
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        outRect.top = top;
    }
}
