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
    private List<LibFileChannel> data = new ArrayList<>();

    private void refreshChannelCount() {
        adapter.notifyDataSetChanged();
    }

    private void refreshPhotoCount() {
        adapter.notifyDataSetChanged();
    }

    private void refreshVideoCount() {
        adapter.notifyDataSetChanged();
    }

    private void getData(LibFileChannel plus) {
        if (plus.getChannel() == LibChannel.DOC || plus.getChannel() == LibChannel.TXT || plus.getChannel() == LibChannel.AUDIO
                || plus.getChannel() == LibChannel.APK || plus.getChannel() == LibChannel.RAR
                || plus.getChannel() == LibChannel.ALL || plus.getChannel() == LibChannel.OTHER) {
            TaskExecutor.executeTask(activity, () -> loadChannelCount(plus));
        } else if (plus.getChannel() == LibChannel.PHOTO) {
            TaskExecutor.executeTask(activity, () -> loadPhotoCount(plus));
        } else if (plus.getChannel() == LibChannel.VIDEO) {
            TaskExecutor.executeTask(activity, () -> loadVideoCount(plus));
        }
    }

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibFileManagerActivity.class);
        activity.startActivity(intent);
    }

    private void loadChannelCount(LibFileChannel plus) {
        plus.setCount(ScanFileUtil.getFileCount(plus.getChannel()));
        LibAppUtils.runOnUI(() -> refreshChannelCount());
    }

    private void loadPhotoCount(LibFileChannel plus) {
        plus.setCount(MediaUtil.getPhotoCount());
        LibAppUtils.runOnUI(() -> refreshPhotoCount());
    }

    private void loadVideoCount(LibFileChannel plus) {
        plus.setCount(MediaUtil.getVideoCount());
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
        if (LibUIHelper.showPermissionDialog(activity, new Perm(PermType.STORAGE_MANAGER, "需要储存权限加密文件"))) {
            LibDBUtil.initDB();

            for (LibFileChannel plus : data) {
                getData(plus);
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
        if (LibMiscUtils.isInstallApp("com.tencent.mm")) {
            data.add(LibFileChannel.getWXChannel());
        }
        if (LibMiscUtils.isInstallApp("com.tencent.mtt")) {
            data.add(LibFileChannel.getQQBrowserChannel());
        }
        if (LibMiscUtils.isInstallApp("com.ijinshan.browser_fast")) {
            data.add(LibFileChannel.getLBBrowserChannel());
        }
        if (LibMiscUtils.isInstallApp("com.qihoo.browser")) {
            data.add(LibFileChannel.get360BrowserChannel());
        }
        if (LibMiscUtils.isInstallApp("com.mx.browser")) {
            data.add(LibFileChannel.getMXBrowserChannel());
        }
        if (LibMiscUtils.isInstallApp("com.qihoo.contents")) {
            data.add(LibFileChannel.get360liteBrowserChannel());
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3)); // 布局管理器。
        SpacesDecoration decoration = new SpacesDecoration(30);
        recyclerView.addItemDecoration(decoration); // 添加分割线
        adapter = new LibFileChannelAdapter(activity, data, R.layout.lib_item_file_channel);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LibPermUtil.mangerStorageResult(activity, requestCode)) {
            LibDBUtil.initDB();

            for (LibFileChannel plus : this.data) {
                getData(plus);
            }
        }
    }

    @Override
    public void onEncryptAddEvent(LibEncryptAddEvent event) {
        super.onEncryptAddEvent(event);
        for (LibFileChannel plus : data) {
            getData(plus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (LibPermUtil.checkStoragePerm(activity)) {
            LibDBUtil.initDB();

            for (LibFileChannel plus : this.data) {
                getData(plus);
            }
        }
    }
}
