/*
 * The swipe flag gates both touch handlers before they reach ViewPager, and both setCurrentItem
 * overloads reach ViewPager with smoothScroll forced to false.
 */
package com.velvafen.safe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off and which switches pages without animation.
 */
public class CustomViewPager extends ViewPager
{

    /**
     * Starts as false, so swipes are ignored until setIsPagingEnabled(true) is called.
     */
    private boolean pagingEnabled = false;

    public CustomViewPager(Context context)
    {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // When paging is disabled the && short-circuits, ViewPager never sees the event, and false
        // is returned, which leaves the touch to the page's children.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item)
    {
        // Code that asks for a smooth scroll still gets an instant switch.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        super.setCurrentItem(item, false);
    }

    public void setIsPagingEnabled(boolean isPagingEnabled)
    {
        pagingEnabled = isPagingEnabled;
    }
}
