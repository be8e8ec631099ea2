/*
 * Forces one fixed duration on every scroll the pager starts, whichever startScroll overload it
 * calls. setDuration changes the duration for later scrolls, and the default is 250 ms.
 */
package com.selsaria.tool.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller put into a ViewPager so that every page change takes the set duration.
 */
public class ViewPagerScroller extends Scroller {
    private int duration = 250;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        // The duration the caller computed from distance or velocity is discarded, so a fling and
        // a programmatic page change take the same time.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
