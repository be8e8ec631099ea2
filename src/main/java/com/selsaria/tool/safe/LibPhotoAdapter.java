/*
 * Binds each photo cell: it loads the thumbnail, then shows the check mark, the selection mask and
 * the preview button according to the inherited modifyState flag and select set, and wires up the
 * taps. In normal mode a tap opens the full-screen viewer at that position, and a long press asks
 * the hosting activity to enter modify mode with that item. In modify mode a tap toggles the item
 * in select, has the hosting activity refresh its check-all state, and redraws only that cell.
 */
package com.selsaria.tool.safe;

import android.view.View;
import android.widget.ImageView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.connect.LibGlideHelper;
import com.selsaria.tool.safe.bean.LibFileInfo;

import java.util.List;

import org.byteam.superadapter.SuperViewHolder;

/**
 * desc:图片适配
 */
public class LibPhotoAdapter extends LibBaseFileAdapter {

    public LibPhotoAdapter(LibActivity activity, List<LibFileInfo> data, List<LibFileInfo> choose, int layoutResId) {
        super(activity, data, choose, layoutResId);
    }

    private void openPreview(int position, View view) {

        LibPhotoViewActivity.lunch(activity, data, position);
    }

    /**
     * Only one of the two activity checks below can match a given host. Each one lets that screen
     * recompute its check-all control after the selection changes.
     */
    private void onPhotoClick(LibFileInfo fileInfo, int position, View view) {
        if (modifyState) {
            if (select.contains(fileInfo)) {
                select.remove(fileInfo);
            } else {
                select.add(fileInfo);
            }
            if (activity instanceof LibBaseFileActivity) {
                ((LibBaseFileActivity) activity).setCheckAllSate();
            }
            if (activity instanceof LibEncryptSpaceActivity) {
                ((LibEncryptSpaceActivity) activity).setCheckAllSate();
            }
            // Rebinding just this position re-runs onBind, so the check icon and mask pick up the
            // new selection without refreshing the whole grid.
            notifyItemChanged(position);
        } else {
            LibPhotoViewActivity.lunch(activity, data, position);
        }
    }

    /**
     * Hands the long-pressed item to the host activity, so that item can be part of the modify
     * mode it turns on.
     */
    private boolean onPhotoLongClick(int position, View view) {
        LibFileInfo fileInfo = data.get(position);
        if (activity instanceof LibBaseFileActivity) {
            ((LibBaseFileActivity) activity).setModifyState(true, fileInfo);
        }
        if (activity instanceof LibEncryptSpaceActivity) {
            ((LibEncryptSpaceActivity) activity).setModifyState(true, fileInfo);
        }
        // Returning true consumes the long press, so the item's click listener does not also fire
        // for the same gesture.
        return true;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int position, final LibFileInfo fileInfo) {
        super.onBind(holder, viewType, position, fileInfo);
        ImageView mImageView = holder.itemView.findViewById(R.id.item_image);
        View preview = holder.itemView.findViewById(R.id.preview);
        View mask = holder.itemView.findViewById(R.id.mask);
        ImageView check = holder.itemView.findViewById(R.id.check);

        LibGlideHelper.loadImage(mImageView, fileInfo.getPath(),
                LibGlideHelper.LibImageType.NULL, true);

        // Resource id 0 clears the check image for unselected items, so a recycled cell does not
        // keep the previous item's check mark.
        check.setImageResource(select.contains(fileInfo) ? R.drawable.icon_video_select : 0);
        check.setVisibility(modifyState ? View.VISIBLE : View.GONE);

        preview.setVisibility(modifyState ? View.VISIBLE : View.GONE);
        mask.setVisibility(select.contains(fileInfo) ? View.VISIBLE : View.GONE);

        // The preview button is only visible in modify mode, where tapping the cell toggles
        // selection instead of opening the viewer.
        preview.setOnClickListener(view -> openPreview(position, view));
        holder.itemView.setOnClickListener(view -> onPhotoClick(fileInfo, position, view));
        // In modify mode no long-press handler is set, so a long press cannot restart modify mode
        // with another item.
        holder.itemView.setOnLongClickListener(modifyState ? null : view -> onPhotoLongClick(position, view));
    }
}
