/*
 * Binds video rows for a file list and switches each row's behaviour on the inherited modifyState
 * flag. In normal mode, a tap opens the file and a long press asks the hosting activity to enter
 * modify state with that item. In modify state, a tap toggles the item in the select list passed
 * in by the activity, and the activity is told to refresh its check-all state. onBind derives
 * every row's visuals from data, select and modifyState, so a change to any of them needs a notify
 * call before rows redraw.
 */
package com.selsaria.tool.safe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.connect.LibGlideHelper;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.MediaUtil;
import com.selsaria.tool.util.OpenFileUtil;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TimeUtil;

import java.util.List;

import org.byteam.superadapter.SuperViewHolder;

/**
 * 类描述：视频列表的适配器
 */

public class LibVideoAdapter extends LibBaseFileAdapter {
    public LibVideoAdapter(LibActivity activity, List<LibFileInfo> data, List<LibFileInfo> select, int layoutId) {
        super(activity, data, select, layoutId);
    }

    /**
     * 打开文件
     */
    private void openFile(LibFileInfo item, View v) {
        OpenFileUtil.openFile(activity, item);
    }

    /**
     * 处理点击事件
     *
     * @param item 选中的对象
     */
    private void handleItemClick(LibFileInfo item, int position, View v) {
        // Toggling uses List.contains and remove, so the match follows LibFileInfo equality;
        // LibFileInfo does not override equals, so only the same instance matches.
        if (modifyState) {
            if (select.contains(item)) {
                select.remove(item);
            } else {
                select.add(item);
            }
            // The host is told only after the list has changed, so its check-all state reflects
            // the updated selection.
            if (activity instanceof LibBaseFileActivity) {
                ((LibBaseFileActivity) activity).setCheckAllSate();
            }
            if (activity instanceof LibEncryptSpaceActivity) {
                ((LibEncryptSpaceActivity) activity).setCheckAllSate();
            }
            // Only this row is rebound, which redraws its check icon and mask from the new
            // selection.
            notifyItemChanged(position);
        } else {
            OpenFileUtil.openFile(activity, item);
        }
    }

    /**
     * 处理长按的事件
     *
     * @param position   选中的位置
     *
     * @return {@code true} 事件消耗; {@code false} 事件继续传递.
     */
    private boolean handleItemLongClick(int position, View v) {
        // The item is looked up by the position captured when the row was bound, not by the item
        // the click handler holds.
        LibFileInfo item = data.get(position);
        if (activity instanceof LibBaseFileActivity) {
            ((LibBaseFileActivity) activity).setModifyState(true, item);
        }
        if (activity instanceof LibEncryptSpaceActivity) {
            ((LibEncryptSpaceActivity) activity).setModifyState(true, item);
        }
        // Returning true consumes the long press, so Android does not also deliver a click for the
        // same gesture.
        return true;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int position, final LibFileInfo item) {
        super.onBind(holder, viewType, position, item);

        ImageView mask = holder.itemView.findViewById(R.id.mask);
        ImageView image = holder.itemView.findViewById(R.id.image);
        ImageView check = holder.itemView.findViewById(R.id.check);
        View preview = holder.itemView.findViewById(R.id.preview);
        TextView duration = holder.itemView.findViewById(R.id.duration);
        TextView name = holder.itemView.findViewById(R.id.name);
        TextView size = holder.itemView.findViewById(R.id.size);
        TextView time = holder.itemView.findViewById(R.id.time);


        LibGlideHelper.loadVideo(image, item.getPath(), LibGlideHelper.LibImageType.NULL);
        MediaUtil.setMediaDuration(activity, item, duration);
        size.setText(StringUtil.formatSize(item.getSize()));
        if (name != null) {
            name.setText(item.getName());
        }
        String showTime = TimeUtil.getFormatTime(item.getTime());
        time.setText(showTime);
        // The time label works as a group header and is shown only when its formatted text differs
        // from the previous row's. For example, if rows 0 and 1 format to the same text, row 0
        // shows it and row 1 hides it; row 2 with new text shows again. Only equal neighbouring
        // rows collapse, so the grouping relies on data being ordered by time.
        if (position == 0) {
            time.setVisibility(View.VISIBLE);
        } else {
            String lastTimeText = TimeUtil.getFormatTime(data.get(position - 1).getTime());
            time.setVisibility(showTime.equals(lastTimeText) ? View.GONE : View.VISIBLE);
        }
        // Holders are recycled, so the else branch must clear the icon with 0; otherwise a reused
        // row would keep a stale check.
        if (select.contains(item)) {
            check.setImageResource(R.drawable.icon_video_select);
        } else {
            check.setImageResource(0);
        }
        // Preview and check appear only in modify state, while the mask follows selection alone.
        preview.setVisibility(modifyState ? View.VISIBLE : View.GONE);
        mask.setVisibility(select.contains(item) ? View.VISIBLE : View.GONE);
        check.setVisibility(modifyState ? View.VISIBLE : View.GONE);

        // The preview button opens the file even in modify state, where a tap on the row itself
        // only toggles selection.
        preview.setOnClickListener(v -> openFile(item, v));

        holder.itemView.setOnClickListener(v -> handleItemClick(item, position, v));

        // In modify state no long-press listener is set, so a long press cannot start modify state
        // again.
        holder.itemView.setOnLongClickListener(modifyState ? null : v -> handleItemLongClick(position, v));
    }
}
