/*
 * Draws one header that is already laid out onto the list canvas at bounds from HeaderPositioner,
 * and leaves the canvas state as it found it.
 */
package com.velvafen.safe.view.index;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paints a header view at the given bounds. When the list clips to its padding, the header is
 * clipped to the padded area too, so a pinned header never paints over the padding.
 */
public class StickyHeaderDecoration {
	private final OrientationProvider orientationProvider;

	public StickyHeaderDecoration(OrientationProvider orientationProvider) {
		this.orientationProvider = orientationProvider;
	}

	public void drawHeader(RecyclerView parent, Canvas canvas, View header, Rect offset) {
		canvas.save();
		if (parent.getClipToPadding()) {
			Rect clip = new Rect(parent.getPaddingLeft(), parent.getPaddingTop(),
					parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
			// In a vertical list the clip keeps the padding limits only at top and bottom and
			// takes left and right from the header itself, so a header pushed above the top
			// padding is cut there; horizontal lists swap the axes.
			if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
				clip.left = offset.left;
				clip.right = offset.right;
			} else {
				clip.top = offset.top;
				clip.bottom = offset.bottom;
			}
			canvas.clipRect(clip);
		}
		// The header was laid out at 0,0, so translating the canvas is what moves it to the
		// bounds.
		canvas.translate(offset.left, offset.top);
		header.draw(canvas);
		canvas.restore();
	}
}
