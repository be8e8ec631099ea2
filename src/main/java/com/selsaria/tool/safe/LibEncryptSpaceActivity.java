/*
 * Hosts the encrypted-file space: a pager of video, photo and other fragments under a tab strip, a
 * floating button that opens the file manager, and a bottom menu for select all, delete and
 * restore. Each bottom-menu action is forwarded to currentFragment, which follows the selected
 * page. setModifyState switches the whole screen between browsing and selection mode, turning off
 * paging and hiding the floating button while items are being selected, so the current fragment
 * cannot change mid-selection.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.github.clans.fab.FloatingActionButton;
import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.velvafen.safe.adapter.ViewPagerAdapter;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.velvafen.safe.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class LibEncryptSpaceActivity extends LibActivity {
    private FloatingActionButton fab;
    private CustomViewPager vp;
    private SlidingTabLayout tab;
    /**
     * Tab titles are matched to pages by index, so their order must follow the order in which
     * fragments are added in initUI.
     */
    private String[] mTitles = {"视频", "图片", "其他"};
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter adapter;
    private LibEncryptVideoFragment videoFragment;
    private LibEncryptPhotoFragment photoFragment;
    private LibEncryptOtherFragment otherFragment;
    private boolean modifyState = false;
    private LibBottomMenuView bottom;
    private LibBaseFileFragment currentFragment;

    private void openFileManager(View v) {
        LibFileManagerActivity.lunch(activity);
    }

    /**
     * Only VIP users get in. With needPassword, a saved password sends the user to the lock
     * screen, and no saved password sends them to registration. Without needPassword the space
     * opens directly, and non-VIP users see the limit dialog instead.
     */
    public static void lunch(Activity activity, boolean needPassword) {
        if (LibLoginUtil.isVip()) {
            if (needPassword) {
                String password = LibSPUtil.getInstance().getString("safe_pass_word");
                if (StringUtil.isNotEmpty(password)) {
                    LibPasswordLockActivity.lunch(activity);
                } else {
                    LibPasswordRegisterActivity.lunch(activity);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, LibEncryptSpaceActivity.class);
                activity.startActivity(intent);
            }
        } else {
            LibUIHelper.showUnLimitDialog(activity, "文件保险箱");
        }

    }

    @Override
    protected void initData() {
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    protected void initListener() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the forwarding target in step with the pager; the cast needs every page to
                // be a LibBaseFileFragment.
                currentFragment = (LibBaseFileFragment) fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bottom.setAllClick(() -> selectAll());
        bottom.setDeleteClick(() -> deleteSelected());
        bottom.setEncryptRestoreClick(() -> restoreSelected());
        fab.setOnClickListener(v -> openFileManager(v));
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        setActionTitle(StringUtil.EMPTY);
        setRightIcon(R.drawable.icon_ab_rest);
        tab = findViewById(R.id.tab);
        vp = findViewById(R.id.vp);
        fab = findViewById(R.id.fab);
        bottom = findViewById(R.id.bottom);
        videoFragment = LibEncryptVideoFragment.lunch();
        photoFragment = LibEncryptPhotoFragment.lunch();
        otherFragment = LibEncryptOtherFragment.lunch();
        // Set by hand because the page listener fires only on a change, and the pager starts on
        // index 0, the video page.
        currentFragment = videoFragment;
        fragments.add(videoFragment);
        fragments.add(photoFragment);
        fragments.add(otherFragment);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setIsPagingEnabled(true);
        vp.setAdapter(adapter);
        // The limit equals the page count, 3, so all fragments stay alive and currentFragment
        // always has its views and adapter.
        vp.setOffscreenPageLimit(fragments.size());
        tab.setViewPager(vp, mTitles);
        vp.setCurrentItem(0);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        LibPasswordResetActivity.lunch(activity);
    }

    @Override
    public void onRightTextClick(View v) {
        super.onRightTextClick(v);
        setModifyState(false, null);
    }

    private void selectAll() {
        currentFragment.allClick();

    }

    private void deleteSelected() {
        currentFragment.deleteClick();
    }

    private void restoreSelected() {
        currentFragment.restoreClick();
    }

    /**
     * Acts only when the state really changes, so a second long press while already in selection
     * mode is ignored. info is passed on to the current fragment, and the right action switches
     * between the cancel text and the reset icon.
     */
    public void setModifyState(boolean state, LibFileInfo info) {
        if (modifyState != state) {
            modifyState = state;
            bottom.showGoneMenu(modifyState);
            vp.setIsPagingEnabled(!modifyState);
            fab.setVisibility(modifyState ? View.GONE : View.VISIBLE);
            currentFragment.setModifyState(state, info);
            setRightText(modifyState ? "取消" : null);
            setRightIcon(modifyState ? 0 : R.drawable.icon_ab_rest);
            setCheckAllSate();
        }
    }

    public void setCheckAllSate() {
        // True only for a non-empty selection that covers every item. For example, 0 of 0 gives
        // false, 3 of 5 gives false and 5 of 5 gives true.
        boolean isAll = currentFragment.choose.size() > 0 && currentFragment.choose.size() == currentFragment.data.size();
        bottom.setCheckState(isAll);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_encrpt_space;
    }
}
