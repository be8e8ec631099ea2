/*
 * A ViewPager that ignores swipe gestures until setIsPagingEnabled(true) is called. Every page
 * change jumps straight to the target page, even when a smooth scroll is requested.
 */
package com.selsaria.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LibCustomViewPager extends ViewPager {
    /**
     * Starts false, so a new pager ignores all touch input. The && in both touch handlers
     * short-circuits, so the superclass never sees an event while this is false.
     */
    private boolean mIsPagingEnabled = false;


    public LibCustomViewPager(Context context) {
        super(context);
    }

    public LibCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.mIsPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.mIsPagingEnabled && super.onTouchEvent(ev);
    }

    public void setIsPagingEnabled(boolean state) {
        this.mIsPagingEnabled = state;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Both setCurrentItem overloads pass false, so a caller asking for smoothScroll=true still
        // gets an instant switch.
        super.setCurrentItem(item, false);
    }
}
