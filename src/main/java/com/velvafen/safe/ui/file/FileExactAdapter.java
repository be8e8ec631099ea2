/*
 * Shows FileInfo rows with a type-specific thumbnail and the file size, plus a duration line for
 * audio and video, grouped under sticky headers by GroupType. The caller's list is kept as
 * sourceItems and copied into the base adapter's rows by the constructor and by each refresh().
 * When modifyState is on, a tap toggles the row in selectedItems. Otherwise a tap plays a short
 * scale animation and then opens the file. A long-press animates and then calls back into the host
 * activity, and both header ids and titles come from each row's GroupType.
 */
package com.velvafen.safe.ui.file;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.safe.R;
import com.velvafen.safe.audio.AudioPlayer;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.bean.GroupType;
import com.velvafen.safe.connect.GlideHelper;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.FileOpener;
import com.velvafen.safe.util.FileUtil;
import com.velvafen.safe.util.MediaUtils;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.view.index.BaseAdapter;
import com.velvafen.safe.view.index.HeaderAdapter;
import com.selsaria.tool.util.StringUtil;

import java.util.List;

/**
 * sourceItems is the caller's list and the source of truth. The base adapter's own rows are rebuilt
 * from it on refresh(). Rows with the same group type get a sticky header.
 */
public
class FileExactAdapter
        extends BaseAdapter<FileInfo, FileExactAdapter.ItemHolder>
        implements HeaderAdapter<RecyclerView.ViewHolder>
{

    /**
     * Host used for opening files, thumbnails and duration lookup, and checked with instanceof to
     * route selection and long-press callbacks.
     */
    private BaseActivity activity;
    protected List<FileInfo> selectedItems;// 已选中的item列表。
    /**
     * The same object the caller passed in; refresh() reads it to rebuild the rows.
     */
    private List<FileInfo>sourceItems;
    /**
     * Off by default and changed only by setModifyState; it decides both the click behaviour and
     * whether checkboxes show.
     */
    private boolean modifyState = false;


    public
    FileExactAdapter(BaseActivity activity, List<FileInfo> items, List<FileInfo> selectedItems)
    {
        this.sourceItems=items;
        this.selectedItems = selectedItems;
        this.activity = activity;
        // Seeds the rows once; later changes to items appear only through refresh().
        addAll (items);
    }


    /**
     * Selection uses FileInfo equality through contains and remove, so tapping a row twice leaves
     * it unselected. After the toggle, refresh() redraws the checkmarks and a FileEncryptActivity
     * host updates its check-all state. Outside modify state, the file opens only when the 200 ms
     * scale animation ends.
     */
    private
    void onItemClick(final FileInfo fileInfo, View view)
    {
        // 编辑状态
        if (modifyState) {
            if (selectedItems.contains (fileInfo)) { // 删除已选中的item,未选中
                selectedItems.remove (fileInfo);
            }
            else { // 添加新的选中item
                selectedItems.add (fileInfo);
            }
            refresh ();
            if (activity instanceof FileEncryptActivity) {
                ((FileEncryptActivity) activity).setCheckAllSate ();
            }
            playScaleAnimation (view, null);
            // 普通状态
        }
        else {
            playScaleAnimation (view, new AnimatorListenerAdapter ()
            {
                @Override
                public
                void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd (animation);
                    FileOpener.openFile (activity, fileInfo);
                }
            });
        }
    }


    /**
     * Holders are recycled, so each visibility, margin and animation is reset on every bind before
     * the type-specific branch sets its own.
     */
    @Override
    public
    void onBindViewHolder(final ItemHolder holder, final int position)
    {
        final FileInfo fileInfo = getItem (position);
        holder.nameText.setText (fileInfo.getName ());
        holder.sizeText.setText (StringUtil.formatSize (fileInfo.getSize ()));

        // The cast needs the playing icon in file_item to hold an AnimationDrawable.
        AnimationDrawable playingDrawable = (AnimationDrawable) holder.playingIcon.getDrawable ();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.sizeText.getLayoutParams ();
        // Audio and video rows show a duration loaded asynchronously and drop the size text's top
        // margin to 0. Other rows hide the duration and use a 5 dp top margin, and requestLayout
        // applies the changed margin.
        if (fileInfo.getType () == FileType.AUDIO || fileInfo.getType () == FileType.VIDEO) {
            MediaUtils.showDurationAsync (activity, fileInfo, holder.durationText);
            holder.durationText.setVisibility (View.VISIBLE);
            params.setMargins (0, 0, 0, 0);
        }
        else {
            holder.durationText.setVisibility (View.GONE);
            params.setMargins (0, UiUtils.dpToPx (5), 0, 0);
        }
        holder.sizeText.requestLayout ();

        holder.typeIconLeft.setVisibility (View.VISIBLE);
        holder.typeIconRight.setVisibility (View.VISIBLE);
        holder.videoIcon.setVisibility (View.GONE);
        holder.playingIcon.setVisibility (View.GONE);
        holder.divider.setVisibility (View.GONE);
        holder.selectIcon.setVisibility (selectedItems.contains (fileInfo) ? View.VISIBLE : View.GONE);
        // Stopped on every bind so a recycled holder does not keep animating for a row that is not
        // playing.
        playingDrawable.stop ();

        if (fileInfo.getType () == FileType.AUDIO) {
            GlideHelper.loadCircleUrl (holder.thumbnail, fileInfo.getAlbumPath (), GlideHelper.ImageType.NULL);
            FileInfo playingFile = AudioPlayer.getInstance ().getCurrentFile ();
            // Files are matched by path, not by object identity, and the indicator shows only
            // while the player is actually playing.
            if (playingFile != null && playingFile.getPath ().equals (fileInfo.getPath ()) && AudioPlayer.getInstance ().isPlaying ()) {
                holder.playingIcon.setVisibility (View.VISIBLE);
                playingDrawable.start ();
            }
        }
        else if (fileInfo.getType () == FileType.PHOTO) {
            GlideHelper.loadCircleUrl (holder.thumbnail, fileInfo.getPath (), GlideHelper.ImageType.NULL);
        }
        else if (fileInfo.getType () == FileType.VIDEO) {
            holder.videoIcon.setVisibility (View.VISIBLE);
            GlideHelper.loadFile (holder.thumbnail, fileInfo.getPath (), GlideHelper.ImageType.NULL);
        }
        else if (fileInfo.getType () == FileType.APK) {
            // The icon is loaded synchronously during bind. With an icon, the small type icons are
            // hidden so the app icon stands alone; without one, the thumbnail is cleared to
            // resource 0.
            Drawable iconDrawable = FileUtil.loadApkIcon (activity, fileInfo.getPath ());
            if (iconDrawable != null) {
                holder.typeIconLeft.setVisibility (View.GONE);
                holder.typeIconRight.setVisibility (View.GONE);
                holder.thumbnail.setImageDrawable (iconDrawable);
            }
            else {
                holder.thumbnail.setImageResource (0);
            }
        }
        else {
            // Clearing the image keeps a recycled holder from showing the previous row's
            // thumbnail.
            holder.thumbnail.setImageResource (0);
        }

        // Runs for every type after the branch, with the row position passed along.
        GlideHelper.setFileIcon (holder.typeIconLeft, holder.typeIconRight, position, fileInfo.getType ());

        holder.checkBox.setImageResource (selectedItems.contains (fileInfo) ? R.drawable.file_item_select : 0);
        // Checkmarks follow selectedItems, but the checkbox is visible only in modify state.
        holder.checkBox.setVisibility (modifyState ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener (view -> onItemClick (fileInfo, view));
        holder.itemView.setOnLongClickListener (new View.OnLongClickListener ()
        {
            @Override
            public
            boolean onLongClick(View view)
            {
                // Returning true consumes the long-press, so the click listener does not also
                // fire.
                playScaleAnimation (view, new AnimatorListenerAdapter ()
                {
                    @Override
                    public
                    void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd (animation);

                        // fileInfo is the item bound here. Any activity other than
                        // FileExactActivity is cast to FileEncryptActivity.
                        if (activity instanceof FileExactActivity) {
                            ((FileExactActivity) activity).showFileMenu (fileInfo);
                        }
                        else {
                            ((FileEncryptActivity) activity).setModifyMode (true, fileInfo);
                        }
                    }
                });
                return true;
            }
        });
    }


    @Override
    public
    ItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.file_item, parent, false);
        return new ItemHolder (view);
    }


    /**
     * Scales the view from 1 up to 1.08 and back on both axes at once over 200 ms; a null listener
     * just plays the animation with no follow-up.
     */
    protected
    void playScaleAnimation(View view, AnimatorListenerAdapter listener)
    {
        AnimatorSet set = new AnimatorSet ();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat (view, "scaleX", 1, 1.08f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat (view, "scaleY", 1, 1.08f, 1.0f);
        set.playTogether (animatorX, animatorY);
        set.setDuration (200);
        if (listener != null) {
            set.addListener (listener);
        }
        set.start ();
    }


    @Override
    public
    long getHeaderId(int position)
    {
        // Rows with the same GroupType share an id; for example, every PHOTO row returns the PHOTO
        // ordinal, which is how the sticky decoration ties them to one header.
        return getItem (position).getGroupType ().ordinal ();
    }


    @Override
    public
    void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position)
    {
        TextView headerTile = viewholder.itemView.findViewById (R.id.sticky_title);
        GroupType type = getItem (position).getGroupType ();
        // Any GroupType not named in this chain falls through to "其他".
        String title = type == GroupType.PHOTO ? "图片" : type == GroupType.VIDEO ? "视频" : type == GroupType.AUDIO ? "音频" : type == GroupType.APK ? "安装包" : type == GroupType.TXT ? "文档" : type == GroupType.DOC ? "办公" : type == GroupType.RAR ? "压缩包" : "其他";
        headerTile.setText (title);
    }


    @Override
    public
    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.file_item_head, parent, false);
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder (view)
        {
        };
    }


    public
    void refresh()
    {
        // refresh() is the only path by which changes to sourceItems reach the displayed rows.
        clear ();
        addAll (sourceItems);
        // A full data-set change, which in FileExactActivity also triggers the observer that
        // invalidates sticky headers.
        notifyDataSetChanged ();
    }


    public
    void setModifyState(boolean state)
    {
        // Does not redraw anything. Click handling reads the field directly, but checkbox
        // visibility changes only after a refresh or notify.
        this.modifyState = state;
    }


    /**
     * Looks up each child view once per holder so binding does not repeat findViewById.
     */
    class ItemHolder
            extends RecyclerView.ViewHolder
    {

        ImageView typeIconLeft;
        ImageView typeIconRight;
        ImageView thumbnail;
        TextView  nameText;
        ImageView checkBox;
        TextView  sizeText;
        ImageView selectIcon;
        TextView  durationText;
        ImageView videoIcon;
        ImageView playingIcon;
        View      divider;


        public
        ItemHolder(View itemView)
        {
            // 调用父类的方法。
            super (itemView);
            typeIconLeft = itemView.findViewById (R.id.file_item_type_left);
            // The right-hand type icon comes from the R.id.icon id in file_item.
            typeIconRight = itemView.findViewById (R.id.icon);
            thumbnail = itemView.findViewById (R.id.image);
            checkBox = itemView.findViewById (R.id.file_item_checked);
            nameText = itemView.findViewById (R.id.tv_file_item_name);
            sizeText = itemView.findViewById (R.id.tv_file_item_size);
            durationText = itemView.findViewById (R.id.file_item_duration);
            videoIcon = itemView.findViewById (R.id.file_item_icon_video);
            playingIcon = itemView.findViewById (R.id.file_item_playing);
            divider = itemView.findViewById (R.id.divider);
            selectIcon = itemView.findViewById (R.id.iv_file_item_select);
            itemView.findViewById (R.id.file_option);
        }
    }

}
