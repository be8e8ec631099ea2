/*
 * Shared base for file-list screens. It keeps the shown files and a selected subset, and runs a
 * selection ("modify") mode whose bottom-menu actions encrypt, restore, move or delete that
 * selection. Most actions follow one path: check the selection, confirm or pick a target folder in
 * a dialog, show a progress dialog, and hand the work to TaskExecutor. The work step posts an
 * EventBus event for encrypt, restore, move and encrypted delete. A finish step then runs through
 * runOnUiThread, removes the selection from the list, clears it and resets the mode with
 * setModifyMode. Nothing here assigns source, adapter or fabMenu; adapter and fabMenu are
 * null-checked at each use.
 */
package com.velvafen.safe.ui.file;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.DialogItem;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.bean.eventbus.MoveEncryptEvent;
import com.velvafen.safe.bean.eventbus.RemoveEncryptEvent;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.view.BottomMenuView;
import com.velvafen.safe.view.EmptyView;
import com.github.clans.fab.FloatingActionMenu;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseFileActivity extends BaseActivity {

    @BindView(R.id.recycler_view) protected SwipeRecyclerView recyclerView;
    @BindView(R.id.bottom)
    BottomMenuView bottom;
    @BindView(R.id.empty)
    EmptyView empty;
    /**
     * May stay null; every use checks it first.
     */
    protected BaseFileAdapter adapter;
    /**
     * Optional; onBackPressed, initView and setModifyMode all skip it when null.
     */
    protected FloatingActionMenu fabMenu;
    /**
     * Parent for new folders in the encrypt path, and the scope listed by addClick when no
     * catalogInfo is set.
     */
    protected Catalog catalog;
    protected FileSource source;
    /**
     * The current folder. The move, restore and encrypted-delete paths read its id and catalog
     * without a null check, so those actions need it set.
     */
    protected CatalogInfo catalogInfo;
    /**
     * The list being shown; every finished action removes the selected entries from it.
     */
    protected List<FileInfo> files = new ArrayList<>();
    /**
     * Subset of files picked in modify mode. Every finish step clears it after removing its
     * entries from files.
     */
    protected List<FileInfo> selectedFiles = new ArrayList<>();
    /**
     * Changed only inside setModifyMode, which compares against it to detect a real change.
     */
    protected boolean modifyState = false;

    @Override
    protected int setContentLayout() {
        return 0;
    }

    @Override
    protected void initData() {

    }
    /**
     * Which buttons get handlers depends on source. ENCRYPT wires select-all, restore, move and
     * delete; ADD wires select-all and add; any other source wires select-all, add and delete.
     */
    @Override
    protected void initListener() {
        bottom.setAllClick(() -> onBottomAllClick());
        if (source == FileSource.ENCRYPT) {
            bottom.setRestoreClick(() -> onRestoreClick());
        }
        if (source == FileSource.ENCRYPT) {
            bottom.setMoveClick(() -> onMoveClick());
        }
        if (source != FileSource.ENCRYPT) {
            bottom.setAddClick(() -> onAddClick());
        }
        if (source != FileSource.ADD) {
            bottom.setDeleteClick(() -> onDeleteClick());
        }
    }

    /**
     * Each extra is read only when present, so a missing one leaves that field as it was.
     */
    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        if (getIntent().hasExtra("catalog")) {
            catalog = (Catalog) getIntent().getSerializableExtra("catalog");
        }
        if (getIntent().hasExtra("catalogInfo")) {
            catalogInfo = (CatalogInfo) getIntent().getSerializableExtra("catalogInfo");
        }
    }

    /**
     * While the floating menu is open, back closes it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (fabMenu != null && fabMenu.isOpened()) {
            fabMenu.close(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The right text is the cancel label that setModifyMode shows in modify mode, so tapping it
     * leaves that mode.
     */
    @Override
    public void onRightTextClick(View view) {
        super.onRightTextClick(view);
        setModifyMode(false, null);
    }
    private void onBottomAllClick(){
        allClick();
    }

    private void onRestoreClick(){
        restoreSelected();
    }

    private void onMoveClick(){
        showMoveDialog();
    }

    private void onAddClick(){
        addClick();
    }

    private void onDeleteClick(){
        // Encrypted files are removed through FileRepository and an event is posted; other files
        // are deleted straight from disk.
        if(source == FileSource.ENCRYPT){
            deleteEncryptedSelected();
        } else {
            deleteSelected();
        }
    }

    /**
     * The spacer spans the full width and is 10dp tall.
     */
    public void initView() {
        //添加上边距
        View header = new View(activity);
        header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(10)));
        recyclerView.addHeaderView(header);
        // An ADD screen starts in modify mode and stays there, because every finish step resets
        // with this same expression.
        setModifyMode(source == FileSource.ADD, null);
        if (fabMenu != null) {
            fabMenu.setClosedOnTouchOutside(true);
        }
        empty.hide();
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity,null);

    }
    /**
     * The new folder is created under catalog, then the selection is encrypted into it.
     */
    private void createFolderAndEncrypt(String name) {
        CatalogInfo info = new CatalogInfo(name, catalog);
        CatalogManager.getInstance().addCatalog(info);
        encryptToCatalog(info);
    }
    /**
     * The new move target is created beside the current folder, under the same catalog.
     */
    private void createFolderAndMove(String name) {
        final CatalogInfo info = new CatalogInfo(name, catalogInfo.getCatalog());
        CatalogManager.getInstance().addCatalog(info);
        moveToCatalog(info);
    }

    /**
     * With catalogInfo set, the files are encrypted into it with no dialog. Otherwise the dialog
     * lists the folders of catalog plus a trailing "new folder" item; for example, 3 folders give
     * 4 items, and position 3 asks for a name.
     */
    public void addClick() {
        if (selectedFiles.size() == 0) {
            showToast("请选择要加密的文件");
        } else {
            // 先选择文件夹，然后加密
            if (catalogInfo != null) {// 如果有选中上级文件夹
                encryptToCatalog(catalogInfo);
            } else {
                final List<CatalogInfo> catalogs = CatalogManager.getInstance().getCatalogs(catalog);
                final List<DialogItem> items = new ArrayList<>();
                // A null or empty folder list leaves only the new-folder item.
                if (catalogs != null && catalogs.size() > 0) {
                    for (CatalogInfo catalog : catalogs) {
                        items.add(new DialogItem(catalog.getName(), UiUtils.getCatalogIcon(catalog.getCatalog())));
                    }
                }
                items.add(new DialogItem("新建文件夹", R.drawable.jb_icon_newfolder_n));
                UiUtils.showListDialog(activity, "选择文件夹", items, (parent, view, position, id) -> onAddTargetSelected(items, catalogs, parent, view, position, id));
            }
        }
    }
    /**
     * The progress dialog is shown first; encryptFiles hides it later through onEncryptDone.
     */
    private void encryptToCatalog(CatalogInfo catalogInfo) {
        showProgressDialog("加密中，请稍等");
        TaskExecutor.executeTask(activity, () -> encryptFiles(catalogInfo));
    }
    /**
     * Positions index targets directly because the items were built in the same order with the
     * new-folder item appended last. If targets is null, the only item is at position 0, which is
     * the last, so get is never reached.
     */
    private void onAddTargetSelected(List<DialogItem> items, List<CatalogInfo> targets, AdapterView<?> parent, View view, int position, long id) {
        // 最后一项为“新建文件夹”
        if (position == items.size() - 1) {
            UiUtils.showInputDialog(activity, false, "创建文件夹", "请输入文件夹名称", null, s -> {
                createFolderAndEncrypt(s);
            });
        } else {
            encryptToCatalog(targets.get(position));
        }
    }

    /**
     * Encrypts the whole selection into target and posts AddEncryptEvent with target's id before
     * finishing on the UI thread.
     */
    private void encryptFiles(CatalogInfo target) {
        FileRepository.getInstance().encryptFiles(selectedFiles, target);
        EventBus.getDefault().post(new AddEncryptEvent(target.getId()));

        runOnUiThread(() -> onEncryptDone());
    }

    /**
     * removeAll must run before clear, or the list would keep the processed files. The explicit
     * clear matters because setModifyMode empties the selection only when the mode actually
     * changes.
     */
    private void onEncryptDone() {
        files.removeAll(selectedFiles);
        selectedFiles.clear();
        setModifyMode(source == FileSource.ADD, null);
        showToast("加密成功");
        hideProgressDialog();
    }

    /**
     * Paths that no longer exist are skipped.
     */
    private void doDelete() {
        for (FileInfo file : selectedFiles) {
            File f = new File(file.getPath());
            if (f.exists()) {
                f.delete();
            }
        }

        runOnUiThread(() -> onDeleteDone());
    }

    private void onDeleteDone() {
        hideProgressDialog();
        files.removeAll(selectedFiles);
        selectedFiles.clear();
        setModifyMode(source == FileSource.ADD, null);
        showToast("删除成功");
    }

    /**
     * Toggles select-all. For example, with 5 files and 2 selected, all 5 become selected; with 5
     * of 5 selected, none remain. An empty list does nothing.
     */
    public void allClick() {
        if (files.size() > 0) {
            if (selectedFiles.size() != files.size()) {
                selectedFiles.clear();
                selectedFiles.addAll(files);
            } else {
                selectedFiles.clear();
            }
            setCheckAllSate();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Checked only when a non-empty selection covers the whole list. An empty list with an empty
     * selection gives false rather than the 0 == 0 match.
     */
    public void setCheckAllSate() {
        bottom.setCheckState(selectedFiles.size() > 0 ? selectedFiles.size() == files.size() : false);
    }

    /**
     * The mode-dependent steps run only on a real change: clearing and seeding the selection, the
     * right text (never for ADD), the divider and the floating-menu visibility. The adapter
     * refresh and empty-view update run on every call, so the finish steps redraw the list after
     * it shrinks even when the mode stays the same.
     */
    public void setModifyMode(boolean enable, FileInfo fileInfo) {
        if (modifyState != enable) {
            modifyState = enable;
            selectedFiles.clear();
            if (source != FileSource.ADD) {
                setRightText(modifyState ? "取消" : null);
            }
            if (modifyState && fileInfo != null) {
                selectedFiles.add(fileInfo);
            }
            bottom.setDividerVisible(modifyState);
            setCheckAllSate();
            if (fabMenu != null) {
                fabMenu.setVisibility(modifyState ? View.GONE : View.VISIBLE);
            }
        }
        if (adapter != null) {
            adapter.setModifyState(modifyState);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * The empty view shows when files is null or has no entries.
     */
    public void updateEmptyView() {
        if (empty != null) {
            if (files != null && files.size() > 0) {
                empty.hide();
            } else {
                empty.show();
            }
        }
    }

    public void deleteSelected() {
        if (selectedFiles.size() == 0) {
            showToast("请选择要刪除的文件");
        } else {
            final String content = "确定彻底删除文件？";
            UiUtils.showConfirmDialog(activity, "删除文件", content, "取消", "确定", null, () -> deleteFiles());
        }
    }

    private void restoreFiles() {
        showProgressDialog("还原中，请稍等");
        TaskExecutor.executeTask(activity, () -> doRestore());
    }

    private void onRestoreDone() {
        hideProgressDialog();
        files.removeAll(selectedFiles);
        selectedFiles.clear();
        setModifyMode(source == FileSource.ADD, null);
        showToast("还原成功");
    }

    /**
     * Exactly one file may be restored; zero or several only show a toast.
     */
    private void restoreSelected() {
        if (selectedFiles.size() == 0) {
            showToast("请选择要还原的文件");
        } else if (selectedFiles.size() > 1) {
            showToast("一次只能还原一个文件");
        } else {
            UiUtils.showConfirmDialog(activity, "还原文件", "确定还原到原目录", "取消", "确定", null, () -> restoreFiles());
        }
    }

    /**
     * Restores the single selected file. On success it posts RemoveEncryptEvent for the current
     * folder and finishes. On failure it hides the progress and shows a toast, leaving the list
     * and selection unchanged.
     */
    private void doRestore() {
        FileInfo info = selectedFiles.get(0);
        if (FileRepository.getInstance().restoreFile(info)) {
            EventBus.getDefault().post(new RemoveEncryptEvent(catalogInfo.getId()));
            runOnUiThread(() -> onRestoreDone());
        } else {
            hideProgressDialog();
            showToast("还原失败 ");
        }
    }

    private void deleteEncryptedFiles() {
        showProgressDialog("删除中，请稍等");
        TaskExecutor.executeTask(activity, () -> doDeleteEncrypted());
    }

    private void deleteFiles() {
        showProgressDialog("删除中，请稍等");
        TaskExecutor.executeTask(activity, () -> doDelete());
    }

    public void deleteEncryptedSelected() {
        if (selectedFiles.size() == 0) {
            showToast("请选择要刪除的文件");
        } else {
            final String content = "确定彻底删除加密文件？";
            UiUtils.showConfirmDialog(activity, "删除文件", content, "取消", "确定", null, () -> deleteEncryptedFiles());
        }
    }

    /**
     * The whole selection goes to FileRepository in one call, and the event carries the current
     * folder's id.
     */
    private void doDeleteEncrypted() {
        FileRepository.getInstance().deleteFiles(selectedFiles);
        EventBus.getDefault().post(new RemoveEncryptEvent(catalogInfo.getId()));

        runOnUiThread(() -> onDeleteEncryptedDone());
    }

    private void onDeleteEncryptedDone() {
        hideProgressDialog();
        files.removeAll(selectedFiles);
        selectedFiles.clear();
        setModifyMode(source == FileSource.ADD, null);
        showToast("删除成功");
    }

    /**
     * Lists the folders that share the current folder's catalog, excluding the current one by id.
     * targets and items are built in parallel so a dialog position indexes targets. For example,
     * with folders A (current), B and C, the items are B, C and new folder, and position 1 picks
     * C.
     */
    private void showMoveDialog() {
        if (selectedFiles.size() == 0) {
            showToast("请选择要移动的文件");
        } else {
            final List<CatalogInfo> catalogs = CatalogManager.getInstance().getCatalogs(catalogInfo.getCatalog());
            final List<CatalogInfo> targets = new ArrayList<>();
            final List<DialogItem> items = new ArrayList<>();
            if (catalogs != null && catalogs.size() > 0) {
                for (CatalogInfo catalog : catalogs) {
                    if (catalogInfo.getId() != catalog.getId()) {
                        targets.add(catalog);
                        items.add(new DialogItem(catalog.getName(), UiUtils.getCatalogIcon(catalog.getCatalog())));
                    }
                }
            }
            items.add(new DialogItem("新建文件夹", R.drawable.jb_icon_newfolder_n));

            UiUtils.showListDialog(activity, "选择文件夹", items, (parent, view, position, id) -> onMoveTargetSelected(items, targets, parent, view, position, id));

        }
    }

    private void onMoveTargetSelected(List<DialogItem> items, List<CatalogInfo> targets, AdapterView<?> parent, View view, int position, long id) {
        if (position == items.size() - 1) {
            UiUtils.showInputDialog(activity, false, "创建文件夹", "请输入文件夹名称", null, s -> {
                createFolderAndMove(s);
            });
        } else {
            moveToCatalog(targets.get(position));
        }
    }

    private void moveToCatalog(CatalogInfo target) {
        showProgressDialog("移动中，请稍等");
        TaskExecutor.executeTask(activity, () -> moveFiles(target));
    }

    /**
     * Files are moved one at a time, followed by a single MoveEncryptEvent that carries no folder
     * id.
     */
    private void moveFiles(CatalogInfo target) {
        for (FileInfo file : selectedFiles) {
            FileRepository.getInstance().moveFile(file, target);
        }
        EventBus.getDefault().post(new MoveEncryptEvent());

        runOnUiThread(() -> onMoveDone());
    }

    private void onMoveDone() {
        files.removeAll(selectedFiles);
        selectedFiles.clear();
        setModifyMode(source == FileSource.ADD, null);
        showToast("移动成功");
        hideProgressDialog();
    }
}
