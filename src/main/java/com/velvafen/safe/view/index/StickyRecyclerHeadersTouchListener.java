/*
 * Lets a RecyclerView claim touches that start on a drawn sticky header, using the header bounds
 * the decoration has stored. While no header click listener is set, every event passes through to
 * the list.
 */
package com.velvafen.safe.view.index;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {
	private GestureDetector gestureDetector;
	private OnHeaderClickListener headerClickListener;
	private StickyRecyclerHeadersDecoration decoration;

	public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decoration) {
		this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener());
		this.decoration = decoration;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
		if (headerClickListener != null) {
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			} else {
				// A down event is claimed only if the point lies inside a stored header rectangle.
				// findHeaderPositionUnder returns -1 when there is no match, which is the same
				// value as RecyclerView.NO_POSITION.
				return event.getAction() == MotionEvent.ACTION_DOWN &&
						decoration.findHeaderPositionUnder((int) event.getX(), (int) event.getY()) != RecyclerView.NO_POSITION;
			}
		}
		return false;
	}

	@Override
	public void	onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	/**
	 * Declares no methods; onInterceptTouchEvent only checks whether a listener has been set.
	 */
	public interface OnHeaderClickListener {
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener){
		this.headerClickListener = listener;
	}
}
