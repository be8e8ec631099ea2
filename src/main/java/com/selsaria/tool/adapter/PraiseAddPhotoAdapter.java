/*
 * Photo grid with a trailing "add" tile. The count is always list size + 1, and the extra last
 * position gets view type 0 with the add layout, which opens the image picker. Every other
 * position shows a photo with a delete button that removes it from the shared list and redraws the
 * grid.
 */
package com.selsaria.tool.adapter;

import android.view.View;
import android.widget.ImageView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.connect.LibGlideHelper;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.view.RatioImageView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PraiseAddPhotoAdapter extends BaseRecyclerAdapter<LocalMedia> {
    private LibActivity activity;

    public PraiseAddPhotoAdapter(LibActivity context, List<LocalMedia> list) {
        super(context, list);
        this.activity = context;
    }

    @Override
    protected int setContentLayout(int viewType) {
        if (viewType == 0) {
            return R.layout.lib_view_add_photo;
        }
        return R.layout.lib_item_add_photo;
    }

    @Override
    protected void onBind(View view, LocalMedia item, int position) {
        // For the add tile this variable holds the add button, not a delete button.
        ImageView delete;
        View.OnClickListener listener;
        if (getItemViewType(position) == 0) {
            delete = view.findViewById(R.id.add_photo);
            listener = v -> openImagePicker(v);
        } else {
            RatioImageView photo = view.findViewById(R.id.photo);
            delete = view.findViewById(R.id.delete);
            // Which path to load depends on isCompressed(), and the rounded corner radius is 5.
            LibGlideHelper.loadRoundImage(photo, item.isCompressed() ? item.getCompressPath() : item.getPath(), LibGlideHelper.LibImageType.NULL, 5);
            // The position is captured at bind time. notifyDataSetChanged rebinds every row after
            // a removal, so later deletes use fresh positions.
            listener = v -> deletePhoto(position, v);
        }
        delete.setOnClickListener(listener);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 photos, positions 0–2 are photos (type 1) and position 3 is the add tile (type
        // 0).
        return position >= list.size() ? 0 : 1;
    }

    private void openImagePicker(View view) {
        LibUIHelper.hideInputMethodWindow(activity);
        // The current selection is passed as a view over the whole list, or null when there are no
        // photos yet.
        LibUIHelper.showImagePicker(activity, 1, false, 0, list.size() > 0 ? list.subList(0, list.size()) : null);
    }

    private void deletePhoto(int position, View view) {
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Unlike the base class, this assumes a non-null list; the extra row is the add tile.
        return list.size() + 1;
    }
}
