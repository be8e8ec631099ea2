/*
 * Lists the local files of one group type for browsing and selection, using the inherited list,
 * adapter and selection state. initUI reads the group from the intent and sets the catalog, title,
 * file source and adapter. initData starts a load only when storage access is available. The query
 * runs as a background task and its result is handed back to the UI thread, which appends it to
 * files and refreshes the list. Later permission results restart the same load.
 */
package com.velvafen.safe.ui.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.GroupType;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.FileTypeUtils;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.TaskExecutor;

import java.util.List;

/**
 * 按分组类型展示本地文件的页面
 */
public class FileLocalActivity extends BaseFileActivity {

    /**
     * Read from the "group_type" extra in initUI, and loadFiles reads it, so it must be set before
     * any load runs.
     */
    private GroupType groupType; // 文件分组类型

    /**
     * 跳转到本地文件页
     *
     * @param activity    Activity
     * @param catalogInfo 当前目录
     * @param groupType   文件的分组类型
     */
    public static void launchWithCatalog(Activity activity, CatalogInfo catalogInfo, GroupType groupType) {
        Intent intent = new Intent();
        // Only this launcher puts a catalogInfo extra; launch leaves it out.
        intent.putExtra("catalogInfo", catalogInfo);
        intent.putExtra("group_type", groupType);
        intent.setClass(activity, FileLocalActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    /**
     * 跳转到本地文件页
     *
     * @param activity  Activity
     * @param groupType 文件的分组类型
     */
    public static void launch(Activity activity, GroupType groupType) {
        Intent intent = new Intent();
        intent.putExtra("group_type", groupType);
        intent.setClass(activity, FileLocalActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    private void getData() {
        DataHelper.init();
        this.showProgressDialog("加载中，请稍等");
        // The query runs off the main thread, and the progress dialog stays up until showFiles
        // hides it.
        TaskExecutor.executeTask(this.activity, this::loadFiles);
    }

    /**
     * 在子线程中查询文件
     */
    private void loadFiles() {
        final List<FileInfo> infoList = FileTypeUtils.queryFilesByGroup(groupType);
        // Adapter and view updates belong on the UI thread, so the result is posted back instead
        // of being applied here.
        this.runOnUiThread(() -> showFiles(infoList));
    }

    private void showFiles(List<FileInfo> infoList) {
        // Appends rather than replaces, so each completed getData call adds its results to what
        // files already holds.
        files.addAll(infoList);
        adapter.notifyDataSetChanged();
        updateEmptyView();
        this.hideProgressDialog();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_file_doc;
    }

    @Override
    protected void initData() {
        // Loads at once only when the permission check returns true; otherwise the load waits for
        // one of the result callbacks below.
        if (LibUIHelper.showPermissionDialog(this, UiUtils.getStoragePermission())) {
            getData();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        groupType = (GroupType) getIntent().getSerializableExtra("group_type");
        this.catalog = FileTypeUtils.groupToCatalog(groupType);

        String title;
        // Maps the group to the action title; for example, GroupType.APK gives 安装包. Any group not
        // listed, including null, falls through to 文档.
        if (groupType == GroupType.RAR) {
            title = "压缩包";
        } else if (groupType == GroupType.TXT) {
            title = "文本";
        } else if (groupType == GroupType.DOC) {
            title = "办公";
        } else if (groupType == GroupType.APK) {
            title = "安装包";
        } else {
            title = "文档";
        }

        setActionTitle(title);

        // A null catalogInfo selects FileSource.TYPE and anything else selects FileSource.ADD;
        // FileAdapter receives the same source.
        this.source = (this.catalogInfo == null) ? FileSource.TYPE : FileSource.ADD;

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new FileAdapter(this, this.source, files, selectedFiles, R.layout.item_rv_local_file);
        recyclerView.setAdapter(adapter);

        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Loads only if LibPermUtil.mangerStorageResult returns true for this requestCode.
        if (LibPermUtil.mangerStorageResult(activity, requestCode)) {
            getData();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores requestCode and grantResults and checks storage permission again directly.
        if (LibPermUtil.checkStoragePerm(activity)) {
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.adapter.notifyDataSetChanged();
    }

}
