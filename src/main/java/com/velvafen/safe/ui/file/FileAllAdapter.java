/*
 * Binds a list of FileInfo objects to list rows, reusing row views through a ViewHolder kept in
 * each view's tag. For each row it fills in the name, time and size, and shows a duration only for
 * audio and video. It then picks the row's picture: a folder icon, a thumbnail or cover loaded by
 * GlideHelper, an APK's own icon, or just a type badge. The audio row of the file AudioPlayer is
 * playing gets a running animation. Because views are recycled, every visibility, margin and
 * animation is reset before the per-type branch sets it again.
 */
package com.velvafen.safe.ui.file;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.safe.R;
import com.velvafen.safe.audio.AudioPlayer;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.connect.GlideHelper;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.FileUtil;
import com.velvafen.safe.util.MediaUtils;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TimeUtil;

import java.util.List;

public class FileAllAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * The list is held by reference, not copied, so changes to it appear once the list view is
     * told to refresh.
     */
    private List<FileInfo> files;

    public FileAllAdapter(BaseActivity activity, List<FileInfo> files) {
        this.files = files;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so callers such as click handlers must look
        // up files by position in the list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout root's own layout params, and the list
            // supplies its defaults.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_file_all, null);

            holder.nameView = convertView.findViewById(R.id.name);
            holder.sizeView = convertView.findViewById(R.id.size);
            holder.timeView = convertView.findViewById(R.id.time);
            holder.durationView = convertView.findViewById(R.id.duration);
            holder.tagLayout = convertView.findViewById(R.id.layout_tag);
            holder.badgeView = convertView.findViewById(R.id.badge);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.thumbView = convertView.findViewById(R.id.image);
            holder.playingView = convertView.findViewById(R.id.playing);
            holder.videoBadgeView = convertView.findViewById(R.id.video_badge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileInfo fileInfo = files.get(position);
        // The playing view's drawable must be an AnimationDrawable, or this cast throws on every
        // bind.
        AnimationDrawable drawable = (AnimationDrawable) holder.playingView.getDrawable();
        holder.nameView.setText(fileInfo.getName());
        // The date, the morning/afternoon marker and the clock time are joined with no separators,
        // all taken from lastModifyTime rather than time.
        holder.timeView.setText(TimeUtil.getYearDayString(fileInfo.getLastModifyTime()) +
                TimeUtil.getMorningAfternoon(fileInfo.getLastModifyTime()) +
                TimeUtil.getTimeString(fileInfo.getLastModifyTime()));
        // A folder shows its child count with an item suffix; a file shows its formatted size.
        String sizeText = fileInfo.isDirectory() ? fileInfo.getChildCount() + "项" : StringUtil.formatSize(fileInfo.getSize());
        holder.sizeView.setText(sizeText);

        // 重新设置时长信息布局参数
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) holder.tagLayout.getLayoutParams();
        // 音频和视频显示时长
        if (fileInfo.getType() != FileType.AUDIO && fileInfo.getType() != FileType.VIDEO) {
            // Without a duration line the tag row gets a 5 dp top margin, and with one it gets
            // none. Both branches set the margin, so a recycled row never keeps the other case's
            // margin.
            holder.durationView.setVisibility(View.GONE);
            // 不显示时长时设置上边距
            int margin = UiUtils.dpToPx(5);
            layoutParams.setMargins(0, margin, 0, 0);
        } else {
            // showDurationAsync tags the view with this file, so a late result for a row's
            // previous file is dropped when the row is reused.
            MediaUtils.showDurationAsync(activity, fileInfo, holder.durationView);
            holder.durationView.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // requestLayout is needed because changing the margins on the existing params does not
        // trigger a new layout by itself.
        holder.tagLayout.requestLayout();

        // Every per-type view is reset to its default here, since a recycled row may still show a
        // previous file's badge, icon, video mark or animation.
        holder.badgeView.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.videoBadgeView.setVisibility(View.GONE);
        holder.playingView.setVisibility(View.GONE);

        // The animation is stopped on every bind; only the branch for the currently playing audio
        // file starts it again.
        drawable.stop();

        if (fileInfo.isDirectory()) {
            // A folder shows only the folder icon, with both badge and thumbnail hidden.
            holder.iconView.setImageResource(R.drawable.ic_file_folder);
            holder.badgeView.setVisibility(View.GONE);
            holder.thumbView.setVisibility(View.GONE);
        } else {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.thumbView.setVisibility(View.VISIBLE);

            // setFileIcon sets the badge and icon for the type before any thumbnail is chosen; the
            // APK branch may hide both afterwards.
            GlideHelper.setFileIcon(holder.badgeView, holder.iconView, position, fileInfo.getType());

            // 展示缩略图，音频展示专辑图片
            if (fileInfo.getType() == FileType.AUDIO) {
                GlideHelper.loadCircleUrl(holder.thumbView, fileInfo.getAlbumPath(), GlideHelper.ImageType.NULL);
                FileInfo playingFile = AudioPlayer.getInstance().getCurrentFile();
                // The row matches by stored path, and only while AudioPlayer reports that it is
                // playing, so a paused track shows no animation.
                if (playingFile != null &&
                        playingFile.getPath().equals(fileInfo.getPath()) && AudioPlayer.getInstance().isPlaying()) {
                    // 开始播放动画
                    holder.playingView.setVisibility(View.VISIBLE);
                    drawable.start();
                }

            } else if (fileInfo.getType() == FileType.PHOTO) {
                GlideHelper.loadCircleUrl(holder.thumbView, fileInfo.getPath(), GlideHelper.ImageType.NULL);
            } else if (fileInfo.getType() == FileType.VIDEO) {
                holder.videoBadgeView.setVisibility(View.VISIBLE);
                // Video thumbnails use loadFile, unlike the circle loads used for photos and audio
                // covers, and they also show the video mark reset above.
                GlideHelper.loadFile(holder.thumbView, fileInfo.getPath(), GlideHelper.ImageType.NULL);
            } else if (fileInfo.getType() == FileType.APK) {
                // 解析 .apk 文件的图标，作为缩略图
                Drawable icon = FileUtil.loadApkIcon(activity, fileInfo.getPath());
                // Badge and type icon are hidden only when an icon could be read; otherwise they
                // stay as setFileIcon left them. The icon is read on the UI thread during binding.
                if (icon != null) {
                    holder.badgeView.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.GONE);
                    holder.thumbView.setImageDrawable(icon);
                }
            } else {
                // Resource 0 clears the thumbnail, so a recycled row shows no picture from the
                // file it held before.
                holder.thumbView.setImageResource(0);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView nameView;
        TextView sizeView;
        TextView timeView;
        ImageView badgeView;
        ImageView thumbView;
        ImageView playingView;
        ImageView iconView;

        LinearLayout tagLayout;
        TextView durationView; // 时长

        ImageView videoBadgeView; // 视频标志
    }
}
