/*
 * Binds one photo tile in a grid of files and turns its clicks into selection or viewing. Each
 * bind sets the round thumbnail, plus the check mark, mask and add layers, from the shared
 * selected list, the inherited modifyState and the source. In modify state a tap toggles the file
 * in selected and asks the activity to refresh its select-all state. Otherwise a tap opens
 * PhotoViewActivity at this position once the bounce animation ends, and a long press enters
 * modify state with the pressed file chosen.
 */
package com.velvafen.safe.ui.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.connect.GlideHelper;
import com.velvafen.safe.ui.file.BaseFileActivity;
import com.velvafen.safe.ui.file.BaseFileAdapter;

import java.io.File;
import java.util.List;

import org.byteam.superadapter.SuperViewHolder;

public class PhotoAdapter extends BaseFileAdapter {
    /**
     * Passed unchanged to PhotoViewActivity whenever a tile is opened.
     */
    private CatalogInfo catalogInfo;

    public PhotoAdapter(BaseFileActivity activity
            , CatalogInfo catalogInfo, FileSource fileSource, List<FileInfo> files, List<FileInfo> selected, int resource) {
        super(activity, fileSource, files, selected, resource);
        this.catalogInfo = catalogInfo;
    }

    @Override
    public void onBind(SuperViewHolder superViewHolder, int viewType, int layoutPosition, FileInfo fileInfo) {
        File file = new File(fileInfo.getPath());
        super.onBind(superViewHolder, viewType, layoutPosition, fileInfo);
        ImageView photoView = superViewHolder.itemView.findViewById(R.id.ivPhoto);
        View layoutAdd = superViewHolder.itemView.findViewById(R.id.layout_add);
        View layoutMask = superViewHolder.itemView.findViewById(R.id.layout_mask);
        ImageView ivFileChecked = superViewHolder.itemView.findViewById(R.id.ivFileChecked);
        GlideHelper.loadCircleUrl(photoView, fileInfo.getPath(), GlideHelper.ImageType.NULL);
        // Both the check image and the mask follow membership in selected, but the check is
        // visible only in modify state.
        ivFileChecked.setImageResource(selected.contains(fileInfo) ? R.drawable.icon_picture_select : 0);
        ivFileChecked.setVisibility(modifyState ? View.VISIBLE : View.GONE);
        layoutAdd.setVisibility(source == FileSource.ADD ? View.VISIBLE : View.GONE);
        layoutMask.setVisibility(selected.contains(fileInfo) ? View.VISIBLE : View.GONE);

        superViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding just this row after the toggle refreshes its check and mask from
                // selected.
                if (modifyState) {
                    if (selected.contains(fileInfo)) {
                        selected.remove(fileInfo);
                    } else {
                        selected.add(fileInfo);
                    }
                    activity.setCheckAllSate();
                    notifyItemChanged(layoutPosition);
                    playBounceAnimation(v, null);
                } else {
                    // The viewer opens only after the bounce finishes, so the animation plays out
                    // before the screen changes.
                    playBounceAnimation(v, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            PhotoViewActivity.start(activity, catalogInfo, files, layoutPosition);
                        }
                    });
                }
            }
        });
        // In the ADD source, the add layer opens the viewer at once, without the bounce.
        if (source == FileSource.ADD) {
            layoutAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewActivity.start(activity, catalogInfo, files, layoutPosition);
                }
            });
        }

        // Long press is switched off in modify state. Outside it, the file is read again from
        // files at the bound position when the animation ends.
        superViewHolder.itemView.setOnLongClickListener(modifyState ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                playBounceAnimation(v, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        FileInfo fileInfo = files.get(layoutPosition);
                        activity.setModifyMode(true, fileInfo);
                    }
                });
                return true;
            }
        });


    }
}
