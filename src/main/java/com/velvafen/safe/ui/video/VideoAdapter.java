/*
 * Binds each video file to a list or grid cell, showing its thumbnail, duration, size and name,
 * and handles selecting and opening it. It reads the base adapter's selected list, modifyState
 * flag, source and owning activity. It reports back through activity.setCheckAllSate and
 * activity.setModifyMode. In selection mode a tap toggles the item in the selected list and
 * redraws the cell. Otherwise a tap plays a bounce and then opens the player. A long press outside
 * selection mode enters selection mode with the pressed file.
 */
package com.velvafen.safe.ui.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.safe.R;

import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.connect.GlideHelper;
import com.velvafen.safe.ui.file.BaseFileActivity;
import com.velvafen.safe.ui.file.BaseFileAdapter;
import com.velvafen.safe.util.FileOpener;
import com.velvafen.safe.util.MediaUtils;
import com.selsaria.tool.util.StringUtil;

import java.util.List;

import org.byteam.superadapter.SuperViewHolder;

public class VideoAdapter extends BaseFileAdapter {
    /**
     * Layout mode passed in from the sort setting: 1 is a list, 2 a two-column grid, 3 a
     * three-column grid. Only 3 hides the size label in onBind.
     */
    private int sortType;

    public VideoAdapter(BaseFileActivity activity, FileSource source, List<FileInfo> files, List<FileInfo> selectedFiles, int layoutResId, int sortType) {
        super(activity, source, files, selectedFiles, layoutResId);
        this.sortType = sortType;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int position, final FileInfo item) {
        super.onBind(holder, viewType, position, item);

        final ImageView maskView = holder.itemView.findViewById(R.id.mask);
        final ImageView image = holder.itemView.findViewById(R.id.image);
        final ImageView checkIcon = holder.itemView.findViewById(R.id.check);
        final View openButton = holder.itemView.findViewById(R.id.preview);
        final TextView durationText = holder.itemView.findViewById(R.id.duration);
        final TextView nameText = holder.itemView.findViewById(R.id.name);
        final TextView sizeText = holder.itemView.findViewById(R.id.size);

        GlideHelper.loadFile(image, item.getPath(), GlideHelper.ImageType.NULL);
        MediaUtils.showDurationAsync(activity, item, durationText);
        sizeText.setText(StringUtil.formatSize(item.getSize()));
        sizeText.setVisibility(sortType == 3 ? View.GONE : View.VISIBLE);
        // The cell layout may lack a name view, so the lookup is checked for null before use.
        if (nameText != null) {
            nameText.setText(item.getName());
        }
        // Resource 0 clears the check image for unselected items, while the mask below covers
        // selected ones.
        checkIcon.setImageResource(selected.contains(item) ? R.drawable.jb_icon_select : 0);
        openButton.setVisibility(source == FileSource.ADD ? View.VISIBLE : View.GONE);
        maskView.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
        checkIcon.setVisibility(modifyState ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modifyState) {
                    if (selected.contains(item)) {
                        selected.remove(item);
                    } else {
                        selected.add(item);
                    }
                    activity.setCheckAllSate();
                    // Redraws only this cell, so its mask and check icon match the new selection
                    // state.
                    notifyItemChanged(position);
                    playBounceAnimation(view, null);
                } else {
                    playBounceAnimation(view, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The player starts only after the bounce animation ends, through this
                            // listener.
                            VideoPlayerActivity.launch(activity,item);
                        }
                    });
                }
            }
        });

        if (source == FileSource.ADD) {
            openButton.setOnClickListener(v -> {
                onItemActionClick(item, v);
            });
        }

        // The long-press listener is set only outside selection mode. In selection mode it is
        // cleared with null.
        holder.itemView.setOnLongClickListener(!modifyState ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playBounceAnimation(view, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Reads the file from the adapter list at the bound position, rather than
                        // using item.
                        FileInfo file = files.get(position);
                        activity.setModifyMode(true, file);
                    }
                });
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        } : null);
    }

    private void onItemActionClick(FileInfo item, View v) {
        FileOpener.openFile(activity, item);
    }
}
