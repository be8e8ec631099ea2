/*
 * The header helpers ask this on each call instead of storing a direction.
 */
package com.velvafen.safe.view.index;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells the header helpers which way a list runs.
 */
public interface OrientationProvider {
	int getOrientation(RecyclerView recyclerView);

	boolean isReverseLayout(RecyclerView recyclerView);
}
