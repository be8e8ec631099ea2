/*
 * Collects praise screenshots and submits them. Photos picked through PictureSelector land in
 * photoList, which the grid adapter shows. The toolbar's right-hand button starts the submission:
 * the compressed files are uploaded as a batch of type praise with progress shown in a dialog, and
 * the resulting image URLs are joined and sent with LibUserEngine.likeJob. A successful submit
 * posts a LibPraiseEvent carrying the reply data and closes the screen. The isPublish flag blocks
 * a second submission while one is running and is cleared on every failure or reply.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;
import com.selsaria.tool.adapter.PraiseAddPhotoAdapter;
import com.selsaria.tool.bean.ImageInfo;
import com.selsaria.tool.bean.UploadType;
import com.selsaria.tool.bean.event.LibPraiseEvent;
import com.selsaria.tool.bean.vo.PraiseInfoVo;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.connect.LibUploadBatch;
import com.selsaria.tool.connect.LibUploadPhotoCallBack;
import com.selsaria.tool.engine.LibUserEngine;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.view.GridSpacesDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LibPraiseActivity extends LibActivity {
    private RecyclerView recyclerView;
    private PraiseAddPhotoAdapter adapter;
    /**
     * The same list instance is given to the adapter, so onActivityResult changes it in place and
     * then calls notifyDataSetChanged.
     */
    private List<LocalMedia> photoList = new ArrayList<>();
    /**
     * True from the start of an upload until the upload fails or likeJob answers.
     */
    private boolean isPublish = false;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibPraiseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        // Four columns with a 5 dp gap converted to pixels, matching the span count of the grid
        // layout manager.
        recyclerView.addItemDecoration(new GridSpacesDecoration(4, LibUIHelper.dipToPx(5), false));
        adapter = new PraiseAddPhotoAdapter(activity, photoList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUI() {
        setActionTitle("提交好评截图");
        setRightText("提交");
        setToolBar(R.color.white, true);

        recyclerView = findViewById(R.id.list);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_praise;
    }


    @Override
    public void onRightTextClick(View view) {
        super.onRightTextClick(view);
        // A click while a submission is running is ignored.
        if (isPublish) {
            return;
        }
        if (photoList.size() == 0) {
            showToast("请选择好评截图");
            return;
        }
        uploadAlbum();
    }

    private void uploadAlbum() {
        isPublish = true;
        List<String> files = new ArrayList<>();
        for (LocalMedia localMedia : photoList) {
            // The compressed path of each picked image is uploaded, not the original file.
            files.add(localMedia.getCompressPath());
        }
        showProgressDialog("提交中...");
        LibUploadBatch uploadBatch = new LibUploadBatch(files, UploadType.praise, new LibUploadPhotoCallBack() {
            @Override
            public void onComplete(List<ImageInfo> list) {
                submit(list);
            }

            @Override
            public void onError() {
                isPublish = false;
                hideProgressDialog();
                showToast("举报失败，请检查网络");
            }

            @Override
            public void onSuccess(ImageInfo image, int index) {
                // Progress is index over file count as a percentage, so index 2 of 4 files shows
                // "提交中50%".
                int percent = (int) ((double) index / files.size() * 100.0);
                updateProgressDialog("提交中" + percent + "%");
            }
        });
        // The upload runs after the callback is built; onComplete hands the uploaded images to
        // submit, which keeps the dialog open.
        uploadBatch.upload();
    }

    private void submit(List<ImageInfo> list) {
        StringBuilder urlsBuilder = new StringBuilder();
        // URLs are comma-separated with no trailing comma, so three images give "a,b,c".
        for (int i = 0; i < list.size(); i++) {
            urlsBuilder.append(list.get(i).getUrl());
            if (i < list.size() - 1) {
                urlsBuilder.append(",");
            }
        }
        LibUserEngine.likeJob(urlsBuilder.toString(), new LibHttpCallBack() {
            @Override
            public void onError() {
                isPublish = false;
                hideProgressDialog();
                showToast("提交失败，请检查网络");
            }

            @Override
            public <T> void onSuccess(JSONObject response, T mBaseVo) {
                // isPublish is cleared before checking the reply, so a failed reply still allows a
                // fresh submission.
                isPublish = false;
                hideProgressDialog();
                PraiseInfoVo vo = (PraiseInfoVo) mBaseVo;
                if (vo.isSuccess()) {
                    EventBus.getDefault().post(new LibPraiseEvent(vo.getData()));
                    showToast("提交成功");
                    finish();
                } else {
                    showToast("提交失败，请检查网络");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with CHOOSE_REQUEST replaces the list; a null or empty
        // selection leaves it empty.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                photoList.clear();
                if (selectList != null && selectList.size() > 0) {
                    photoList.addAll(selectList);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
