/*
 * Fills a horizontal LinearLayout with one square view per adapter item, each a seventh of the
 * screen width, and rebuilds all of them whenever the adapter reports a change.
 * showRhythmAtPosition records the current index, lifts that icon by animation and scrolls after
 * startDelay. A rebuild lifts current again, so a refresh keeps the highlight. Touch handling only
 * watches for the first move of each gesture and leaves scrolling to HorizontalScrollView.
 */
package com.selsaria.tool.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selsaria.tool.Interface.IRhythmItemListener;
import com.selsaria.tool.adapter.RhythmAdapter;

/**
 * Dock of app icons under the recommend pager. The icon of the shown page is raised; tapping an
 * icon reports onSelected(index); a swipe reports onStartSwipe.
 */
public class RhythmLayout extends HorizontalScrollView {
    private static final int ITEMS_ON_SCREEN = 7;
    private final LinearLayout container;
    private final float itemWidth;
    private RhythmAdapter adapter;
    private IRhythmItemListener listener;
    private int startDelay;
    /**
     * −1 until the first showRhythmAtPosition call, meaning no icon is raised.
     */
    private int current = -1;
    /**
     * True from the first ACTION_MOVE of a gesture until its UP or CANCEL, so onStartSwipe fires
     * once per gesture.
     */
    private boolean swiping;

    /**
     * Every adapter change rebuilds all icons rather than updating single views.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillIcons();
        }
    };

    public RhythmLayout(Context context) {
        this(context, null);
    }

    public RhythmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This uses the screen width, not the view's width. On a 1080 px screen it gives 154.28
        // px, which becomes 154 px when cast for the layout params.
        itemWidth = (float) context.getResources().getDisplayMetrics().widthPixels / ITEMS_ON_SCREEN;
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its icons so it can grow wider than the screen, which is what lets
        // the dock scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public float getRhythmItemWidth() {
        return itemWidth;
    }

    public void setScrollRhythmStartDelayTime(int delay) {
        startDelay = delay;
    }

    public void setRhythmListener(IRhythmItemListener listener) {
        this.listener = listener;
    }

    /**
     * The observer is removed from the previous adapter first, so the old adapter can no longer
     * rebuild this dock. The new adapter must not be null.
     */
    public void setAdapter(RhythmAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillIcons();
    }

    private void fillIcons() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so the adapter creates a new view for every item.
            View icon = adapter.getView(i, null, container);
            final int index = i;
            icon.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelected(index);
                }
            });
            container.addView(icon, new LinearLayout.LayoutParams((int) itemWidth, (int) itemWidth));
        }
        // The new views start at translationY 0, so the current icon is raised again to keep the
        // highlight across rebuilds.
        if (current >= 0) {
            raise(current, true);
        }
    }

    /**
     * Raises the icon at position, lowers the one before, and scrolls the dock (after the start
     * delay) so that the icon stays in view.
     */
    public void showRhythmAtPosition(int position) {
        if (current >= 0 && current != position) {
            raise(current, false);
        }
        current = position;
        raise(position, true);
        // The scroll is posted, so it runs startDelay ms later. Several quick calls each queue
        // their own scroll.
        postDelayed(() -> {
            // This centres the icon. ITEMS_ON_SCREEN / 2 is integer division and gives 3, so icon
            // 5 at 154 px scrolls to 5×154 − 3×154 = 308 px, leaving three icons to its left.
            // Positions below 3 come out negative and are clamped to 0.
            int left = (int) (position * itemWidth - (ITEMS_ON_SCREEN / 2) * itemWidth);
            smoothScrollTo(Math.max(0, left), 0);
        }, startDelay);
        if (listener != null) {
            listener.onRhythmItemChanged(position);
        }
    }

    /**
     * The icon is lifted by a sixth of the item width. getChildAt returns null past the last icon,
     * so an out-of-range position is ignored.
     */
    private void raise(int position, boolean up) {
        View icon = container.getChildAt(position);
        if (icon != null) {
            icon.animate().translationY(up ? -itemWidth / 6 : 0).setDuration(200).start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the first move of a gesture is reported. Every event still goes on to super, so
        // scrolling itself is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !swiping) {
            swiping = true;
            if (listener != null) {
                listener.onStartSwipe();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            swiping = false;
        }
        return super.onTouchEvent(ev);
    }
}
