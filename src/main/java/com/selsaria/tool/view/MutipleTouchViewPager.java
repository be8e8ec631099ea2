/*
 * A ViewPager that records the last value passed to requestDisallowInterceptTouchEvent. While that
 * value is true, it briefly clears the flag around the dispatch of multi-pointer events, then sets
 * it again. This lets the pager's own interception see multi-finger gestures even after a child
 * has asked it not to intercept.
 */
package com.selsaria.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MutipleTouchViewPager extends ViewPager {
    /**
     * Mirrors the flag held by ViewGroup, which cannot be read back, so dispatchTouchEvent can
     * tell whether a child blocked interception.
     */
    private boolean mIsDisallowIntercept = false;

    public MutipleTouchViewPager(Context context) {
        super(context);
    }

    public MutipleTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both conditions are required. Single-pointer events, or any event while interception is
        // allowed, take the plain path. The flag is restored to true after dispatch, so the
        // child's request survives the multi-pointer event.
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {   //多点触控
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            //开启视图父级或者祖先，允许view自行控制
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        //b为true,表示viewpager不拦截事件
        this.mIsDisallowIntercept = b;
        super.requestDisallowInterceptTouchEvent(b);
    }
}
