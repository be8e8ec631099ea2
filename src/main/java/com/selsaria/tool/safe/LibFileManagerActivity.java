/*
 * Shows the file categories the user can pick from as a three-column grid and fills in how many
 * files each category holds. initUI builds the category list and the adapter. initData, the two
 * permission callbacks and the encryption-add event then each call getData for every category.
 * getData starts a background task chosen by category type; that task writes the count into the
 * category object and posts a full grid redraw to the UI thread. Counts load only after the
 * storage check passes and LibDBUtil.initDB has run.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.bean.Perm;
import com.selsaria.tool.bean.PermType;
import com.selsaria.tool.safe.bean.LibChannel;
import com.selsaria.tool.safe.bean.LibEncryptAddEvent;
import com.selsaria.tool.safe.bean.LibFileChannel;
import com.selsaria.tool.safe.db.LibDBUtil;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibPermUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.MediaUtil;
import com.selsaria.tool.util.ScanFileUtil;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.velvafen.safe.view.SpacesDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LibFileManagerActivity extends LibActivity {
    private LibFileChannelAdapter adapter;
    private SwipeRecyclerView recyclerView;
    /**
     * The loaders write their counts straight into these channel objects, and the grid shows them
     * in the order initUI adds them.
     */
    private List<LibFileChannel> data = new ArrayList<>();

    /**
     * The three refresh methods each redraw the whole grid, because no position of the changed
     * category is passed to the adapter.
     */
    private void refreshChannelCount() {
        adapter.notifyDataSetChanged();
    }

    private void refreshPhotoCount() {
        adapter.notifyDataSetChanged();
    }

    private void refreshVideoCount() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the loader by category type: the listed file types are counted through ScanFileUtil,
     * and photos and videos through MediaUtil. A category whose type matches none of the branches
     * gets no task and keeps whatever count it already has.
     */
    private void getData(LibFileChannel channel) {
        if (channel.getChannel() == LibChannel.DOC || channel.getChannel() == LibChannel.TXT || channel.getChannel() == LibChannel.AUDIO
                || channel.getChannel() == LibChannel.APK || channel.getChannel() == LibChannel.RAR
                || channel.getChannel() == LibChannel.ALL || channel.getChannel() == LibChannel.OTHER) {
            TaskExecutor.executeTask(activity, () -> loadChannelCount(channel));
        } else if (channel.getChannel() == LibChannel.PHOTO) {
            TaskExecutor.executeTask(activity, () -> loadPhotoCount(channel));
        } else if (channel.getChannel() == LibChannel.VIDEO) {
            TaskExecutor.executeTask(activity, () -> loadVideoCount(channel));
        }
    }

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibFileManagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Runs on a TaskExecutor thread. Only the redraw is posted back with runOnUI, because views
     * may be touched only on the UI thread.
     */
    private void loadChannelCount(LibFileChannel channel) {
        channel.setCount(ScanFileUtil.getFileCount(channel.getChannel()));
        LibAppUtils.runOnUI(() -> refreshChannelCount());
    }

    private void loadPhotoCount(LibFileChannel channel) {
        channel.setCount(MediaUtil.getPhotoCount());
        LibAppUtils.runOnUI(() -> refreshPhotoCount());
    }

    private void loadVideoCount(LibFileChannel channel) {
        channel.setCount(MediaUtil.getVideoCount());
        LibAppUtils.runOnUI(() -> refreshVideoCount());
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_file_manager;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
        // The database setup and count loading happen here only when this returns true; otherwise
        // the same steps run later from onActivityResult or onRequestPermissionsResult. The loop
        // relies on initUI having filled data first, and on an empty list nothing loads.
        if (LibUIHelper.showPermissionDialog(activity, new Perm(PermType.STORAGE_MANAGER, "需要储存权限加密文件"))) {
            LibDBUtil.initDB();

            for (LibFileChannel channel : data) {
                getData(channel);
            }
        }
    }

    @Override
    protected void initUI() {
        setActionTitle("文件选择");
        setToolBar(R.color.white, true);

        data.add(LibFileChannel.getVideoChannel());
        data.add(LibFileChannel.getPhotoChannel());
        data.add(LibFileChannel.getDocChannel());
        data.add(LibFileChannel.getTxTChannel());
        data.add(LibFileChannel.getAudioChannel());
        data.add(LibFileChannel.getAPKChannel());
        data.add(LibFileChannel.getRARChannel());
        data.add(LibFileChannel.getOtherChannel());
        // A category for another app is added only when that app's package is installed, so the
        // grid holds eight to fourteen items.
        if (LibMiscUtils.isInstallApp(LibConfig.WX_PACKAGE)) {
            data.add(LibFileChannel.getWXChannel());
        }
        if (LibMiscUtils.isInstallApp(LibConfig.BROWSER_QQ_PKG)) {
            data.add(LibFileChannel.getQQBrowserChannel());
        }
        if (LibMiscUtils.isInstallApp(LibConfig.BROWSER_LB_PKG)) {
            data.add(LibFileChannel.getLBBrowserChannel());
        }
        if (LibMiscUtils.isInstallApp(LibConfig.BROWSER_360_PKG)) {
            data.add(LibFileChannel.get360BrowserChannel());
        }
        if (LibMiscUtils.isInstallApp(LibConfig.BROWSER_MX_PKG)) {
            data.add(LibFileChannel.getMXBrowserChannel());
        }
        if (LibMiscUtils.isInstallApp(LibConfig.BROWSER_360lite_PKG)) {
            data.add(LibFileChannel.get360liteBrowserChannel());
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3)); // 布局管理器。
        recyclerView.addItemDecoration(new SpacesDecoration(30)); // 添加分割线
        adapter = new LibFileChannelAdapter(activity, data, R.layout.lib_item_file_channel);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the storage-manager screen: when the grant is confirmed, run the same
        // database setup and count load as initData.
        if (LibPermUtil.mangerStorageResult(activity, requestCode)) {
            LibDBUtil.initDB();

            // this.data is needed here because the parameter named data shadows the field.
            for (LibFileChannel channel : this.data) {
                getData(channel);
            }
        }
    }

    @Override
    public void onEncryptAddEvent(LibEncryptAddEvent event) {
        super.onEncryptAddEvent(event);
        for (LibFileChannel channel : data) {
            getData(channel);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permission answer: reload only if storage access now checks out, whatever the
        // request code was.
        if (LibPermUtil.checkStoragePerm(activity)) {
            LibDBUtil.initDB();

            for (LibFileChannel channel : this.data) {
                getData(channel);
            }
        }
    }
}
