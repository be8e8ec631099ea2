/*
 * The contract a list adapter meets to get pinned headers: HeaderPositioner groups rows by
 * getHeaderId, and StickyHeaderViewCache creates and binds header holders through it.
 */
package com.velvafen.safe.view.index;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows fall into groups, each group drawn under one header. Rows that share a
 * header id share a header; a negative id means the row has no header.
 */
public interface HeaderAdapter<VH extends RecyclerView.ViewHolder> {
	long getHeaderId(int position);

	VH onCreateHeaderViewHolder(ViewGroup parent);

	void onBindHeaderViewHolder(VH holder, int position);

	int getItemCount();
}
