/*
 * Full-screen viewer that pages through a list of images by swiping. lunch puts the list and the
 * start index into the intent. initData reads them back, builds one fragment per file, gives the
 * fragments to a pager adapter, jumps to the start page and titles it with that file's name. The
 * page listener then keeps position and the title in step as the user swipes. initData uses the
 * pager that initUI looks up.
 */
package com.selsaria.tool.safe;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.velvafen.safe.adapter.ViewPagerAdapter;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.velvafen.safe.view.MutipleTouchViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LibPhotoViewActivity extends LibActivity {

    private List<LibFileInfo> fileInfoList = new ArrayList<>();
    private MutipleTouchViewPager viewpager;
    private LinearLayout actionBar;
    private int position;
    public static String ENCRYPT_INFO = "encrypt_info";
    public static String POSITION = "position";
    private ViewPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();

    public static void lunch(Activity activity, List<LibFileInfo> fileInfoList, int position) {
        Intent intent = new Intent();
        intent.putExtra(POSITION, position);
        // The cast only satisfies the compiler. At runtime the list object itself must be
        // Serializable, as an ArrayList is.
        intent.putExtra(ENCRYPT_INFO, (Serializable) fileInfoList);
        intent.setClass(activity, LibPhotoViewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        fileInfoList = (List<LibFileInfo>) getIntent().getSerializableExtra(ENCRYPT_INFO);
        // With no position extra the viewer starts at 0.
        position = getIntent().getIntExtra(POSITION, 0);
        // Every fragment is built up front, so a 40-photo list creates 40 fragments before the
        // first page shows.
        for (LibFileInfo libFileInfo : fileInfoList) {
            fragments.add(LibPhotoViewFragment.lunch(libFileInfo));
        }
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(position);
        // An empty list, or a position outside 0..size-1, makes get throw here.
        setActionTitle(fileInfoList.get(position).getName());
    }

    @Override
    protected void initListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page indexes match fileInfoList indexes, because the fragments were added in
                // list order.
                LibPhotoViewActivity.this.position = position;
                setActionTitle(fileInfoList.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initUI() {
        // Placeholder title. initData replaces it with the current file's name.
        setActionTitle("图片");
        transparentStatusBar(R.id.top_view, true);
        viewpager = findViewById(R.id.viewpager);
        actionBar = findViewById(R.id.action_bar);
        viewToolBar.setBackgroundColor(getResources().getColor(R.color.white));
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_photo_view;
    }
}
