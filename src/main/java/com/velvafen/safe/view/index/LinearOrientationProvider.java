/*
 * Answers direction questions by casting the list's layout manager on every call, so the list must
 * have a LinearLayoutManager before any header is positioned or drawn.
 */
package com.velvafen.safe.view.index;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads the direction from a LinearLayoutManager (GridLayoutManager is one too).
 */
public class LinearOrientationProvider implements OrientationProvider {

	@Override
	public int getOrientation(RecyclerView recyclerView) {
		return linear(recyclerView).getOrientation();
	}

	@Override
	public boolean isReverseLayout(RecyclerView recyclerView) {
		return linear(recyclerView).getReverseLayout();
	}

	private LinearLayoutManager linear(RecyclerView recyclerView) {
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof LinearLayoutManager) {
			return (LinearLayoutManager) manager;
		}
		// A missing manager fails instanceof just like any other kind of manager, and both end
		// here rather than with a guessed direction.
		throw new IllegalStateException("sticky headers need a LinearLayoutManager");
	}
}
