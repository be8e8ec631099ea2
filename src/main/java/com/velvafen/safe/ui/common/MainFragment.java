/*
 * Shows the user's folders as a list that can be reordered by dragging, added to through dialogs,
 * and kept current as files are added or moved. getData reloads the folders from CatalogManager
 * and refreshes the adapter and the empty view; it runs on every resume, after a folder is
 * created, and on add or move events. The settings button opens a menu whose second choice enters
 * modify mode, which turns on long-press dragging and swaps that button for cancel, and every drag
 * swap saves the new order. Creating a folder goes through a storage permission check, then a type
 * choice and a name prompt.
 */
package com.velvafen.safe.ui.common;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.adapter.MainAdapter;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.DialogItem;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.bean.eventbus.MoveEncryptEvent;
import com.velvafen.safe.bean.eventbus.RemoveEncryptEvent;
import com.velvafen.safe.ui.BaseFragment;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.view.EmptyView;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView recyclerView;
    private MainAdapter adapter;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.set)
    ImageView set;

    @BindView(R.id.empty)
    EmptyView empty;

    /**
     * Refilled by getData and reordered in place while dragging; saveCatalogOrder writes a copy
     * of this list's order taken at each swap.
     */
    public List<CatalogInfo> catalogs = new ArrayList<>();

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_main;
    }


    @Override
    protected void initListener(View view) {
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 不同的ViewType不能拖拽换位置。
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    // Returning false refuses the move, so the item does not change place and no
                    // save is started.
                    return false;
                }
                // 得到当拖拽的viewHolder的Position
                int fromPosition = srcHolder.getAdapterPosition();
                // 拿到当前拖拽到的item的Position
                int toPosition = targetHolder.getAdapterPosition();
                // Each callback moves an item by one step, so swapping the two positions, for
                // example 2 and 3, keeps catalogs in the same order the adapter shows after
                // notifyItemMoved.
                Collections.swap(catalogs, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                // A save is started after every single swap, so a drag across several rows causes
                // several saves. Each writes a copy taken here, not the list the UI keeps changing.
                List<CatalogInfo> order = new ArrayList<>(catalogs);
                TaskExecutor.executeTask(MainFragment.this, () -> saveCatalogOrder(order));
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });
    }

    private void saveCatalogOrder(List<CatalogInfo> order) {
        // Called through TaskExecutor from onItemMove with a snapshot of the order taken at that
        // swap.
        CatalogManager.getInstance().updateOrder(order);
    }

    @Override
    protected void initUI(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new MainAdapter(this, recyclerView, R.layout.item_main);
        // Dragging stays off until setModifyMode(true), so a long press in normal mode does not
        // move folders.
        recyclerView.setLongPressDragEnabled(false);
        recyclerView.setAdapter(adapter);
        empty.setText("点击创建文件夹");

        adBannerUtil = AdBannerUtil.getAdBannerUtil(baseActivity, view);
    }

    @Override
    protected void initData() {

    }

    public void getData() {
        // Clearing first and then adding makes catalogs match CatalogManager's list exactly. An
        // empty result leaves it empty, and updateEmptyState then shows the empty view.
        catalogs.clear();
        List<CatalogInfo> list = CatalogManager.getInstance().getCatalogList();
        if (list.size() > 0) {
            catalogs.addAll(list);
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    public boolean handleBackPressed() {
        try {
            // Returns true only when the press was used to leave modify mode. Any exception is
            // printed and reported as not handled, so MainActivity still performs its normal back
            // action.
            if (adapter != null && adapter.isModifyState()) {
                setModifyMode(false);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @OnClick({R.id.cancel, R.id.set, R.id.empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty:
                checkStoragePermission();
                break;
            case R.id.set:
                // The order of these two items matters: onSortOptionSelected treats position 0 as
                // creating a folder and any other position as entering modify mode.
                List<DialogItem> dialogItems = new ArrayList<>();
                dialogItems.add(new DialogItem("新建文件夹", R.drawable.icon_create_catalog));
                dialogItems.add(new DialogItem("目录排序", R.drawable.icon_sort_catalog));
                UiUtils.showListDialog(baseActivity, null, dialogItems, (parent, itemView, position, id) -> onSortOptionSelected(parent, itemView, position, id));
                break;
            case R.id.cancel:
                setModifyMode(false);
                break;
        }
    }


    private void onSortOptionSelected(AdapterView<?> parent, View itemView, int position, long id) {
        if (position == 0) {
            checkStoragePermission();
        } else {
            setModifyMode(true);
        }
    }

    public void setModifyMode(boolean isEdit) {
        adapter.setModifyState(isEdit);
        // Only one of the cancel and settings buttons is visible at a time. Modify mode is
        // therefore left through cancel, a back press, or a call with false.
        cancel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        set.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        recyclerView.setLongPressDragEnabled(isEdit);
        updateEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If storage access is granted by now, the check runs again so that the folder dialog can
        // follow straight from the permission prompt.
        if (LibPermUtil.checkStoragePerm(baseActivity)) {
            checkStoragePermission();
        }
    }

    public void checkStoragePermission() {
        // Outside the vivo channel the check always runs; on that channel it runs only while
        // show_perm is true. The folder type dialog opens only when showPermissionDialog returns
        // true. show_perm is reset to false afterwards in either case.
        if (!LibMiscUtils.isVivoChannel() || LibSPUtil.getInstance().getBoolean("show_perm", false)) {
            if (LibUIHelper.showPermissionDialog(this, UiUtils.getStoragePermission())) {
                showAddCatalogDialog();
            }
            LibSPUtil.getInstance().put("show_perm", false);
        }
    }


    private void showAddCatalogDialog() {
        DataHelper.init();
        List<DialogItem> dialogItems = new ArrayList<>();
        dialogItems.add(new DialogItem("视频", UiUtils.getCatalogIcon(Catalog.VIDEO)));
        dialogItems.add(new DialogItem("图片", UiUtils.getCatalogIcon(Catalog.PHOTO)));
        dialogItems.add(new DialogItem("音频", UiUtils.getCatalogIcon(Catalog.AUDIO)));
        dialogItems.add(new DialogItem("其他", UiUtils.getCatalogIcon(Catalog.OTHER)));
        UiUtils.showListDialog(baseActivity, "选择文件夹类型", dialogItems, (parent, itemView, position, id) -> onCatalogTypeSelected(parent, itemView, position, id));
    }

    private void onCatalogTypeSelected(AdapterView<?> parent, View itemView, int position, long id) {
        Catalog catalog;
        // Positions follow the order of the items in showAddCatalogDialog: 0 video, 1 photo, 2
        // audio, and any other position other.
        if (position == 0) {
            catalog = Catalog.VIDEO;
        } else if (position == 1) {
            catalog = Catalog.PHOTO;
        } else if (position == 2) {
            catalog = Catalog.AUDIO;
        } else {
            catalog = Catalog.OTHER;
        }
        UiUtils.showInputDialog(baseActivity, false, "创建文件夹", "请输入文件夹名称", null,
                new UiUtils.TextInputCallback() {
                    @Override
                    public void onConfirm(String content) {
                        // The entered name is used as given. getData then reloads the list so that
                        // the new folder appears.
                        CatalogInfo catalogInfo = new CatalogInfo(content, catalog);
                        CatalogManager.getInstance().addCatalog(catalogInfo);
                        getData();
                    }
                });
    }


    @Override
    public void onAddEncryptEvent(AddEncryptEvent event) {
        super.onAddEncryptEvent(event);
        getData();
    }

    @Override
    public void onMoveEncryptEvent(MoveEncryptEvent event) {
        super.onMoveEncryptEvent(event);
        getData();
    }

    @Override
    public void onRemoveEncryptEvent(RemoveEncryptEvent event) {
        super.onRemoveEncryptEvent(event);
        // Unlike add and move, a removal does not reload catalogs. The adapter is only redrawn
        // from the list it already holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When mangerStorageResult accepts this request code, the storage check is repeated.
        if (LibPermUtil.mangerStorageResult(baseActivity, requestCode)) {
            checkStoragePermission();
        }
    }


    public void updateEmptyState() {
        // empty is null before the views are bound, so a call that arrives earlier does nothing.
        if (empty == null) {
            return;
        }
        if (catalogs != null && catalogs.size() > 0) {
            empty.hide();
        } else {
            empty.show();
        }
    }
}
