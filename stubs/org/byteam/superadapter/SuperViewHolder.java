// Stand-in for SuperAdapter (org.byteam.superadapter.SuperViewHolder): a RecyclerView holder of one row with typed view look-up.
package org.byteam.superadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SuperViewHolder extends RecyclerView.ViewHolder {

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Finds the view again on every call, while the real SuperViewHolder caches each view it
        // has found.
        return (T) itemView.findViewById(id);
    }

    public SuperViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = itemView.findViewById(viewId);
        if (view != null) {
            view.setOnTouchListener(listener);
        }
        return this;
    }
}
