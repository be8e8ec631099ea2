/*
 * Binds each photo folder to a grid cell that shows a round cover image, the folder name passed
 * through UiUtils.translateFolderName, and the image count. Tapping the cover opens
 * PhotoLocalActivity for that folder, carrying the catalog info and file source given to the
 * constructor.
 */
package com.velvafen.safe.ui.photo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.PhotoGroup;
import com.velvafen.safe.connect.GlideHelper;
import com.velvafen.safe.util.UiUtils;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PhotoLocalGroupAdapter extends SuperAdapter<PhotoGroup> {

    private CatalogInfo catalogInfo;
    private FileSource fileSource;

    public PhotoLocalGroupAdapter(Context context, FileSource fileSource, CatalogInfo catalogInfo, List<PhotoGroup> items, int layoutResId) {
        super(context, items, layoutResId);
        this.catalogInfo = catalogInfo;
        this.fileSource = fileSource;
    }

    private void openGroup(PhotoGroup photoGroup, View view) {

        PhotoLocalActivity.start(getContext(), catalogInfo, photoGroup, fileSource);

    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, PhotoGroup item) {

        ImageView topIv = holder.itemView.findViewById(R.id.item_group_iv);
        TextView nameTV = holder.itemView.findViewById(R.id.item_group_name);
        TextView numTV = holder.itemView.findViewById(R.id.item_group_num);

        GlideHelper.loadCircleUrl(topIv, item.getTopImagePath(), GlideHelper.ImageType.NULL);

        nameTV.setText(UiUtils.translateFolderName(item.getFolderName()));
        // The count is wrapped in dashes, so a folder of 12 images shows "-12-"; getImage must not
        // return null here.
        numTV.setText("-" + item.getImage().size() + "-");

        // Only the cover image gets a click listener; the name and count views do not.
        topIv.setOnClickListener((v) -> {
            openGroup(item, v);
        });
    }
}
