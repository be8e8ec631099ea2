/*
 * Shows one row per file channel, with its icon, name and item count, and routes a tap to the
 * screen for that channel. DOC, TXT, APK, RAR and OTHER all share the generic local-file list,
 * while video, photo, audio and third-party channels each open their own activity.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.connect.LibGlideHelper;
import com.selsaria.tool.safe.bean.LibChannel;
import com.selsaria.tool.safe.bean.LibFileChannel;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class LibFileChannelAdapter extends SuperAdapter<LibFileChannel> {
    private Activity activity;

    public LibFileChannelAdapter(Activity context, List<LibFileChannel> items, int layoutResId) {
        super(context, items, layoutResId);
        activity = context;
    }

    private void openChannel(LibFileChannel channel, View v) {
        // These five channels share one generic list screen, which receives the channel itself so
        // it can scan and title itself. A channel matching none of the branches does nothing when
        // tapped.
        if (channel.getChannel() == LibChannel.DOC || channel.getChannel() == LibChannel.TXT
                || channel.getChannel() == LibChannel.APK || channel.getChannel() == LibChannel.RAR
                || channel.getChannel() == LibChannel.OTHER) {
            LibFileLocalActivity.lunch(activity, channel);
        } else if (channel.getChannel() == LibChannel.VIDEO) {
            LibVideoLocalActivity.lunch(activity);
        } else if (channel.getChannel() == LibChannel.PHOTO) {
            LibPhotoGroupActivity.lunch(activity);
        } else if (channel.getChannel() == LibChannel.AUDIO) {
            LibAudioLocalActivity.lunch(activity);
        } else if (channel.getChannel() == LibChannel.THIRD) {
            LibThirdActivity.lunch(activity, channel);
        }
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, LibFileChannel item) {
        ImageView ivIcon = holder.findViewById(R.id.icon);
        TextView tvTitle = holder.findViewById(R.id.title);
        TextView tvCount = holder.findViewById(R.id.count);
        tvTitle.setText(item.getName());
        tvCount.setText(String.valueOf(item.getCount()));
        LibGlideHelper.loadImage(ivIcon, item.getIcon(), LibGlideHelper.LibImageType.NULL);
        // The listener is set again on every bind, so a recycled row always opens the channel it
        // currently shows.
        holder.itemView.setOnClickListener(v -> openChannel(item,v));
    }
}
