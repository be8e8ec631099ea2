package com.velvafen.safe.ui.video;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.view.video.FullScreenIjkVideoView;
import com.velvafen.safe.view.video.FullscreenController;
import com.dueeeke.videoplayer.player.AndroidMediaPlayerFactory;

public class VideoPlayerActivity extends BaseActivity {
    @BindView(R.id.video_view)
    public FullScreenIjkVideoView videoView;

    private FileInfo fileInfo;
    private FullscreenController controller;

    public static void launch(Activity activity, FileInfo fileInfo) {
        Intent intent = new Intent();
        intent.putExtra("file_info", fileInfo);
        intent.setClass(activity, VideoPlayerActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initUI() {
        fileInfo = getIntent().getParcelableExtra("file_info");
        videoView.setFileInfo(fileInfo);
        controller = new FullscreenController(this);
        controller.setTitle(fileInfo.getName());
        AndroidMediaPlayerFactory playerFactory = AndroidMediaPlayerFactory.create(this);
        videoView.setPlayerFactory(playerFactory);
        videoView.setUrl("file://" + fileInfo.getPath());
        videoView.setVideoController(controller);
        videoView.start();
        controller.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving this screen by back depends on the
        // controller.
        controller.handleBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }
}
