/*
 * Provides each group's header view to HeaderPositioner, building it through the adapter only the
 * first time an id is requested. A new header is bound once, with the position that first asked
 * for it. It gets wrap-content params if it has none, is measured against the list and laid out at
 * the origin, and is stored in a LongSparseArray keyed by header id. Later requests return that
 * same view untouched until invalidate empties the array.
 */
package com.velvafen.safe.view.index;

import android.view.View;
import android.view.ViewGroup;

import android.util.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds one header view per header id and keeps it until invalidate(). A header is measured
 * across the list (full width in a vertical list, full height in a horizontal one).
 */
public class StickyHeaderViewCache implements HeaderProvider {
	private final HeaderAdapter adapter;
	private final OrientationProvider orientationProvider;
	private final LongSparseArray<View> headers = new LongSparseArray<>();

	public StickyHeaderViewCache(HeaderAdapter adapter, OrientationProvider orientationProvider) {
		this.adapter = adapter;
		this.orientationProvider = orientationProvider;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getHeader(RecyclerView parent, int position) {
		long id = adapter.getHeaderId(position);
		// Later positions with the same id get the stored view as it is: already bound, measured
		// and laid out.
		View header = headers.get(id);
		if (header == null) {
			RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
			adapter.onBindHeaderViewHolder(holder, position);
			header = holder.itemView;
			if (header.getLayoutParams() == null) {
				header.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			measure(parent, header);
			headers.put(id, header);
		}
		return header;
	}

	private void measure(RecyclerView parent, View header) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		int widthSpec;
		int heightSpec;
		if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
			widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
			heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
		} else {
			widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
			heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
		}
		// getChildMeasureSpec removes the list's padding and applies the header's params. Example:
		// a vertical list 1080 wide with 16 padding on each side gives exactly 1048 for
		// MATCH_PARENT and at most 1048 for WRAP_CONTENT.
		int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
				parent.getPaddingLeft() + parent.getPaddingRight(), lp.width);
		int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
				parent.getPaddingTop() + parent.getPaddingBottom(), lp.height);
		header.measure(childWidth, childHeight);
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}

	@Override
	public void invalidate() {
		// Clearing is the only way stored headers get rebound or remeasured, since getHeader never
		// revisits an id it already holds.
		headers.clear();
	}
}
