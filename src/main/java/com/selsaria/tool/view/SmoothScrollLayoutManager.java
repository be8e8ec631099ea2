/*
 * Replaces LinearLayoutManager's smooth scroll with a LinearSmoothScroller whose time per pixel is
 * fixed in dp. The scroll duration then grows linearly with distance and looks the same on every
 * screen density.
 */
package com.selsaria.tool.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smoothScrollToPosition glides at an even, slow pace, so the meters'
 * history strip follows each new bar.
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A negative target, such as size − 1 of an empty list, starts no scroll.
        if (position < 0) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 0.4 ms per dp: a bar of about 40 dp slides in within the 500 ms between readings.
                return 0.4f / displayMetrics.density;
            }
        };
        // A new scroller is made on each call; startSmoothScroll stops any scroll still running
        // before starting this one.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
