/*
 * Browses device storage as a stack of breadcrumbs and lets the user encrypt or delete files.
 * pathList starts at the storage root and its last entry is always the directory on screen. Each
 * directory read runs on a TaskExecutor background thread; showFiles then replaces fileList on the
 * UI thread. Tapping a folder pushes it, back pops it, and navigateTo cuts the stack short.
 * Encrypting stores the file through FileRepository into a catalog, which comes from the intent or
 * is picked or created in a dialog. It then posts an AddEncryptEvent carrying the catalog id and
 * removes the row.
 */
package com.velvafen.safe.ui.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvafen.safe.R;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.adapter.PathAdapter;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.DialogItem;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.PathInfo;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.FileOpener;
import com.velvafen.safe.util.FileTypeUtils;
import com.velvafen.safe.util.FileUtil;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.view.EmptyView;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileAllActivity extends BaseActivity {
    @BindView(R.id.hRecyclerView)
    RecyclerView hRecyclerView;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.empty)
    EmptyView empty;
    private PathAdapter pathAdapter;
    private FileAllAdapter fileListAdapter;
    /**
     * A breadcrumb stack: index 0 is the storage root added in initData, and the last entry is the
     * current directory.
     */
    private List<PathInfo> pathList = new ArrayList<>();
    private List<FileInfo> fileList = new ArrayList<>();
    /**
     * The target catalog from the launch intent; when it is null, the user chooses a catalog from
     * a dialog instead.
     */
    private CatalogInfo catalogInfo;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_file_all;
    }

    @Override
    protected void initData() {
        // Uses pathAdapter and fileListAdapter, which are created in initUI, so initUI must
        // already have run.
        pathList.add(new PathInfo("手机内存", FileUtil.getStorageRootPath()));
        pathAdapter.notifyDataSetChanged();
        fileListAdapter.notifyDataSetChanged();
        // The root loads here only if showPermissionDialog returns true; otherwise loading waits
        // for onRequestPermissionsResult or onActivityResult.
        if (LibUIHelper.showPermissionDialog(this, UiUtils.getStoragePermission()))
            loadPathAt(0);
    }


    @Override
    protected void initListener() {
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        listView.setOnItemLongClickListener((parent, view, position, id) -> onItemLongClick(parent, view, position, id));
    }

    @Override
    protected void initUI() {
        setActionTitle("所有文件");
        setToolBar(R.color.white, true);
        // Null when the activity was started without the catalogInfo extra.
        catalogInfo = (CatalogInfo) getIntent().getSerializableExtra("catalogInfo");
        hRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        pathAdapter = new PathAdapter(this, pathList, R.layout.item_tab_path);
        hRecyclerView.setAdapter(pathAdapter);
        fileListAdapter = new FileAllAdapter(activity, fileList);
        listView.setAdapter(fileListAdapter);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the storage-management settings screen and loads the root once
        // access is reported.
        if (LibPermUtil.mangerStorageResult(activity, requestCode))
            loadPathAt(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only below the root. With [root, A, B], back removes B and loads index 1
        // (A); with only [root], the default back behaviour runs.
        if (keyCode != KeyEvent.KEYCODE_BACK || pathList.size() <= 1) return super.onKeyDown(keyCode, event);
        pathList.remove(pathList.size() - 1);
        pathAdapter.notifyDataSetChanged();
        loadPathAt(pathList.size() - 1);
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (LibPermUtil.checkStoragePerm(activity)) loadPathAt(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fileListAdapter.notifyDataSetChanged();
    }

    private void readDirectory(int position) {
        // Runs on the background thread; the loaded list is captured and handed to the UI thread
        // for display.
        List<FileInfo> data = FileUtil.listSortedFiles(pathList.get(position).getPath());
        activity.runOnUiThread(() -> showFiles(data));
    }

    private void onItemClick(AdapterView parent, View view, int position, long id) {
        // Guards against a tap on a position the current fileList no longer holds.
        if (fileList.size() <= position) return;
        FileInfo item = fileList.get(position);
        //如果是文件夹，则进入该文件夹，否则打开文件
        if (item.isDirectory()) {
            PathInfo p = new PathInfo();
            p.setName(item.getName());
            p.setPath(item.getPath());
            pathList.add(p);
            pathAdapter.notifyDataSetChanged();
            loadPathAt(pathList.size() - 1);
        } else FileOpener.openFile(activity, item);
    }

    private boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Returns true even out of range or for folders, so the long press is always consumed;
        // folders get no menu.
        if (fileList.size() <= position) return true;
        FileInfo item = fileList.get(position);
        if (!item.isDirectory()) {
            List<DialogItem> dialogItems = new ArrayList<>();
            dialogItems.add(new DialogItem("加密", R.drawable.icon_type_add));
            dialogItems.add(new DialogItem("删除", R.drawable.icon_type_delete));
            // The chosen index follows the dialogItems order: 0 is encrypt and 1 is delete.
            UiUtils.showListDialog(activity, null, dialogItems, (AdapterView<?> dialogList, View itemView, int which, long itemId) -> {
                onFileActionChosen(item, dialogList, itemView, which, itemId);
            });
        }
        return true;
    }

    private void showFiles(List<FileInfo> data) {
        fileList.clear();
        fileList.addAll(data);
        fileListAdapter.notifyDataSetChanged();
        empty.setVisibility(fileList.size() > 0 ? View.GONE : View.VISIBLE);
        // Jumps back to the top, since the list now shows a different directory.
        listView.setSelection(0);
    }

    private void onCatalogChosen(List<DialogItem> dialogItems, FileInfo item, List<CatalogInfo> cataloges, AdapterView<?> parent, View view, int position, long id) {
        // The new-folder entry is always appended last. With two catalogs, positions 0 and 1 pick
        // those catalogs and position 2 creates a new one.
        if (position == dialogItems.size() - 1) {
            //新建目录
            UiUtils.showInputDialog(activity, false, "创建文件夹", "请输入文件夹名称", null, new UiUtils.TextInputCallback() {
                @Override
                public void onConfirm(String text) {
                    CatalogInfo catalog = new CatalogInfo(text, item.getCatalog());
                    //保存目录
                    CatalogManager.getInstance().addCatalog(catalog);
                    encrypt(item, catalog);
                }
            });
        } else {
            encrypt(item, cataloges.get(position));
        }
    }

    private void onFileActionChosen(FileInfo item, AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (catalogInfo != null) {
                encrypt(item, catalogInfo);
            } else {
                //加密文件
                List<CatalogInfo> cataloges = CatalogManager.getInstance().getCatalogs(FileTypeUtils.toCatalog(item.getType()));
                List<DialogItem> dialogItems = new ArrayList<>();
                if (cataloges != null && cataloges.size() > 0) {
                    for (CatalogInfo catalogInfo : cataloges) {
                        DialogItem dialogItem = new DialogItem(catalogInfo.getName(), UiUtils.getCatalogIcon(catalogInfo.getCatalog()));
                        dialogItems.add(dialogItem);
                    }
                }
                dialogItems.add(new DialogItem("新建文件夹", R.drawable.icon_type_add));
                UiUtils.showListDialog(activity, "选择文件夹", dialogItems, (dialogList, itemView, which, itemId) -> {
                    onCatalogChosen(dialogItems, item, cataloges, dialogList, itemView, which, itemId);
                });
            }
        } else {//删除文件
            File file = new File(item.getPath());
            // The row is removed from the list whether or not the file existed on disk.
            if (file.exists()) file.delete();
            fileList.remove(item);
            fileListAdapter.notifyDataSetChanged();
        }
    }

    private void encrypt(FileInfo item, CatalogInfo catalog) {
        // The progress dialog is shown on the UI thread before the work moves to the background.
        showProgressDialog("加密中，请稍等");
        TaskExecutor.executeTask(this, () -> encryptFile(item, catalog));
    }

    private void encryptFile(FileInfo item, CatalogInfo catalog) {
        // Runs on the background thread. The event carries the catalog id, so a
        // FileEncryptActivity showing that catalog reloads its list.
        FileRepository.getInstance().addFile(item, catalog);
        EventBus.getDefault().post(new AddEncryptEvent(catalog.getId()));
        runOnUiThread(() -> onEncryptSuccess(item));
    }

    private void onEncryptSuccess(FileInfo item) {
        hideProgressDialog();
        showToast("加密成功");
        // The row is dropped because the file now lives in the catalog.
        fileList.remove(item);
        fileListAdapter.notifyDataSetChanged();
    }

    public static void launch(Activity activity, CatalogInfo catalog) {
        Intent intent = new Intent();
        intent.putExtra("catalogInfo", catalog);
        intent.setClass(activity, FileAllActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    private void loadPathAt(int position) {
        DataHelper.init();
        loadDirectory(position);
    }

    /**
     * Example: with four entries and position 1, only the root and the first folder are kept, and
     * index 1 is loaded. A position at or past the size is ignored. subList returns a view backed
     * by the previous list.
     */
    public void navigateTo(int position) {
        if (pathList.size() > position) {
            //如果当前选择的目录比选择的目录深则截去多余的部分
            pathList = pathList.subList(0, position + 1);
            pathAdapter.refreshPaths(pathList);
            loadPathAt(pathList.size() - 1);
        }
    }

    public void loadDirectory(int position) {
        TaskExecutor.executeTask(this, () -> readDirectory(position));
    }
}
