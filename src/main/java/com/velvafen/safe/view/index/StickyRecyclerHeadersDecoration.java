/*
 * Draws section headers on top of a RecyclerView and makes room for them. getItemOffsets asks
 * headerPositioner whether a position starts a header; if it does, the item is padded by the
 * header's size plus its margins. onDrawOver walks the visible children and draws a header for
 * each child the positioner marks as sticky or as having a header. It also stores each drawn
 * header's bounds in headerRects, keyed by adapter position. findHeaderPositionUnder hit-tests
 * against those stored bounds, and invalidateHeaders clears them together with the provider's
 * cached header views.
 */
package com.velvafen.safe.view.index;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Keyed by adapter position. Each Rect is reused across frames, and entries stay until
	 * invalidateHeaders, so positions scrolled off screen keep their last bounds.
	 */
	private final SparseArray<Rect> headerRects = new SparseArray<>();
	private final HeaderAdapter adapter;
	private final HeaderPositioner headerPositioner;
	private final ItemOffsetCalculator rectHelper;
	private final StickyHeaderDecoration headerDrawer;
	private final OrientationProvider orientationHelper;
	private final HeaderProvider headerProvider;
	/**
	 * Scratch rectangle that setItemOffsetsForHeader reuses on every call instead of allocating a
	 * new one.
	 */
	private final Rect tempRect = new Rect();

	public StickyRecyclerHeadersDecoration(HeaderAdapter headerAdapter) {
		// The default wiring goes through three private constructors. This one adds the drawer and
		// the header view cache, the next adds the positioner built from them, and the last
		// assigns the fields.
		this(headerAdapter, new LinearOrientationProvider(), new ItemOffsetCalculator());
	}

	private StickyRecyclerHeadersDecoration(HeaderAdapter headerAdapter,
											StickyHeaderDecoration headerDrawer,
											OrientationProvider orientationProvider,
											ItemOffsetCalculator rectHelper,
											HeaderProvider headerProvider,
											HeaderPositioner headerPositioner) {
		this.adapter = headerAdapter;
		this.headerProvider = headerProvider;
		this.orientationHelper = orientationProvider;
		this.headerDrawer = headerDrawer;
		this.rectHelper = rectHelper;
		this.headerPositioner = headerPositioner;
	}

	private StickyRecyclerHeadersDecoration(HeaderAdapter headerAdapter,
											OrientationProvider orientationProvider,
											ItemOffsetCalculator rectHelper) {

		this(headerAdapter, orientationProvider, rectHelper,
				new StickyHeaderDecoration(orientationProvider),
				new StickyHeaderViewCache(headerAdapter, orientationProvider));
	}

	private StickyRecyclerHeadersDecoration(HeaderAdapter headerAdapter,
											OrientationProvider orientationProvider,
											ItemOffsetCalculator rectHelper,
											StickyHeaderDecoration headerDrawer,
											HeaderProvider headerProvider) {

		this(headerAdapter, headerDrawer, orientationProvider, rectHelper, headerProvider,
				new HeaderPositioner(headerAdapter, headerProvider, orientationProvider, rectHelper));
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(canvas, parent, state);
		final int childCount = parent.getChildCount();
		// There is nothing to draw when no children are laid out or the adapter is empty.
		if (childCount <= 0 || adapter.getItemCount() <= 0) return;
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			final int childPos = headerPositioner.getAdapterPosition(parent, child);
			if (childPos == RecyclerView.NO_POSITION) continue;
			final boolean childInContact = headerPositioner.isHeaderSticky(
					child, orientationHelper.getOrientation(parent), childPos);
			if (childInContact || headerPositioner.hasHeaderAt(
					childPos, orientationHelper.isReverseLayout(parent))) {
				View header = headerProvider.getHeader(parent, childPos);
				Rect headerOffset = headerRects.get(childPos);
				// A Rect is allocated only the first time a position is drawn. Later frames
				// overwrite the same Rect in place through computeHeaderBounds.
				if (headerOffset == null) {
					headerOffset = new Rect();
					headerRects.put(childPos, headerOffset);
				}
				headerPositioner.computeHeaderBounds(headerOffset, parent, header, child, childInContact);
				headerDrawer.drawHeader(parent, canvas, header, headerOffset);
			}
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		final int pos = headerPositioner.getAdapterPosition(parent, view);
		if (pos == RecyclerView.NO_POSITION) return;
		if (headerPositioner.hasHeaderAt(pos, orientationHelper.isReverseLayout(parent))) {
			View header = getHeaderView(parent, pos);
			setItemOffsetsForHeader(outRect, header, orientationHelper.getOrientation(parent));
		}
	}

	public View getHeaderView(RecyclerView parent, int position) {
		return headerProvider.getHeader(parent, position);
	}

	private void setItemOffsetsForHeader(Rect itemOffsets, View header, int orientation) {
		// Only top (vertical) or left (horizontal) is set; the other sides keep what
		// super.getItemOffsets left. Example: a vertical list with a header 48 high and margins of
		// 4 above and 4 below gets a top offset of 56.
		rectHelper.measureMargins(tempRect, header);
		if (orientation == LinearLayoutManager.VERTICAL) {
			itemOffsets.top = header.getHeight() + tempRect.top + tempRect.bottom;
		} else {
			itemOffsets.left = header.getWidth() + tempRect.left + tempRect.right;
		}
	}

	/**
	 * Call this when the data changes, so that cached header views and stored bounds for old
	 * positions are not reused.
	 */
	public void invalidateHeaders() {
		headerProvider.invalidate();
		this.headerRects.clear();
	}

	/**
	 * Returns the first stored position, in ascending key order, whose bounds contain the point,
	 * or -1 if there is none. Bounds kept from earlier frames also take part in the search.
	 */
	public int findHeaderPositionUnder(final int x, final int y) {
		for (int i = 0; i < headerRects.size(); i++) {
			Rect rect = headerRects.get(headerRects.keyAt(i));
			if (rect.contains(x, y)) {
				return headerRects.keyAt(i);
			}
		}
		return -1;
	}
}
