/*
 * Binds each FileFragmentType tile to its icon and name, and sends a tap to the screen for that
 * category. Types 1, 2 and 3 open the local video, photo and audio screens with FileSource.TYPE.
 * Types 4 and 5 open FileLocalActivity for text and office documents, and any other type opens
 * FileExactActivity with the tile's own entry.
 */
package com.velvafen.safe.ui.file;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.FileFragmentType;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.GroupType;
import com.velvafen.safe.connect.GlideHelper;
import com.velvafen.safe.ui.audio.AudioLocalActivity;
import com.velvafen.safe.ui.photo.PhotoGroupActivity;
import com.velvafen.safe.ui.video.VideoLocalActivity;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 文件夹的适配器
 */
public
class FileFragmentAdapter
        extends SuperAdapter<FileFragmentType>
{

    private Activity activity;


    public
    FileFragmentAdapter(Activity activity, List<FileFragmentType> items, int layoutResId)
    {
        super (activity, items, layoutResId);
        this.activity = activity;
    }


    private
    void onTypeClicked(FileFragmentType fileFragmentType, View v)
    {
        // getType() is compared against the same numeric ids FileFragment assigns, and no match
        // falls through to the last branch.
        if (fileFragmentType.getType () == 1) {
            VideoLocalActivity.launch (activity, null, FileSource.TYPE);
        }
        else if (fileFragmentType.getType () == 2) {
            PhotoGroupActivity.start (activity, null, FileSource.TYPE);
        }
        else if (fileFragmentType.getType () == 3) {
            AudioLocalActivity.launch (activity, null, FileSource.TYPE);
        }
        else if (fileFragmentType.getType () == 4 || fileFragmentType.getType () == 5) {
            if (fileFragmentType.getType () == 4) {
                FileLocalActivity.launch (activity, GroupType.TXT);
            }
            else{
                FileLocalActivity.launch (activity, GroupType.DOC);
            }
        }
        else {
            // Passes the whole entry, which FileExactActivity reads back as its intent extra.
            FileExactActivity.start (activity, fileFragmentType);
        }
    }


    @Override
    public
    void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final FileFragmentType data)
    {
        ImageView pic = holder.itemView.findViewById (R.id.iv_file_item_pic);
        TextView  name = holder.itemView.findViewById (R.id.tv_file_item_name);

        // The icon is a drawable resource id, loaded through GlideHelper.
        GlideHelper.loadResource (pic, data.getIcon (), GlideHelper.ImageType.NULL);
        name.setText (data.getName ());
        // The listener is set on every bind so a recycled holder always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener (view -> onTypeClicked (data, view));
    }
}
