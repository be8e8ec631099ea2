/*
 * A base adapter that stores its items in a private ArrayList. addAll swaps in a whole new list
 * and refreshes every row. Item ids come from the item's hashCode, with stable ids enabled.
 */
package com.velvafen.safe.view.index;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private ArrayList<T> items;

    public BaseAdapter() {
        items = new ArrayList<>();
        setHasStableIds(true);
    }

    /**
     * Replaces the current items rather than appending to them. A null collection is ignored, and
     * the current items and display stay as they are.
     */
    public void addAll(Collection<T> collection) {
        if (collection != null) {
            items.clear();
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode widened to long, so two items with equal hashes report the
        // same id to the RecyclerView.
        return getItem(position).hashCode();
    }
}
