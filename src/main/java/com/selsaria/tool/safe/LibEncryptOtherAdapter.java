/*
 * Binds encrypted files of mixed types into a RecyclerView list with sticky section headers, one
 * header id per LibChannel. The adapter keeps its own item copy, filled from the shared data list,
 * while the shared select list drives each row's mask and check mark; refresh re-copies data so
 * both stay aligned. A tap opens the file through OpenFileUtil, and a long press asks a hosting
 * LibEncryptSpaceActivity to enter selection mode. Date labels appear only on the first row of
 * each run of rows whose formatted times match.
 */
package com.selsaria.tool.safe;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.connect.LibGlideHelper;
import com.selsaria.tool.safe.bean.LibChannel;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.bean.LibFileType;
import com.velvafen.safe.view.index.BaseAdapter;
import com.velvafen.safe.view.index.HeaderAdapter;
import com.selsaria.tool.util.LibFileUtil;
import com.selsaria.tool.util.MediaUtil;
import com.selsaria.tool.util.OpenFileUtil;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TimeUtil;

import java.util.List;

public class LibEncryptOtherAdapter extends BaseAdapter<LibFileInfo, LibEncryptOtherAdapter.FileViewHolder>
        implements HeaderAdapter<RecyclerView.ViewHolder> {
    /**
     * Selection mode flag; it only decides whether check icons are shown, and rows pick it up on
     * their next bind.
     */
    private boolean modifyState = false;
    /**
     * The same list object the fragment fills; the adapter's own items are copied from it on
     * construction and on each refresh.
     */
    private List<LibFileInfo> data;
    /**
     * The selection list shared with the owning fragment; rows test membership with contains, so
     * it relies on LibFileInfo equality.
     */
    private List<LibFileInfo> select;
    private LibActivity activity;

    public LibEncryptOtherAdapter(LibActivity activity, List<LibFileInfo> data, List<LibFileInfo> select
    ) {
        this.data = data;
        this.select = select;
        this.activity = activity;
        addAll(data);
    }

    private void openFile(LibFileInfo info, View view) {
        OpenFileUtil.openFile(activity, info);
    }

    private boolean enterModifyState(LibFileInfo info, View view) {
        if (activity instanceof LibEncryptSpaceActivity) {
            ((LibEncryptSpaceActivity) activity).setModifyState(true, info);
        }
        return true;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the enum ordinal of the row's channel, so every PHOTO row gets PHOTO's
        // ordinal and neighbouring rows of one channel share one id.
        return getItem(position).getChannel().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lib_item_list_header, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView textView = viewholder.itemView.findViewById(R.id.header);
        LibChannel channel = getItem(position).getChannel();
        // Seven known channels map to fixed titles, and any other channel, including OTHER and
        // THIRD, falls through to the last title.
        String title = channel == LibChannel.PHOTO ? "图片" :
                channel == LibChannel.VIDEO ? "视频" :
                        channel == LibChannel.AUDIO ? "音频" :
                                channel == LibChannel.APK ? "安装包" :
                                        channel == LibChannel.TXT ? "文档" :
                                                channel == LibChannel.DOC ? "办公" :
                                                        channel == LibChannel.RAR ? "压缩包" :
                                                                "其他";
        textView.setText(title);
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lib_item_file_local, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        LibFileInfo info = getItem(position);
        holder.tvName.setText(info.getName());
        holder.tvSize.setText(StringUtil.formatSize(info.getSize()));
        // The cast requires the play image's drawable to be an AnimationDrawable; it is stopped
        // further down on every bind.
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivPlay.getDrawable();
        if (info.getType() == LibFileType.AUDIO || info.getType() == LibFileType.VIDEO) {
            MediaUtil.setMediaDuration(activity, info, holder.tvDuration);
            holder.tvDuration.setVisibility(View.VISIBLE);
        } else {
            holder.tvDuration.setVisibility(View.GONE);
        }
        holder.tvSize.requestLayout();
        // Holders are recycled, so every optional view is reset to its default state first; the
        // type branches below then turn on only what the current file needs.
        holder.ivBg.setVisibility(View.VISIBLE);
        holder.ivIcon.setVisibility(View.VISIBLE);
        holder.ivVideoSmall.setVisibility(View.GONE);
        holder.ivPlay.setVisibility(View.GONE);
        holder.ivPreview.setVisibility(View.GONE);
        holder.ivMask.setVisibility(select.contains(info) ? View.VISIBLE : View.GONE);
        String time = TimeUtil.getFormatTime(info.getTime());
        holder.time.setText(time);
        // The date label is shown on the first row, and on any other row only when its formatted
        // time differs from the previous row's. For example, if rows 3 and 4 both format to the
        // same day, row 4 hides its label. The previous row is read from data, so data must match
        // the adapter's own items.
        if (position == 0) {
            holder.time.setVisibility(View.VISIBLE);
        } else {
            LibFileInfo previous = data.get(position - 1);
            holder.time.setVisibility(time.equals(TimeUtil.getFormatTime(previous.getTime())) ?
                    View.GONE : View.VISIBLE);
        }
        animationDrawable.stop();
        if (info.getType() == LibFileType.AUDIO) {
            LibGlideHelper.loadImage(holder.ivImage, info.getAlbumPath(), LibGlideHelper.LibImageType.NULL, true);
        } else if (info.getType() == LibFileType.PHOTO) {
            LibGlideHelper.loadImage(holder.ivImage, info.getPath(), LibGlideHelper.LibImageType.NULL, true);
        } else if (info.getType() == LibFileType.VIDEO) {
            holder.ivVideoSmall.setVisibility(View.VISIBLE);
            LibGlideHelper.loadVideo(holder.ivImage, info.getPath(), LibGlideHelper.LibImageType.NULL);
        } else if (info.getType() == LibFileType.APK) {
            // If no icon can be read from the APK, the image is cleared and the placeholder
            // background and icon stay visible.
            Drawable drawable = LibFileUtil.getApkIcon(activity, info.getPath());
            holder.ivImage.setImageDrawable(drawable);
            if (drawable != null) {
                holder.ivBg.setVisibility(View.GONE);
                holder.ivIcon.setVisibility(View.GONE);
            }
        } else {
            // Resource id 0 clears the image, so a recycled row never keeps the thumbnail of an
            // earlier file.
            holder.ivImage.setImageResource(0);
        }
        LibGlideHelper.loadIcon(holder.ivBg, holder.ivIcon, position, info.getType());
        // Resource 0 clears the check icon for unselected files, and the icon is visible only in
        // selection mode.
        holder.ivCheck.setImageResource(select.contains(info) ? R.drawable.icon_video_select : 0);
        holder.ivCheck.setVisibility(modifyState ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> openFile(info, v));
        holder.itemView.setOnLongClickListener(v -> enterModifyState(info, v));
    }

    /**
     * Callers must call this after changing data; the adapter's own copy is rebuilt only here and
     * in the constructor.
     */
    public void refresh() {
        clear();
        addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so visible rows keep their old check visibility until they are
     * bound again, for example through refresh.
     */
    public void setModifyState(boolean state) {
        modifyState = state;
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBg;
        ImageView ivIcon;
        ImageView ivImage;
        ImageView ivMask;
        ImageView ivCheck;
        ImageView ivVideoSmall;
        ImageView ivPlay;
        TextView tvName;
        TextView tvSize;
        TextView tvDuration;
        TextView time;
        View ivPreview;
        View leftView;

        public FileViewHolder(View itemView) {
            super(itemView);
            ivBg = itemView.findViewById(R.id.bg);
            ivIcon = itemView.findViewById(R.id.icon);
            ivImage = itemView.findViewById(R.id.image);
            ivCheck = itemView.findViewById(R.id.check);
            tvName = itemView.findViewById(R.id.name);
            tvSize = itemView.findViewById(R.id.size);
            tvDuration = itemView.findViewById(R.id.duration);
            ivVideoSmall = itemView.findViewById(R.id.video_small);
            ivPlay = itemView.findViewById(R.id.play);
            ivPreview = itemView.findViewById(R.id.preview);
            ivMask = itemView.findViewById(R.id.mask);
            leftView = itemView.findViewById(R.id.left_layout);
            time = itemView.findViewById(R.id.time);
        }
    }

}
