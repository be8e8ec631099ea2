/*
 * ViewPager that still handles gestures with two or more fingers after a child has asked it not to
 * intercept touches.
 */
package com.velvafen.safe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 适应多点触摸操作
 */
public class MutipleTouchViewPager extends ViewPager
{

    /**
     * Last value passed to requestDisallowInterceptTouchEvent, whether by a child or by this
     * class.
     */
    private boolean disallowIntercept = false;

    public MutipleTouchViewPager(Context context)
    {
        super(context);
    }

    public MutipleTouchViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // With two or more pointers and a child's no-intercept request in force, the request is
        // lifted for this one event so the pager may intercept, then set again. Both calls go
        // through the override below, which keeps the flag in step.
        if (event.getPointerCount() > 1 && disallowIntercept)
        {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(event);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else
        {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow)
    {
        disallowIntercept = disallow;
        super.requestDisallowInterceptTouchEvent(disallow);
    }
}
