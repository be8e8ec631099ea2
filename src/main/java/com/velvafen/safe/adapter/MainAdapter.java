/*
 * Shows the catalogs held in the fragment's list as cards and handles what can be done to them. A
 * tap opens the screen for the catalog's type. A long press opens a menu to rename, delete or
 * start reordering. In modify state, a press on a card's slide handle starts a drag in the
 * SwipeRecyclerView. Binding, clicks and touches all read the modifyState flag: while it is set,
 * taps are ignored and check marks are shown. Deletion runs off the UI thread and then returns to
 * it to update the list.
 */
package com.velvafen.safe.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.DialogItem;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.audio.AudioEncryptActivity;
import com.velvafen.safe.ui.common.MainFragment;
import com.velvafen.safe.ui.file.FileEncryptActivity;
import com.velvafen.safe.ui.photo.PhotoEncryptActivity;
import com.velvafen.safe.ui.video.VideoEncryptActivity;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.R;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.TaskExecutor;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class MainAdapter extends SuperAdapter<CatalogInfo> {
    private SwipeRecyclerView recyclerView;
    private MainFragment fragment;
    /**
     * Starts false; only setModifyState changes it, and each change rebinds every row.
     */
    private boolean modifyState = false;
    private BaseActivity activity;

    public MainAdapter(MainFragment fragment, SwipeRecyclerView recyclerView, int layout) {
        super(fragment.baseActivity, fragment.catalogs, layout);
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        this.activity = fragment.baseActivity;
    }

    /**
     * Runs on the UI thread after the background delete. It removes the catalog from the same list
     * the adapter was built with and redraws every row.
     */
    private void onCatalogDeleted(CatalogInfo catalogInfo) {
        fragment.hideProgressDialog();
        fragment.catalogs.remove(catalogInfo);
        notifyDataSetChanged();
    }

    private void deleteCatalog(CatalogInfo catalogInfo, List<CatalogInfo> order) {
        // Both the catalog delete and the order write run inside the background task, so neither
        // blocks the UI; the list is only updated after both finish.
        CatalogManager.getInstance().deleteCatalog(catalogInfo);
        CatalogManager.getInstance().updateOrder(order);
        LibAppUtils.runOnUI(() -> onCatalogDeleted(catalogInfo));
    }

    private void deleteCatalogWithProgress(CatalogInfo catalogInfo) {
        fragment.showProgressDialog("刪除中...");
        // The order is copied here, on the UI thread, which alone changes fragment.catalogs.
        List<CatalogInfo> order = new ArrayList<>(fragment.catalogs);
        TaskExecutor.executeTask(fragment, () -> deleteCatalog(catalogInfo, order));
    }

    /**
     * The option is the index of the tapped row in the menu built by onItemLongClick. 0 renames, 1
     * asks for confirmation before deleting, and any other index (the third row here) switches the
     * fragment into modify mode.
     */
    private void onItemMenuClick(final CatalogInfo catalogInfo, int pos, AdapterView parent, View view, int option, long id) {
        if (option == 0) {
            UiUtils.showInputDialog(activity, false, "重命名", "请输入文件夹名称", catalogInfo.getName(), new UiUtils.TextInputCallback() {
                @Override
                public void onConfirm(String text) {
                    catalogInfo.setName(text);
                    // The new name is shown at the position the row had when it was bound, then
                    // stored through CatalogManager.
                    notifyItemChanged(pos);
                    CatalogManager.getInstance().updateCatalog(catalogInfo);
                }
            });
        }
        else if (option == 1) {
            UiUtils.showConfirmDialog(activity, "删除目录", "删除目录会同时删除加密文件，确定删除？", "取消", "确定", null, () -> deleteCatalogWithProgress(catalogInfo));
        }
        else {
            fragment.setModifyMode(true);
        }
    }

    private void onItemClick(CatalogInfo catalogInfo, View view) {
        // Taps do nothing in modify state, and a catalog type with no branch below is ignored as
        // well.
        if (!modifyState) {
            if (catalogInfo.getCatalog() == Catalog.VIDEO) {
                VideoEncryptActivity.launch(fragment.baseActivity, catalogInfo);
            }
            else if (catalogInfo.getCatalog() == Catalog.AUDIO) {
                AudioEncryptActivity.launch(fragment.baseActivity, catalogInfo);
            }
            else if (catalogInfo.getCatalog() == Catalog.PHOTO) {
                PhotoEncryptActivity.start(fragment.baseActivity, catalogInfo);
            }
            else if (catalogInfo.getCatalog() == Catalog.OTHER) {
                FileEncryptActivity.start(fragment.baseActivity, catalogInfo);
            }
        }
    }

    private boolean onItemLongClick(CatalogInfo catalogInfo, int pos, View view) {
        List<DialogItem> menuList = new ArrayList<>();
        menuList.add(new DialogItem("重命名", R.drawable.icon_rename_catalog));
        menuList.add(new DialogItem("删除目录", R.drawable.icon_delete_catalog));
        menuList.add(new DialogItem("目录排序", R.drawable.icon_sort_catalog));
        // The dialog's listener gets the tapped row index as option; pos and catalogInfo come from
        // the bind that set this listener.
        UiUtils.showListDialog(activity, catalogInfo.getName(), menuList, (parent, itemView, option, id) -> onItemMenuClick(catalogInfo, pos, parent, itemView, option, id));
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }

    /**
     * Only a press on the slide view in modify state is handed to startDrag. Returning false
     * leaves the event to other listeners.
     */
    private boolean onSlideTouch(SuperViewHolder holder, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && modifyState) {
            recyclerView.startDrag(holder);
        }
        return false;
    }

    public boolean isModifyState() {
        return modifyState;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SuperViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The listener is attached once, when the holder is created, rather than on each bind. It
        // reads modifyState only when a touch arrives, so it keeps working after the row is
        // recycled or the state changes.
        holder.setOnTouchListener(R.id.slide, (view, motionEvent) -> onSlideTouch(holder, view, motionEvent));
        return holder;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int pos, CatalogInfo catalog) {
        TextView name = holder.itemView.findViewById(R.id.name);
        TextView type = holder.itemView.findViewById(R.id.type);
        TextView count = holder.itemView.findViewById(R.id.count);
        ImageView image = holder.itemView.findViewById(R.id.image);
        RelativeLayout check = holder.itemView.findViewById(R.id.check);
        RelativeLayout layout = holder.itemView.findViewById(R.id.content);
        // The file count is queried from FileRepository on every bind, so it is refreshed each
        // time the rows are redrawn.
        count.setText(String.valueOf(FileRepository.getInstance().countInCatalog(catalog.getId())));
        name.setText(catalog.getName());
        check.setVisibility(modifyState?View.VISIBLE:View.GONE);
        if (catalog.getCatalog() == Catalog.AUDIO) {
            type.setText("Audio");
            layout.setBackgroundResource(R.drawable.shape_main_audio);
            image.setImageResource(R.drawable.icon_main_audio);
        }
        else if (catalog.getCatalog() == Catalog.VIDEO) {
            type.setText("Video");
            layout.setBackgroundResource(R.drawable.shape_main_video);
            image.setImageResource(R.drawable.icon_main_video);
        }
        else if (catalog.getCatalog() == Catalog.PHOTO) {
            type.setText("Photo");
            layout.setBackgroundResource(R.drawable.shape_main_photo);
            image.setImageResource(R.drawable.icon_main_photo);
        }
        else {
            type.setText("Other");
            layout.setBackgroundResource(R.drawable.shape_main_other);
            image.setImageResource(R.drawable.icon_main_other);
        }
        // Listeners are replaced on each bind so they refer to the catalog and position this row
        // shows now.
        holder.itemView.setOnClickListener(view -> onItemClick(catalog, view));
        holder.itemView.setOnLongClickListener(view -> onItemLongClick(catalog, pos, view));
    }

    public void setModifyState(boolean modifyState) {
        // A full redraw is needed because every row's check visibility depends on this flag.
        this.modifyState = modifyState;
        notifyDataSetChanged();
    }
}
