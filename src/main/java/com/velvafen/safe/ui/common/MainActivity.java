/*
 * Hosts four pages in a swipe pager driven by a bottom tab bar, shows a spinning album cover while
 * audio plays, and offers to turn on fingerprint unlock. initUI builds the fragments and views.
 * initListener attaches the tab, cover and player listeners. initData sets up the fingerprint
 * helper, matches the cover to the player's current state and may show the fingerprint guide; it
 * uses views and fragments from initUI, so initUI must run first. Back presses and activity
 * results go to the main page fragment first, and a static reference exposes the latest instance.
 */
package com.velvafen.safe.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.R;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.adapter.ViewPagerAdapter;
import com.velvafen.safe.audio.AudioPlayer;
import com.velvafen.safe.audio.AudioPlayerListener;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.eventbus.OpenFingerEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.ui.audio.AudioPlayerActivity;
import com.velvafen.safe.ui.file.FileFragment;
import com.velvafen.safe.util.CoverLoader;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.view.AlbumCoverView;
import com.velvafen.safe.view.CustomViewPager;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.roughike.bottombar.BottomBar;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    private BottomBar bottomBar;
    private CustomViewPager viewPager;
    private MainFragment mainFragment;
    private MyToolFragment toolFragment;
    private FileFragment fileFragment;
    private ViewPagerAdapter viewPagerAdapter;
    private AlbumCoverView albumCoverView;
    private SetFragment setFragment;
    /**
     * A page's position in this list is the pager index used by selectTab: 0 main, 1 files, 2
     * tools, 3 settings.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.finger_info)
    TextView fingerInfo;
    @BindView(R.id.finger_layout)
    RelativeLayout fingerLayout;
    @BindView(R.id.finger_cancel)
    TextView fingerCancel;
    /**
     * Assigned each time a layout is chosen, so getInstance returns the most recently created
     * MainActivity, or null before any exists.
     */
    private static MainActivity instance;
    private FingerprintIdentify fingerIdentify;
    private AudioPlayerListener coverListener;

    public static void startNewTask(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        instance = this;
        return R.layout.activity_main;
    }

    private void showFingerGuide() {
        // lunch_finger defaults to true, so the guide is offered at most once. The flag is cleared
        // after the first check, whether or not the device supports fingerprints and whether or
        // not the user accepts. Only the confirm button has a callback.
        if (LibSPUtil.getInstance().getBoolean("lunch_finger", true)) {
            if (fingerIdentify.isFingerprintEnable()) {
                UiUtils.showConfirmDialog(activity, "指纹界面", "检测到您的手机支持指纹解锁,是否开启指纹解锁", "不开启", "开启", null, new UiUtils.ClickCallback() {
                    @Override
                    public void onClick() {
                        MainActivity.this.startFingerprintVerify();
                    }
                });
            }
            LibSPUtil.getInstance().put("lunch_finger", false);
        }
    }

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        startWithFlags(activity, intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the main page can check whether the result belongs to its storage
        // permission request and, if so, repeat its check.
        mainFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initUI() {
        setStatusBar(R.color.bg_gray, true);
        MyApplication.getInstance().onMainStart();
        mainFragment = new MainFragment();
        fileFragment = new FileFragment();
        toolFragment = new MyToolFragment();
        setFragment = new SetFragment();
        fragments.add(mainFragment);
        fragments.add(fileFragment);
        fragments.add(toolFragment);
        fragments.add(setFragment);

        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setItems(R.xml.tab_menu);

        albumCoverView = findViewById(R.id.album_cover_view);
        albumCoverView.setShowNeedle(false);

        viewPager = findViewById(R.id.view_pager);
        // A limit equal to the page count, 4 here, keeps every page alive when it is swiped away,
        // so the fragments keep their state between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
    }


    @Override
    protected void initListener() {
        bottomBar.setOnTabSelectListener(tabId -> selectTab(tabId));

        albumCoverView.setOnClickListener(view -> onAlbumCoverClick(view));

        // The cover appears and spins when a track resumes and is hidden on pause; the other
        // callbacks are left empty. onDestroy removes the listener.
        AudioPlayer.getInstance().addListener(coverListener = new AudioPlayerListener() {
            @Override
            public void onPlaybackResumed() {
                // The cover is shown only when the player reports a current file. A resume without
                // one leaves the cover as it was.
                FileInfo fileInfo = AudioPlayer.getInstance().getCurrentFile();
                if (fileInfo != null) {
                    albumCoverView.setVisibility(View.VISIBLE);
                    albumCoverView.start();
                    albumCoverView.setCoverBitmap(CoverLoader.getInstance().getThumbCover(fileInfo));
                }
            }

            @Override
            public void onTrackChanged(FileInfo fileInfo) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onPlaybackPaused() {
                albumCoverView.setVisibility(View.GONE);
                albumCoverView.stop();
            }
        });

        fingerCancel.setOnClickListener(view -> onFingerCancelClick(view));
    }

    private void onFingerCancelClick(View view) {
        fingerLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The helper must exist before showFingerGuide below calls isFingerprintEnable, and before
        // startFingerprintVerify uses it.
        fingerIdentify = new FingerprintIdentify(this);
        fingerIdentify.setSupportAndroidL(true);
        fingerIdentify.init();

        FileInfo fileInfo = AudioPlayer.getInstance().getCurrentFile();
        // A track that is loaded but paused leaves the cover hidden, which matches the hidden
        // state set in onPlaybackPaused.
        if (fileInfo != null && AudioPlayer.getInstance().isPlaying()) {
            albumCoverView.setVisibility(View.VISIBLE);
            albumCoverView.start();
            albumCoverView.setCoverBitmap(CoverLoader.getInstance().getThumbCover(fileInfo));
        }

        // The guide is only considered once at least one file is stored, so lunch_finger stays set
        // until the user has files.
        if (FileRepository.getInstance().getFileCount() > 0) {
            showFingerGuide();
        }
        LibUIHelper.showUpdateDialog(activity);
    }


    private void onAlbumCoverClick(View view) {
        AudioPlayerActivity.lunch(activity);
    }


    /**
     * Any tab id other than the first three falls through to page 3, the settings page.
     */
    private void selectTab(int tabId) {
        if (tabId == R.id.tab_recents) {
            viewPager.setCurrentItem(0);
        } else if (tabId == R.id.tab_favorites) {
            viewPager.setCurrentItem(1);
        } else if (tabId == R.id.tab_nearby) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(3);
        }
    }

    @Override
    public void onBackPressed() {
        // The main page gets the first chance. If it was in modify mode, it leaves that mode and
        // the back press goes no further.
        if (!mainFragment.handleBackPressed()) {
            backPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops the shared player from calling into this destroyed
        // activity's views.
        AudioPlayer.getInstance().removeListener(coverListener);
        albumCoverView.stop();
        super.onDestroy();
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Shows the overlay and starts matching. Success hides the overlay, stores open_finger as true
     * and password_pose as false, and posts OpenFingerEvent. A failure or a locked device only
     * hides the overlay. A mismatch keeps it open and shakes the message so the user can try
     * again.
     */
    public void startFingerprintVerify() {
        fingerInfo.setText("请验证指纹");
        fingerLayout.setVisibility(View.VISIBLE);
        fingerIdentify.startIdentify(10, new com.wei.android.lib.fingerprintidentify.base.BaseFingerprint.IdentifyListener() {
            @Override
            public void onSucceed() {
                fingerInfo.setText("验证成功");
                fingerLayout.setVisibility(View.GONE);

                LibSPUtil.getInstance().put("open_finger", true);
                LibSPUtil.getInstance().put("password_pose", false);
                MainActivity.this.showToast("指纹解锁开启");
                EventBus.getDefault().post(new OpenFingerEvent());
            }

            @Override
            public void onFailed(boolean byUser) {
                fingerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                fingerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNotMatch(int failCount) {
                fingerInfo.setText("指纹不匹配");
                LibUIHelper.showShakeAnim(activity, fingerInfo, null);
            }
        });
    }

    public void refreshData() {
        // mainFragment is null until initUI has run, so an earlier call does nothing.
        if (mainFragment != null) {
            mainFragment.getData();
        }
    }
}
