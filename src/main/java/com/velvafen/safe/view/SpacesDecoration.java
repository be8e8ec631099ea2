package com.velvafen.safe.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesDecoration extends RecyclerView.ItemDecoration {
    private int space;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the same offset, so two neighbouring items end up 2 × space apart.
        outRect.left = space * 1;
        outRect.right = space * 1;
        outRect.bottom = space * 1;
        outRect.top = space * 1;
    }
}
