/*
 * Turns an adapter's header ids into header placement for a linear list. getAdapterPosition maps
 * child views to adapter rows, and hasHeaderAt and isHeaderSticky pick the rows whose header is
 * drawn. computeHeaderBounds then places that header beside its row, or pins it at the leading
 * edge. For a pinned header it finds the next group's first row on screen and asks the
 * HeaderProvider for that row's header to learn its size, so the two headers never overlap.
 * Positions come from getX/getY, so translations in progress are included.
 */
package com.velvafen.safe.view.index;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Decides which rows start a header group, which row's header is pinned at the leading edge, and
 * where a header is drawn. A pinned header is pushed out by the next group's header as that one
 * scrolls in.
 */
public class HeaderPositioner {
	private final HeaderAdapter adapter;
	private final HeaderProvider headerProvider;
	private final OrientationProvider orientationProvider;
	private final ItemOffsetCalculator offsetCalculator;
	/**
	 * Scratch rects are reused on every call to avoid allocating while drawing; there are two
	 * because the pinned header and the next group's header are measured together.
	 */
	private final Rect margins = new Rect();
	private final Rect nextMargins = new Rect();

	public HeaderPositioner(HeaderAdapter adapter, HeaderProvider headerProvider,
							OrientationProvider orientationProvider, ItemOffsetCalculator offsetCalculator) {
		this.adapter = adapter;
		this.headerProvider = headerProvider;
		this.orientationProvider = orientationProvider;
		this.offsetCalculator = offsetCalculator;
	}

	/**
	 * The position of the child in the header adapter. A SwipeRecyclerView puts its own header
	 * views before the adapter's rows; those and the footers have no position here (NO_POSITION).
	 */
	public int getAdapterPosition(RecyclerView parent, View child) {
		int position = parent.getChildAdapterPosition(child);
		if (position == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION;
		if (parent instanceof SwipeRecyclerView) {
			// Example: with one swipe header view, raw position 0 becomes -1 and is rejected
			// below, and raw position 3 becomes adapter row 2.
			position -= ((SwipeRecyclerView) parent).getHeaderCount();
		}
		// Positions at or past getItemCount belong to views placed after the adapter's rows, such
		// as swipe footers.
		return position >= 0 && position < adapter.getItemCount() ? position : RecyclerView.NO_POSITION;
	}

	/**
	 * True when the row starts its group: its header id is not negative and differs from the row
	 * before it (the row after it in a reversed list).
	 */
	public boolean hasHeaderAt(int position, boolean reverse) {
		int count = adapter.getItemCount();
		if (position < 0 || position >= count) return false;
		long id = adapter.getHeaderId(position);
		if (id < 0) return false;
		// Example with ids [5, 5, 7]: read forward, rows 0 and 2 start groups, since row 0 has no
		// neighbour; reversed, the neighbour is the next row, so rows 1 and 2 start groups and row
		// 0 does not.
		int neighbour = reverse ? position + 1 : position - 1;
		if (neighbour < 0 || neighbour >= count) return true;
		return adapter.getHeaderId(neighbour) != id;
	}

	/**
	 * True for the first row still visible at the leading edge: its group's header is the one
	 * pinned there.
	 */
	public boolean isHeaderSticky(View child, int orientation, int position) {
		if (position < 0 || position >= adapter.getItemCount() || adapter.getHeaderId(position) < 0) return false;
		// A child not currently attached to a RecyclerView is never pinned.
		if (!(child.getParent() instanceof RecyclerView)) return false;
		RecyclerView parent = (RecyclerView) child.getParent();
		return firstVisibleRow(parent, orientation) == child;
	}

	private View firstVisibleRow(RecyclerView parent, int orientation) {
		boolean vertical = orientation == LinearLayoutManager.VERTICAL;
		// Without clipToPadding, rows show under the padding, so the edge is the list's own edge.
		// Example: with an edge of 16, a row at y -40 that is 50 high ends at 10 and is skipped,
		// while a row at y 10 ending at 60 is chosen.
		int edge = parent.getClipToPadding() ? (vertical ? parent.getPaddingTop() : parent.getPaddingLeft()) : 0;
		View first = null;
		float firstStart = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			if (getAdapterPosition(parent, view) == RecyclerView.NO_POSITION) continue;
			float start = vertical ? view.getY() : view.getX();
			float end = start + (vertical ? view.getHeight() : view.getWidth());
			if (end > edge && (first == null || start < firstStart)) {
				first = view;
				firstStart = start;
			}
		}
		return first;
	}

	/**
	 * Puts into bounds where the header of the child's group goes: just before the child, or for
	 * the pinned header at the leading edge, moved back when the next group's header reaches it.
	 */
	public void computeHeaderBounds(Rect bounds, RecyclerView parent, View header, View child, boolean sticky) {
		boolean vertical = orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL;
		offsetCalculator.measureMargins(margins, header);
		int left;
		int top;
		if (vertical) {
			left = parent.getPaddingLeft() + margins.left;
			// Example: a child at y 200 with a header 48 high and a bottom margin of 4 gives a top
			// of 148, directly above the row.
			top = (int) child.getY() - margins.bottom - header.getHeight();
		} else {
			top = parent.getPaddingTop() + margins.top;
			left = (int) child.getX() - margins.right - header.getWidth();
		}
		if (sticky) {
			if (vertical) {
				int edge = parent.getClipToPadding() ? parent.getPaddingTop() : 0;
				// A pinned header never starts before the leading edge plus its own top margin,
				// even after its row has partly scrolled away.
				top = Math.max(top, edge + margins.top);
			} else {
				int edge = parent.getClipToPadding() ? parent.getPaddingLeft() : 0;
				left = Math.max(left, edge + margins.left);
			}
			View next = nextGroupStart(parent, child, vertical);
			if (next != null) {
				View nextHeader = headerProvider.getHeader(parent, getAdapterPosition(parent, next));
				offsetCalculator.measureMargins(nextMargins, nextHeader);
				if (vertical) {
					// nextTop is where the incoming header's top margin begins, and the pinned
					// header plus its bottom margin must end there. Example: a next row at y 60
					// whose header is 48 high with no margins gives 12, so a 48-high pinned header
					// moves to -36 and is pushed off.
					int nextTop = (int) next.getY() - nextMargins.bottom - nextHeader.getHeight() - nextMargins.top;
					top = Math.min(top, nextTop - margins.bottom - header.getHeight());
				} else {
					int nextLeft = (int) next.getX() - nextMargins.right - nextHeader.getWidth() - nextMargins.left;
					left = Math.min(left, nextLeft - margins.right - header.getWidth());
				}
			}
		}
		// Size comes from the header's laid-out dimensions, so the provider must have measured and
		// laid it out first.
		bounds.set(left, top, left + header.getWidth(), top + header.getHeight());
	}

	/**
	 * The nearest row after the child (in screen order) that starts another group, or null.
	 */
	private View nextGroupStart(RecyclerView parent, View child, boolean vertical) {
		int childPosition = getAdapterPosition(parent, child);
		if (childPosition == RecyclerView.NO_POSITION) return null;
		long childId = adapter.getHeaderId(childPosition);
		boolean reverse = orientationProvider.isReverseLayout(parent);
		float childStart = vertical ? child.getY() : child.getX();
		View next = null;
		float nextStart = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			int position = getAdapterPosition(parent, view);
			if (view == child || position == RecyclerView.NO_POSITION) continue;
			float start = vertical ? view.getY() : view.getX();
			// Only rows strictly past the child on screen count, and only if they start their own
			// group with a different id. Screen coordinates rather than adapter order decide what
			// is next, and the reverse flag makes hasHeaderAt look at the correct neighbour.
			if (start <= childStart || !hasHeaderAt(position, reverse) || adapter.getHeaderId(position) == childId) continue;
			if (next == null || start < nextStart) {
				next = view;
				nextStart = start;
			}
		}
		return next;
	}
}
