/*
 * Source of header views for HeaderPositioner; invalidate is the hook for dropping built headers,
 * as StickyHeaderViewCache does.
 */
package com.velvafen.safe.view.index;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands out the (measured and laid out) header view for an adapter position.
 */
public interface HeaderProvider {
	View getHeader(RecyclerView parent, int position);

	void invalidate();
}
