/*
 * Binds each LibFileInfo row in the local file lists: name, formatted size, a date header, a
 * thumbnail chosen by file type, and selection marks. It reads the modifyState flag and the select
 * list inherited from LibBaseFileAdapter, so the host must push state through setModifyState and
 * notify the adapter before rows redraw. In modify state a tap toggles the file in select and asks
 * the host activity to refresh its select-all mark. Otherwise a tap opens the file, and a long
 * press asks the host to enter modify state with that file preselected.
 */
package com.selsaria.tool.safe;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selsaria.tool.R;
import com.selsaria.tool.connect.LibGlideHelper;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.bean.LibFileType;
import com.selsaria.tool.util.LibFileUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.MediaUtil;
import com.selsaria.tool.util.OpenFileUtil;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TimeUtil;

import java.util.List;

import org.byteam.superadapter.SuperViewHolder;

public class LIbFileAdapter extends LibBaseFileAdapter {


    public LIbFileAdapter(LibBaseFileActivity activity, List<LibFileInfo> data, List<LibFileInfo> select, int layoutId) {
        super(activity, data, select, layoutId);
    }

    /**
     * Runs for every row shown, including recycled views, so each view whose look depends on the
     * item is set on every call, not only when it needs to change.
     */
    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, LibFileInfo data) {
        super.onBind(holder, viewType, layoutPosition, data);

        ImageView check = holder.itemView.findViewById(R.id.check);
        ImageView mask = holder.itemView.findViewById(R.id.mask);
        TextView name = holder.itemView.findViewById(R.id.name);
        TextView size = holder.itemView.findViewById(R.id.size);
        ImageView bg = holder.itemView.findViewById(R.id.bg);
        ImageView icon = holder.itemView.findViewById(R.id.icon);
        ImageView image = holder.itemView.findViewById(R.id.image);
        ImageView play = holder.itemView.findViewById(R.id.play);
        View preview = holder.itemView.findViewById(R.id.preview);
        // The cast requires the play view's drawable to be an AnimationDrawable; stopping it below
        // keeps a recycled row from running an animation started for another item.
        AnimationDrawable animationDrawable = (AnimationDrawable) play.getDrawable();
        TextView duration = holder.itemView.findViewById(R.id.duration);
        TextView time = holder.itemView.findViewById(R.id.time);


        // The preview button exists only in modify state, where tapping the row selects instead of
        // opening.
        preview.setVisibility(modifyState ? View.VISIBLE : View.GONE);

        name.setText(data.getName());
        size.setText(StringUtil.formatSize(data.getSize()));
        // This cast holds only while size sits in a LinearLayout; its top margin is set further
        // down.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) size.getLayoutParams();
        mask.setVisibility(select.contains(data) ? View.VISIBLE : View.GONE);
        // Resource 0 clears the check image for unselected rows.
        check.setImageResource(select.contains(data) ? R.drawable.icon_video_select : 0);
        check.setVisibility(modifyState ? View.VISIBLE : View.GONE);

        String thisTime = TimeUtil.getFormatTime(data.getTime());
        time.setText(thisTime);
        // A date header shows on the first row and wherever the formatted time differs from the
        // row before: rows formatting to A, A, B show headers at positions 0 and 2 only; the
        // lookup uses layoutPosition as an index into this.data.
        if (layoutPosition == 0) {
            time.setVisibility(View.VISIBLE);
        } else {
            LibFileInfo lastVideo = this.data.get(layoutPosition - 1);
            String lastTime = TimeUtil.getFormatTime(lastVideo.getTime());
            if (thisTime.equals(lastTime)) {
                time.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.VISIBLE);
            }
        }


        // Only audio and video rows get a duration; other types hide the field so a recycled row
        // drops an old value.
        if (data.getType() == LibFileType.AUDIO || data.getType() == LibFileType.VIDEO) {
            MediaUtil.setMediaDuration(activity, data, duration);
            duration.setVisibility(View.VISIBLE);
        } else {
            duration.setVisibility(View.GONE);
        }

        // The margin is reapplied on every bind, and requestLayout makes the changed params take
        // effect.
        layoutParams.setMargins(0, LibUIHelper.dipToPx(5), 0, 0);
        size.requestLayout();


        // Resets the placeholder look, since a recycled row may have had bg and icon hidden by an
        // APK item.
        bg.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);

        animationDrawable.stop();


        // Audio shows album art, photos their own file, and APKs their package icon; other types
        // clear the image so no thumbnail from a previous item lingers.
        if (data.getType() == LibFileType.AUDIO) {
            LibGlideHelper.loadImage(image, data.getAlbumPath(), LibGlideHelper.LibImageType.NULL, true);
        } else if (data.getType() == LibFileType.PHOTO) {
            LibGlideHelper.loadImage(image, data.getPath(), LibGlideHelper.LibImageType.NULL, true);
        } else if (data.getType() == LibFileType.APK) {
            Drawable apkIcon = LibFileUtil.getApkIcon(activity, data.getPath());
            // If no APK icon is found, the image is cleared and bg and icon stay visible as the
            // placeholder.
            image.setImageDrawable(apkIcon);
            if (apkIcon != null) {
                bg.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            }
        } else {
            image.setImageResource(0);
        }


        // Called for every type after the thumbnail step, with the row position and file type.
        LibGlideHelper.loadIcon(bg, icon, layoutPosition, data.getType());


        preview.setOnClickListener(v -> openPreview(data, v));
        holder.itemView.setOnClickListener(v -> onItemClick(data, layoutPosition, v));
        // A long press can only start modify state; inside it the listener is cleared so a
        // recycled row keeps no stale one.
        if (!modifyState) {
            holder.itemView.setOnLongClickListener(v -> onItemLongClick(layoutPosition, v));
        } else {
            holder.itemView.setOnLongClickListener(null);
        }
    }

    private void openPreview(LibFileInfo data, View v) {
        OpenFileUtil.openFile(activity, data);
    }

    /**
     * Toggles membership in the shared select list, so the host's encrypt and select-all logic see
     * the change at once, and redraws only this row; outside modify state the file opens just as
     * through the preview button.
     */
    private void onItemClick(LibFileInfo data, int position, View v) {
        if (modifyState) {
            if (select.contains(data)) {
                select.remove(data);
            } else {
                select.add(data);
            }
            // Each host type the activity matches is told to recompute its select-all mark.
            if (activity instanceof LibBaseFileActivity) {
                ((LibBaseFileActivity) activity).setCheckAllSate();
            }
            if (activity instanceof LibEncryptSpaceActivity) {
                ((LibEncryptSpaceActivity) activity).setCheckAllSate();
            }
            notifyItemChanged(position);
        } else {
            OpenFileUtil.openFile(activity, data);
        }
    }

    /**
     * Looks the item up by position in this.data and hands it to the host, which enters modify
     * state with it as the first selection; returning true consumes the press so no click follows.
     */
    private boolean onItemLongClick(int position, View v) {
        LibFileInfo data = this.data.get(position);
        if (activity instanceof LibBaseFileActivity) {
            ((LibBaseFileActivity) activity).setModifyState(true, data);
        }
        if (activity instanceof LibEncryptSpaceActivity) {
            ((LibEncryptSpaceActivity) activity).setModifyState(true, data);
        }
        return true;
    }

    /**
     * Returns a new empty array on each call, never null.
     */
    @Nullable
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }
}
