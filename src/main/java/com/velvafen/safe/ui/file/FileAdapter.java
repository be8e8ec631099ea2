/*
 * Binds each FileInfo row of a file list: name, formatted size, selection mask and check icon, a
 * duration for audio and video, and a thumbnail picked by file type. It relies on the fields it
 * inherits from BaseFileAdapter: source, selected, modifyState, activity and files. Tapping a row
 * goes through ItemClickListener, which plays a bounce and then either toggles selection or opens
 * the file. A long press goes through ItemLongClickListener, which enters modify mode. For the ADD
 * source, the preview view opens the item at once through openItem, with no animation.
 */
package com.velvafen.safe.ui.file;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.safe.R;

import com.velvafen.safe.audio.AudioPlayer;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.connect.GlideHelper;
import com.velvafen.safe.ui.audio.AudioEncryptActivity;
import com.velvafen.safe.ui.audio.AudioLocalActivity;
import com.velvafen.safe.ui.audio.AudioPlayerActivity;
import com.velvafen.safe.util.FileOpener;
import com.velvafen.safe.util.FileUtil;
import com.velvafen.safe.util.MediaUtils;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.StringUtil;

import java.util.List;

import org.byteam.superadapter.SuperViewHolder;

/**
 * 文件列表通用适配器
 */
public class FileAdapter extends BaseFileAdapter {
    public FileAdapter(BaseFileActivity activity, FileSource source, List<FileInfo> files, List<FileInfo> selected, int layoutId) {
        super(activity, source, files, selected, layoutId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, FileInfo item) {
        super.onBind(holder, viewType, layoutPosition, item);
        ImageView cb = holder.itemView.findViewById(R.id.check);
        ImageView maskView = holder.itemView.findViewById(R.id.mask);
        TextView name = holder.itemView.findViewById(R.id.name);
        TextView size = holder.itemView.findViewById(R.id.size);
        ImageView type = holder.itemView.findViewById(R.id.badge);
        ImageView base = holder.itemView.findViewById(R.id.icon);
        ImageView fg = holder.itemView.findViewById(R.id.image);
        ImageView playingImg = holder.itemView.findViewById(R.id.playing);
        View addImg = holder.itemView.findViewById(R.id.preview);
        // The cast requires the playing image in the row layout to hold an AnimationDrawable; any
        // other drawable throws ClassCastException on bind.
        AnimationDrawable playingAnimationDrawable = (AnimationDrawable) playingImg.getDrawable();
        TextView timeText = holder.itemView.findViewById(R.id.duration);
        addImg.setVisibility(source == FileSource.ADD ? View.VISIBLE : View.GONE);
        name.setText(item.getName());
        size.setText(StringUtil.formatSize(item.getSize()));
        LinearLayout.LayoutParams sizeLayoutParams = (LinearLayout.LayoutParams) size.getLayoutParams();
        // Selection is tested with contains, so it follows FileInfo equality; resource 0 clears
        // the check icon for unselected rows.
        maskView.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
        cb.setImageResource(selected.contains(item) ? R.drawable.jb_icon_select : 0);
        cb.setVisibility(modifyState ? View.VISIBLE : View.GONE);
        if (item.getType() == FileType.AUDIO || item.getType() == FileType.VIDEO) {
            // The duration is filled into timeText asynchronously, so a recycled row may briefly
            // show the old text.
            MediaUtils.showDurationAsync(activity, item, timeText);
            timeText.setVisibility(View.VISIBLE);
            sizeLayoutParams.setMargins(0, UiUtils.dpToPx(5), 0, 0);
        } else {
            timeText.setVisibility(View.GONE);
            sizeLayoutParams.setMargins(0, UiUtils.dpToPx(5), 0, 0);
        }
        // The margins were changed on the existing params object without setLayoutParams, so a
        // layout pass is requested explicitly.
        size.requestLayout();

        //设置默认值
        type.setVisibility(View.VISIBLE);
        // Rows are recycled, so the badge, icon and playing animation are reset here; an earlier
        // APK row may have hidden them, or an earlier audio row may have started the animation.
        base.setVisibility(View.VISIBLE);
        playingImg.setVisibility(View.GONE);
        playingAnimationDrawable.stop();
        //设置类型图
        if (item.getType() == FileType.AUDIO) {
            //音频文件单独显示
            GlideHelper.loadCircleUrl(fg, item.getAlbumPath(), GlideHelper.ImageType.NULL);
            FileInfo playingFile = AudioPlayer.getInstance().getCurrentFile();
            // The playing marker is shown only when the player's current file has the same path as
            // this row and the player is playing; paths are compared, not FileInfo objects.
            if (playingFile != null && playingFile.getPath().equals(item.getPath()) && AudioPlayer.getInstance().isPlaying()) {
                playingImg.setVisibility(View.VISIBLE);
                playingAnimationDrawable.start();
            }
        } else if (item.getType() == FileType.PHOTO) {
            GlideHelper.loadCircleUrl(fg, item.getPath(), GlideHelper.ImageType.NULL);
        } else if (item.getType() == FileType.APK) {
            Drawable apkIcon = FileUtil.loadApkIcon(activity, item.getPath());
            // When the package icon loads, the badge and base icon are hidden so the app icon
            // stands alone; otherwise the foreground is cleared.
            if (apkIcon != null) {
                type.setVisibility(View.GONE);
                base.setVisibility(View.GONE);
                fg.setImageDrawable(apkIcon);
            } else {
                fg.setImageResource(0);
            }
        } else {
            fg.setImageResource(0);
        }
        //设置底图
        GlideHelper.setFileIcon(type, base, layoutPosition, item.getType());

        if (source == FileSource.ADD)
            addImg.setOnClickListener(view -> openItem(layoutPosition, item, view));
        // A new listener is created on every bind and captures this item and layoutPosition.
        holder.itemView.setOnClickListener(new ItemClickListener(this, item, layoutPosition));
        // In modify mode the long-press listener is removed, so a long press cannot enter modify
        // mode a second time.
        holder.itemView.setOnLongClickListener(modifyState ? null : new ItemLongClickListener(this, item));
    }

    private void openItem(int position, FileInfo item, View view) {
        // Audio activities get the whole files list as the play list, starting at this position;
        // every other activity hands the single file to FileOpener.
        if (activity instanceof AudioEncryptActivity || activity instanceof AudioLocalActivity) {
            AudioPlayer.getInstance().setPlayList(files, position);
            AudioPlayerActivity.lunch(activity);
        } else FileOpener.openFile(activity, item);
    }

}
