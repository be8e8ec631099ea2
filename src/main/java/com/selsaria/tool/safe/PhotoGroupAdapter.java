/*
 * Binds album groups into rows: a cover image loaded through LibGlideHelper, the folder name as
 * formatted by LibUIHelper, and the image count followed by "张". Tapping a row launches
 * LibPhotoLocalActivity for that group. Rows hold no selection state, so each bind depends only on
 * its PhotoGroup.
 */
package com.selsaria.tool.safe;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.connect.LibGlideHelper;
import com.selsaria.tool.safe.bean.PhotoGroup;
import com.selsaria.tool.util.LibUIHelper;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 类描述：相册分类适配器
 */

public class PhotoGroupAdapter extends SuperAdapter<PhotoGroup> {

    public PhotoGroupAdapter(Context context, List<PhotoGroup> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int position, PhotoGroup photoGroup) {
        ImageView itemImage = holder.itemView.findViewById(R.id.item_image);
        TextView name = holder.itemView.findViewById(R.id.name);
        TextView count = holder.itemView.findViewById(R.id.count);

        LibGlideHelper.loadImage(itemImage, photoGroup.getTopImagePath(), LibGlideHelper.LibImageType.NULL, true);
        name.setText(LibUIHelper.getFolderName(photoGroup.getFolderName()));
        // The count is the size of the group's image list, so setImage must have given a non-null
        // list before the row is bound.
        count.setText(photoGroup.getImage().size() + "张");

        holder.itemView.setOnClickListener(v -> openGroup(photoGroup, v));
    }

    /**
     * 点击分类的相册
     *
     * @param photoGroup 点击的相册
     */
    private void openGroup(PhotoGroup photoGroup, View v) {
        // The adapter's own context is used to launch the screen for the tapped group.
        LibPhotoLocalActivity.lunch(getContext(), photoGroup);
    }
}
