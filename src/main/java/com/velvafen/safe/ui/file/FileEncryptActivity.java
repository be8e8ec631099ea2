/*
 * Shows the encrypted files of one catalog. getData queries FileRepository on a background thread
 * and sorts the result with ComparatorFileTime. It then fills files on the UI thread, or clears
 * them when nothing comes back. Both paths hide the progress dialog that initData opens. An
 * AddEncryptEvent for this catalog triggers a reload. The floating menu opens the local pickers or
 * FileAllActivity for this same catalog, and modify mode swaps the menu for multi-selection.
 */
package com.velvafen.safe.ui.file;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.ComparatorFileTime;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.GroupType;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.view.index.StickyRecyclerHeadersDecoration;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBigInterUtil;

import java.util.Collections;
import java.util.List;

public class FileEncryptActivity extends BaseFileActivity {
    private FileExactAdapter fileExactAdapter;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_file_encrypt;
    }

    @Override
    protected void initData() {
        showProgressDialog("加载中，请稍等");
        AdBigInterUtil.getJumpInter(activity);
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // catalogInfo is read right after super.initUI, so it must be non-null by this point.
        setActionTitle(catalogInfo.getName());
        setToolBar(R.color.white, true);
        source = FileSource.ENCRYPT;
        fabMenu = findViewById(R.id.fab_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        fileExactAdapter = new FileExactAdapter(activity, files, selectedFiles);
        recyclerView.setAdapter(fileExactAdapter);
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(fileExactAdapter);
        recyclerView.addItemDecoration(decoration);
        // Only onChanged is overridden, so the cached sticky headers are rebuilt only on
        // whole-list changes, not on per-item notifications.
        fileExactAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        initView();
    }

    @Override
    public void onAddEncryptEvent(AddEncryptEvent event) {
        super.onAddEncryptEvent(event);
        // Only events for this activity's catalog id cause a reload; events for other catalogs are
        // ignored.
        if (event.getCatalogId() == catalogInfo.getId()) getData();
    }

    private void getData() {
        TaskExecutor.executeTask(activity, () -> loadFiles());
    }

    private void loadFiles() {
        List<FileInfo> fileInfos = FileRepository.getInstance().queryByCatalog(catalogInfo.getId());
        // A null or empty result goes to clearAndRefresh, so stale rows never stay on screen.
        if (fileInfos != null && fileInfos.size() > 0) {
            Collections.sort(fileInfos, new ComparatorFileTime());
            runOnUiThread(() -> showFiles(fileInfos));
        } else runOnUiThread(() -> clearAndRefresh());
    }

    private void showFiles(List<FileInfo> fileInfos) {
        files.clear();
        files.addAll(fileInfos);
        fileExactAdapter.refresh();
        updateEmptyView();
        hideProgressDialog();
    }

    private void clearAndRefresh() {
        files.clear();
        fileExactAdapter.refresh();
        updateEmptyView();
        hideProgressDialog();
    }

    public static void start(Activity act, CatalogInfo catalog) {
        Intent intent = new Intent();
        intent.putExtra("catalogInfo", catalog);
        intent.setClass(act, FileEncryptActivity.class);
        BaseActivity.startWithFlags(act, intent);
    }

    @Override
    public void allClick() {
        super.allClick();
        fileExactAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.fab_item_1, R.id.fab_item_2, R.id.fab_item_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab_item_1:
                FileLocalActivity.launchWithCatalog(activity, catalogInfo, GroupType.DOC);
                break;
            case R.id.fab_item_2:
                FileLocalActivity.launchWithCatalog(activity, catalogInfo, GroupType.TXT);
                break;
            case R.id.fab_item_3:
                FileAllActivity.launch(activity, catalogInfo);
                break;
            default:
                // Unknown ids return before the menu is closed.
                return;
        }
        fabMenu.close(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fileExactAdapter.notifyDataSetChanged();
    }

    @Override
    public void setModifyMode(boolean state, FileInfo item) {
        // Acts only on a real change. Entering mode from a long press preselects that item, while
        // a repeated call with the same state is ignored. selectedFiles is cleared both on
        // entering and on leaving.
        if (modifyState != state) {
            modifyState = state;
            selectedFiles.clear();
            setRightText(modifyState ? "取消" : null);
            if (modifyState && item != null) selectedFiles.add(item);
            bottom.setDividerVisible(modifyState);
            fabMenu.setVisibility(modifyState ? View.GONE : View.VISIBLE);
            fileExactAdapter.setModifyState(modifyState);
            fileExactAdapter.refresh();
            setCheckAllSate();
        }
    }
}
