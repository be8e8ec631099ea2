/*
 * Binds each file-type category to a grid cell showing its icon, its name and its file count. A
 * tap opens the detail list for that category.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.connect.LibGlideHelper;
import com.selsaria.tool.safe.bean.LibFileChannel;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class LibThirdAdapter extends SuperAdapter<LibFileChannel> {

    private Activity activity;

    public LibThirdAdapter(Activity activity, List<LibFileChannel> data, int layoutResId) {
        super(activity, data, layoutResId);
        this.activity = activity;
    }

    private void openDetail(final LibFileChannel channel, View view) {
        LibThirdDetailActivity.lunch(activity, channel);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int position, LibFileChannel channel) {
        ImageView iv = holder.findViewById(R.id.icon);
        TextView title = holder.findViewById(R.id.title);
        title.setText(channel.getName());
        // With a count of 0 only the name is shown, for example "Video". A count of 12 gives
        // "Video(12)". This text overrides the one set on the line above.
        String content = channel.getCount()==0?channel.getName():channel.getName() + "(" + channel.getCount() + ")";
        title.setText(content);
        LibGlideHelper.loadImage(iv, channel.getTypeIcon(), LibGlideHelper.LibImageType.NULL);

        // The category object, including its current file list, goes to the detail screen through
        // the intent.
        holder.itemView.setOnClickListener(view -> openDetail(channel, view));
    }
}
