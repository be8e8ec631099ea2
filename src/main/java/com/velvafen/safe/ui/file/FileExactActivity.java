/*
 * Lists the files of one FileFragmentType, passed in the "BOOK_ADD_TYPE" extra, and lets the user
 * encrypt or delete each one. initUI builds a FileExactAdapter over fileList, which the activity
 * and adapter share, and getData and every refresh depend on that adapter already existing. Once
 * storage permission is held, getData loads on a background task, and onFilesLoaded copies the
 * result into fileList and calls adapter.refresh() on the UI thread. A long-press on a row reaches
 * showFileMenu. Its encrypt path picks or creates a catalog, stores the file through
 * FileRepository off the UI thread, and then removes the row.
 */
package com.velvafen.safe.ui.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvafen.safe.R;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.DialogItem;
import com.velvafen.safe.bean.FileFragmentType;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.FileTypeUtils;
import com.velvafen.safe.util.FileUtil;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.view.EmptyView;
import com.velvafen.safe.view.index.StickyRecyclerHeadersDecoration;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public
class FileExactActivity
        extends BaseActivity
{

    /**
     * Bound, together with empty and bottom, by FileExactActivity_ViewBinding; it shows the
     * adapter rows as one vertical list.
     */
    @BindView (R.id.list)
    SwipeRecyclerView recyclerView;
    @BindView (R.id.empty)
    EmptyView empty;
    @BindView (R.id.bottom)
    View      bottom;
    /**
     * Read once in initUI from the intent extra set by start; loadFiles passes it to
     * FileUtil.listFilesOfType, and its name becomes the toolbar title.
     */
    private FileFragmentType  fileType;
    /**
     * The same list object is the adapter's sourceItems, so any add or remove here appears on
     * screen only after adapter.refresh() copies it into the rows.
     */
    private List<FileInfo>    fileList = new ArrayList ();
    private FileExactAdapter  adapter;


    /**
     * Runs on the TaskExecutor task started in getData; the result goes back through runOnUiThread
     * because onFilesLoaded touches the adapter and views.
     */
    private
    void loadFiles()
    {
        List<FileInfo> list = FileUtil.listFilesOfType (fileType);
        runOnUiThread (() -> onFilesLoaded (list));
    }


    private
    void onFilesLoaded(List<FileInfo> list)
    {
        // fileList is the same list the adapter holds as sourceItems, so refresh() rebuilds the rows
        // from it.
        fileList.clear ();
        fileList.addAll (list);
        adapter.refresh ();
        // Called after the refresh so the empty view matches the new list; hideProgressDialog
        // closes the dialog opened in getData.
        updateEmptyState ();
        hideProgressDialog ();
    }


    /**
     * dialogItems holds one entry per catalog, in catalogList order, followed by a single "新建文件夹"
     * entry. So the last position means create, and any other position indexes catalogList
     * directly. With two catalogs, positions 0 and 1 pick them and position 2 opens the name
     * dialog.
     */
    private
    void onCatalogSelected(final List<DialogItem> dialogItems, final FileInfo fileInfo, final List<CatalogInfo> catalogList, AdapterView<?> parent, View view, final int position, long id)
    {
        if (position == dialogItems.size () - 1) {
            UiUtils.showInputDialog (activity, false, "创建文件夹", "请输入文件夹名称", null, new UiUtils.TextInputCallback ()
            {
                @Override
                public
                void onConfirm(String s)
                {
                    // The new catalog takes the typed name and the file's catalog value, and is
                    // added to CatalogManager before encryption so the file lands in it.
                    CatalogInfo catalog = new CatalogInfo (s, fileInfo.getCatalog ());
                    CatalogManager.getInstance ().addCatalog (catalog);
                    encryptInCatalog (fileInfo, catalog);
                }
            });
        }
        else {
            // This branch is reached only when position is below dialogItems.size() - 1, which
            // requires the loop to have added catalog entries, so catalogList is non-null and
            // non-empty here.
            CatalogInfo catalog = catalogList.get (position);
            encryptInCatalog (fileInfo, catalog);
        }
    }


    /**
     * Runs on the UI thread after doEncrypt. remove relies on FileInfo equality to drop the
     * encrypted row before refresh rebuilds the list.
     */
    private
    void onEncryptFinished(FileInfo fileInfo)
    {
        hideProgressDialog ();
        showToast ("加密成功");
        fileList.remove (fileInfo);
        adapter.refresh ();
    }


    /**
     * position follows the two entries built in showFileMenu: 0 is encrypt, and anything else
     * deletes.
     */
    private
    void onFileActionSelected(FileInfo fileInfo, AdapterView<?> parent, View view, int position, long id)
    {
        switch (position) {
            case 0:
                // Catalogs are looked up by the catalog kind FileTypeUtils derives from the file's
                // type; a null or empty result still leaves the create entry added below.
                List<CatalogInfo> catalogList = CatalogManager.getInstance ().getCatalogs (FileTypeUtils.toCatalog (fileInfo.getType ()));
                final List<DialogItem> dialogItems = new ArrayList<> ();
                if (catalogList != null && catalogList.size () > 0) {
                    for (CatalogInfo catalog : catalogList) {
                        DialogItem item = new DialogItem (catalog.getName (), UiUtils.getCatalogIcon (catalog.getCatalog ()));
                        dialogItems.add (item);
                    }
                }
                dialogItems.add (new DialogItem ("新建文件夹", R.drawable.more_create));
                // The lambda captures dialogItems and catalogList so onCatalogSelected can map the
                // chosen position back to a catalog.
                UiUtils.showListDialog (activity, "选择文件夹", dialogItems, (dialogList, itemView, which, itemId) -> onCatalogSelected (dialogItems, fileInfo, catalogList, dialogList, itemView, which, itemId));
                break;
            default:
                // 删除
                File file = new File (fileInfo.getPath ());
                // The file is removed from disk only if it exists, but the row is dropped from
                // fileList in either case.
                if (file.exists ()) {
                    file.delete ();
                }
                fileList.remove (fileInfo);
                adapter.refresh ();
                break;
        }
    }


    /**
     * Stores type as a Serializable extra under "BOOK_ADD_TYPE", the key initUI reads back, and
     * launches this activity through startWithFlags.
     */
    public static
    void start(Activity activity, FileFragmentType type)
    {
        Intent intent = new Intent ();
        intent.putExtra ("BOOK_ADD_TYPE", type);
        intent.setClass (activity, FileExactActivity.class);
        startWithFlags (activity, intent);
    }


    /**
     * Entered from initData when permission is already held and from both permission callbacks.
     * The progress dialog shown here stays up until onFilesLoaded hides it.
     */
    private
    void getData()
    {
        DataHelper.init ();
        showProgressDialog ("加载中，请稍等");
        TaskExecutor.executeTask (activity, () -> loadFiles ());
    }


    /**
     * Shows the encrypt progress dialog and moves the storage work to a background task;
     * onEncryptFinished closes the dialog.
     */
    private
    void encryptInCatalog(final FileInfo fileInfo, final CatalogInfo catalog)
    {
        showProgressDialog ("加密中，请稍等");
        TaskExecutor.executeTask (activity, () -> doEncrypt (fileInfo, catalog));
    }


    /**
     * Runs off the UI thread. The file is added to the repository under the catalog, an
     * AddEncryptEvent with the catalog id is posted on the default EventBus, and then the UI
     * update is queued.
     */
    private
    void doEncrypt(final FileInfo fileInfo, final CatalogInfo catalog)
    {
        FileRepository.getInstance ().addFile (fileInfo, catalog);
        EventBus.getDefault ().post (new AddEncryptEvent (catalog.getId ()));
        runOnUiThread (() -> onEncryptFinished (fileInfo));
    }


    /**
     * Called by FileExactAdapter after a long-press animation; the order of the two items fixes
     * the positions onFileActionSelected switches on.
     */
    public
    void showFileMenu(final FileInfo fileInfo)
    {
        List<DialogItem> listItems = new ArrayList<> ();
        listItems.add (new DialogItem ("加密", R.drawable.more_create));
        listItems.add (new DialogItem ("删除", R.drawable.more_delete));
        UiUtils.showListDialog (activity, null, listItems, (parent, view, position, id) -> onFileActionSelected (fileInfo, parent, view, position, id));
    }


    public
    void updateEmptyState()
    {
        // Zero files shows the EmptyView, and one or more hides it.
        if (fileList == null || fileList.size () <= 0) {
            empty.show ();
        }
        else {
            empty.hide ();
        }
    }


    @Override
    protected
    void initData()
    {
        // showPermissionDialog reports whether storage permission is already held. When it is not,
        // loading waits for onActivityResult or onRequestPermissionsResult to call getData.
        boolean hasPermission = LibUIHelper.showPermissionDialog (this, UiUtils.getStoragePermission ());
        if (hasPermission) {//有权限的情况
            getData ();
        }
    }


    @Override
    protected
    void initListener()
    {

    }


    @Override
    protected
    void initUI()
    {
        // Must be set before any load, since loadFiles and setActionTitle both read fileType.
        fileType = (FileFragmentType) getIntent ().getSerializableExtra ("BOOK_ADD_TYPE");
        setToolBar (R.color.white, true);
        setActionTitle (fileType.getName ());
        recyclerView.setLayoutManager (new LinearLayoutManager (activity, LinearLayoutManager.VERTICAL, false));
        // fileList is passed as the adapter's source list and a fresh empty list as its selection.
        // This activity never calls setModifyState, so taps open files and long-presses open
        // showFileMenu.
        adapter = new FileExactAdapter (activity, fileList, new ArrayList<FileInfo> ());
        recyclerView.setAdapter (adapter);
        // 添加分组标题。
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration (adapter);
        recyclerView.addItemDecoration (decoration);
        // Every notifyDataSetChanged, whether from refresh() or onResume, clears the decoration's
        // cached headers so group titles follow the new rows.
        adapter.registerAdapterDataObserver (new RecyclerView.AdapterDataObserver ()
        {
            @Override
            public
            void onChanged()
            {
                decoration.invalidateHeaders ();
            }
        });
        // The banner helper is built for this activity with no container view passed.
        adBannerUtil=AdBannerUtil.getAdBannerUtil (activity,null);
    }


    @Override
    protected
    int setContentLayout()
    {
        return R.layout.activity_file_exact;
    }


    @Override
    protected
    void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);
        // Reloads only when LibPermUtil reports this result as a granted storage-management
        // request.
        if (LibPermUtil.mangerStorageResult (activity, requestCode)) {
            getData ();
        }
    }


    @RequiresApi (api = Build.VERSION_CODES.M)
    @Override
    public
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult (requestCode, permissions, grantResults);
        // Reloads whenever storage permission is held after the request, whatever request code
        // came back.
        if (LibPermUtil.checkStoragePerm (activity)) {
            getData ();
        }
    }


    @Override
    protected
    void onResume()
    {
        super.onResume ();
        // Rebinds every row from the current data, so states read in onBindViewHolder, such as the
        // audio playing indicator, are refreshed on return.
        adapter.notifyDataSetChanged ();
    }
}
