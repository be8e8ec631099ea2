/*
 * Shows a three-column grid of eight fixed file-type categories for a source channel passed in the
 * intent. initUI creates the category objects once and adds them in a fixed order: video, photo,
 * audio, document, text, archive, APK, other. Loading runs through TaskExecutor:
 * LibFileUtil.getFileMap returns the source channel's files keyed by LibChannel, each category
 * receives its list in place, and the grid is refreshed on the UI thread. Because the category
 * objects never change, reloads after encrypt-add or delete events only swap their lists and
 * rebind.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.safe.bean.LibChannel;
import com.selsaria.tool.safe.bean.LibEncryptAddEvent;
import com.selsaria.tool.safe.bean.LibFileChannel;
import com.selsaria.tool.safe.bean.LibFileDeleteEvent;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibFileUtil;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * desc:        按文件类型分类展示
 */
public class LibThirdActivity extends LibActivity {

    private SwipeRecyclerView recyclerView;

    private LibThirdAdapter adapter;
    /**
     * Holds the same eight category objects for the activity's life. The adapter shares this list.
     */
    private List<LibFileChannel> data = new ArrayList<>();

    /**
     * The source channel read from the intent. It is passed to getFileMap to choose which files
     * get grouped.
     */
    private LibFileChannel fileChannel;
    /**
     * Created in initUI and filled by loadChannels, so a load must not start before initUI has
     * run.
     */
    private LibFileChannel videoChannel, photoChannel, audioChannel, docChannel, txtChannel, rarChannel, apkChannel, otherChannel;

    private static final String FILE_CHANNEL = "fileChannel";

    private void getData() {
        TaskExecutor.executeTask(activity, () -> loadChannels());
    }

    public static void lunch(Activity activity, LibFileChannel channel) {
        Intent intent = new Intent();
        intent.putExtra(FILE_CHANNEL, channel);
        intent.setClass(activity, LibThirdActivity.class);
        activity.startActivity(intent);
    }

    private void loadChannels() {
        // A type missing from the map gives null from get, so that category's list is set to null.
        Map<LibChannel, List<LibFileInfo>> fileMap = LibFileUtil.getFileMap(fileChannel);
        // All eight lists are set inside the task before the refresh is posted, so the grid
        // rebinds once with a complete set.
        videoChannel.setList(fileMap.get(LibChannel.VIDEO));
        photoChannel.setList(fileMap.get(LibChannel.PHOTO));
        audioChannel.setList(fileMap.get(LibChannel.AUDIO));
        docChannel.setList(fileMap.get(LibChannel.DOC));
        txtChannel.setList(fileMap.get(LibChannel.TXT));
        rarChannel.setList(fileMap.get(LibChannel.RAR));
        apkChannel.setList(fileMap.get(LibChannel.APK));
        otherChannel.setList(fileMap.get(LibChannel.OTHER));
        // Adapter notifications have to happen on the UI thread, hence the hand-off through
        // LibAppUtils.runOnUI.
        LibAppUtils.runOnUI(() -> refreshChannels());
    }

    private void refreshChannels() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        fileChannel = (LibFileChannel) getIntent().getSerializableExtra(FILE_CHANNEL);
        recyclerView = findViewById(R.id.recyclerView);
        setActionTitle(fileChannel.getName());
        videoChannel = LibFileChannel.getVideoChannel();
        photoChannel = LibFileChannel.getPhotoChannel();
        audioChannel = LibFileChannel.getAudioChannel();
        docChannel = LibFileChannel.getDocChannel();
        txtChannel = LibFileChannel.getTxTChannel();
        rarChannel = LibFileChannel.getRARChannel();
        apkChannel = LibFileChannel.getAPKChannel();
        otherChannel = LibFileChannel.getOtherChannel();
        data.add(videoChannel);
        data.add(photoChannel);
        data.add(audioChannel);
        data.add(docChannel);
        data.add(txtChannel);
        data.add(rarChannel);
        data.add(apkChannel);
        data.add(otherChannel);
        // Eight categories in three columns give three rows, the last holding two cells.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new LibThirdAdapter(activity, data, R.layout.lib_item_file_type);
        recyclerView.setAdapter(adapter);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    public void onEncryptAddEvent(LibEncryptAddEvent event) {
        super.onEncryptAddEvent(event);
        getData();
    }

    @Override
    public void onLibFileDeleteEvent(LibFileDeleteEvent event) {
        super.onLibFileDeleteEvent(event);
        getData();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_third;
    }
}
