/*
 * Supplies the header margins that HeaderPositioner adds around each header; the Rect passed in is
 * overwritten on every call, so callers keep one Rect per header they measure.
 */
package com.velvafen.safe.view.index;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads a view's margins into a Rect; a view without margin params gets zeros.
 */
public class ItemOffsetCalculator {

	public void measureMargins(Rect margins, View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
			margins.set(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
		} else {
			margins.set(0, 0, 0, 0);
		}
	}
}
