/*
 * Screen listing the audio files stored in one catalog, with a floating menu for adding more. The
 * list is loaded through the task executor via getData, then shown on the UI thread by replacing
 * the shared files list and refreshing the adapter. Reloads happen at start, after a picked or
 * recorded audio file is added, and whenever an AddEncryptEvent names this catalog. Adding a file
 * writes it to FileRepository and then posts AddEncryptEvent, so other subscribers showing the
 * same catalog can refresh too.
 */
package com.velvafen.safe.ui.audio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.file.BaseFileActivity;
import com.velvafen.safe.ui.file.FileAdapter;
import com.velvafen.safe.util.FileUtil;
import com.velvafen.safe.util.MediaUtils;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBigInterUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioEncryptActivity extends BaseFileActivity {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_encrypt_audio;
    }

    @Override
    protected void initData() {
        // The dialog opened here is closed by whichever of showFiles or clearAndRefresh ends the
        // load.
        showProgressDialog("加载中，请稍等");
        // 加载广告
        AdBigInterUtil.getJumpInter(activity);
        getData();
    }

    private void getData() {
        // The query runs inside the task; its results are passed back through runOnUiThread before
        // files or the adapter are touched.
        TaskExecutor.executeTask(activity, () -> {
            loadEncryptedFiles();
        });
    }

    private void loadEncryptedFiles() {
        List<FileInfo> fileInfoList = FileRepository.getInstance().queryByCatalog(catalogInfo.getId());
        // Null and empty results both lead to clearAndRefresh, so rows left from an earlier load
        // disappear when the catalog becomes empty.
        if (fileInfoList != null && fileInfoList.size() > 0) {
            runOnUiThread(() -> {
                showFiles(fileInfoList);
            });
        } else {
            runOnUiThread(() -> {
                clearAndRefresh();
            });
        }
    }

    private void showFiles(List<FileInfo> fileInfoList) {
        // Clearing before adding makes each reload replace the list instead of appending a second
        // copy of every row.
        files.clear();
        files.addAll(fileInfoList);
        adapter.notifyDataSetChanged();
        updateEmptyView();
        hideProgressDialog();
    }

    /**
     * Same steps as showFiles with an empty list, including closing the progress dialog.
     */
    private void clearAndRefresh() {
        files.clear();
        adapter.notifyDataSetChanged();
        updateEmptyView();
        hideProgressDialog();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setToolBar(R.color.white, true);
        setActionTitle(catalogInfo.getName());
        // source must be set before the adapter is built, since FileAdapter receives it in its
        // constructor.
        source = FileSource.ENCRYPT;

        fabMenu = findViewById(R.id.fab_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter shares the files and selectedFiles lists, so changes to files become visible
        // only after notifyDataSetChanged.
        adapter = new FileAdapter(this, source, files, selectedFiles, R.layout.item_rv_local_file);
        recyclerView.setAdapter(adapter);

        initView();
    }

    /**
     * 启动本activity
     */
    public static void launch(final Activity activity, CatalogInfo catalogInfo) {
        // The catalog travels as the "catalogInfo" extra and is opened with the no-user-action
        // flags from BaseActivity.
        Intent intent = new Intent();
        intent.putExtra("catalogInfo", catalogInfo);
        intent.setClass(activity, AudioEncryptActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @OnClick({R.id.fab_item_1, R.id.fab_item_2, R.id.fab_item_3})
    public void onViewClicked(View view) {
        // Item 1 opens the device audio list in ADD mode for this catalog, item 2 opens the system
        // audio picker, and item 3 launches a sound recorder whose result comes back with
        // REQUEST_AUDIO.
        switch (view.getId()) {
            case R.id.fab_item_1:
                AudioLocalActivity.launch(activity, catalogInfo, FileSource.ADD);
                break;
            case R.id.fab_item_2:
                MediaUtils.openAudioPicker(activity);
                break;
            case R.id.fab_item_3:
                Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                BaseActivity.startForResultWithFlags(activity, intent, MediaUtils.REQUEST_AUDIO);
                break;
            default:
                // Unknown ids return here, so fabMenu.close(true) runs only after one of the three
                // buttons.
                return;
        }
        fabMenu.close(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_AUDIO results with data are handled; a missing Uri, an unresolved file, a
        // missing file or a zero-length file is dropped silently.
        if (requestCode == MediaUtils.REQUEST_AUDIO && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                File file = FileUtil.uriToFile(uri, activity);
                if (file != null && file.exists() && file.length() > 0) {
                    // The record keeps the resolved file's absolute path, name and length, and is
                    // stored under this screen's catalog.
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setType(FileType.AUDIO);
                    fileInfo.setName(file.getName());
                    fileInfo.setSize(file.length());
                    fileInfo.setPath(file.getAbsolutePath());
                    FileRepository.getInstance().addFile(fileInfo, catalogInfo);
                    // The event is posted after the repository write, so any subscriber that
                    // reloads on it already sees the new file.
                    EventBus.getDefault().post(new AddEncryptEvent(catalogInfo.getId()));
                    showProgressDialog("加载中，请稍等");
                    getData();
                }
            }
        }
    }

    @Override
    public void onAddEncryptEvent(AddEncryptEvent event) {
        super.onAddEncryptEvent(event);
        // Filters by catalog: an event for catalog 3 is ignored while this screen shows catalog 5.
        // This reload opens no progress dialog, but the one from onActivityResult may still be
        // showing.
        if (catalogInfo.getId() == event.getCatalogId()) {
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows when the screen returns, since files may have been changed by other
        // screens in the meantime.
        adapter.notifyDataSetChanged();
    }
}
