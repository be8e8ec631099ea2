/*
 * Shows a screen that recommends related apps as a swipeable pager of cards, with a dock of app
 * icons under it. initOriginalData builds one Card per app and leaves out the card whose package
 * matches the running app. fetchData repeats those cards in batches of 30. updateAppAdapter then
 * appends each batch to both the pager adapter and the dock adapter, and re-reads mCardList from
 * the pager adapter. Every page change, whether from a swipe, a dock selection or the rocket
 * button, runs through onAppPagerChange. That method moves the dock highlight, shows or hides the
 * rocket button, and animates the background from mPreColor to the new card's color.
 */
package com.selsaria.tool.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.selsaria.tool.Interface.IRhythmItemListener;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.adapter.CardPagerAdapter;
import com.selsaria.tool.adapter.RhythmAdapter;
import com.selsaria.tool.bean.Card;
import com.selsaria.tool.util.AnimatorUtils;
import com.selsaria.tool.view.RhythmLayout;
import com.selsaria.tool.view.ViewPagerScroller;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends LibActivity {

    private RhythmLayout mRhythmLayout;    // Rhythm box in the bottom of app card
    private RhythmAdapter mRhythmAdapter;   // Rhythm adapter
    private ViewPager mViewPager;   // ViewPager
    private CardPagerAdapter mCardPagerAdapter;   // Fragment PagerAdapter
    /**
     * Replaced by the pager adapter's list after each load, so its indexes match page positions;
     * onAppPagerChange reads it by position.
     */
    private List<Card> mCardList = new ArrayList<>(); // Store current card data
    /**
     * Filled once by initOriginalData; fetchData adds these same Card objects again and again, so
     * several pages share one Card instance.
     */
    private List<Card> originalList = new ArrayList<>();// Store original icon and app data
    private static final String PKG_SYN = "com.velvafen.syn";//换机同步助手
    private static final String PKG_SPEED = "com.selsaria.speed";//网络测速大师
    private static final String PKG_SAFE = "com.velvafen.safe";//隐私文件保险箱
    private static final String PKG_READ = "com.selsaria.bookreader";//阅读神器
    private static final String PKG_LOVE = "com.velvafen.love";//情侣恋爱笔记
    private static final String PKG_BIRTHDAY = "com.dadawh.birthday";//生日提醒管家
    private static final String PKG_BABY = "com.dadawh.baby";//育儿宝宝相册
    private static final String PKG_RECORD = "com.selsaria.record";//录屏高手
    private static final String PKG_CONTACT = "com.velvafen.contact";
    private static final String PKG_WALLPAPER = "com.velvafen.wallpaper";//壁纸神器
    private static final String PKG_LOCK = "com.selsaria.lockscreen";//锁屏大全
    private static final String PKG_BACKUP = "com.velvafen.backup";
    private static final String PKG_ALARM = "com.dadawh.alarm";
    /**
     * Holds a color resource id rather than a color value; it is resolved through
     * getResources().getColor() when animating.
     */
    private int mPreColor; // Previous backgrount color id, for switch animation
    private View mMainView; // To change background color while switching app card
    private ImageButton rocketBtn;  // Rocket button, for fast scroll to first page
    private ImageButton backBtn;    // Return button
    private boolean mHasNext = true;    // Whether more data can be loaded

    /**
     * Lunch function of the activity
     *
     * @param context Activity context
     */
    public static void lunch(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, RecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_recommend_act_main;
    }

    @Override
    protected void initUI() {
        // Initializes the FileDownloader library with this activity before any views are set up.
        FileDownloader.setup(this);
        mMainView = findViewById(R.id.main_view);
        backBtn = findViewById(R.id.btn_back);
        rocketBtn = findViewById(R.id.btn_rocket_to_head);
        mRhythmLayout = findViewById(R.id.box_rhythm);
        mViewPager = findViewById(R.id.pager);
        // The page scroll duration and the dock's scroll start delay are both 400 ms.
        setViewPagerScrollSpeed(mViewPager, 400);
        mRhythmLayout.setScrollRhythmStartDelayTime(400);
        RelativeLayout.LayoutParams viewPagerParams =
                (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // The dock is one item width plus a 10dp gap tall. For example, an item width of 60px at
        // density 2.0 gives a 20px gap and an 80px container, and the pager's bottom margin is set
        // to the same 80px so it ends where the dock starts.
        int rhythmItemWidth = (int) mRhythmLayout.getRhythmItemWidth();
        int interval = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        int rhythmContainerHeight = rhythmItemWidth + interval;
        mRhythmLayout.getLayoutParams().height = rhythmContainerHeight;
        viewPagerParams.bottomMargin = rhythmContainerHeight;
    }

    @Override
    protected void initData() {
        // Order matters: originalList must be filled before fetchData reads it, and
        // onAppPagerChange(0) reads mCardList.get(0), so at least one card must have been loaded
        // by then.
        initOriginalData();
        fetchData();
        onAppPagerChange(0);
    }

    @Override
    protected void initListener() {
        mRhythmLayout.setRhythmListener(rhythmItemListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        rocketBtn.setOnClickListener(view -> scrollToFirstPage(view));
        backBtn.setOnClickListener(view -> onBackBtnClick(view));
    }

    private void addCardIconsToDock(List<Card> list) {
        // The first batch creates the dock adapter with the list; later batches append to that
        // adapter and refresh it.
        if (mRhythmAdapter == null) {
            resetRhythmLayout(list);
        } else {
            mRhythmAdapter.addCardList(list);
            mRhythmAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Initializer for original icon & card data
     */
    private void initOriginalData() {
        // The sync card is hidden when the host package is PKG_SYN, PKG_CONTACT or PKG_BACKUP;
        // each later card is hidden only when the host package equals its own.
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_SYN)&&!LibHelper.getAppContext().getPackageName().equals(PKG_CONTACT)&&!LibHelper.getAppContext().getPackageName().equals(PKG_BACKUP)) {
            Card card1 = new Card();
            card1.setTitle("换机同步助手");
            card1.setSubTitle("手机资料同步神器");
            String digest = "还在为换机后资料难转移，甚至资料丢失而苦恼吗？不妨试试换机同步助手，支持联系人、APP、短信、照片等资料一键备份还原，轻松松松换手机，是手机换机同步的必备神器";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_syn);
            card1.setCover(R.drawable.lib_recommend_cover_syn);
            card1.setIcon(R.drawable.lib_recommend_icon_syn);
            card1.setPkgName(PKG_SYN);
            originalList.add(card1);
        }
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_SPEED)){
            Card card1 = new Card();
            card1.setTitle("网络测速大师");
            card1.setSubTitle("宽带测速工具");
            String digest = "新装带宽网速怎么查看？宽带被蹭怎么办？网络测速大师是一款专业的网络测速工具,帮您快速测试当前网络速度，查看当前带宽，分析当前网络状况。";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_speed);
            card1.setCover(R.drawable.lib_recommend_cover_speed);
            card1.setIcon(R.drawable.lib_recommend_icon_speed);
            card1.setPkgName(PKG_SPEED);
            originalList.add(card1);
        }
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_SAFE)){
            Card card1 = new Card();
            card1.setTitle("隐私文件保险箱");
            card1.setSubTitle("文件加密工具");
            String digest = "这是一款强大的手机隐私保护工具，它能快速巧妙的隐藏您不想让他人看见的图片、视频、音频、文本等文件。打造属于您的个人私密空间";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_safe);
            card1.setCover(R.drawable.lib_recommend_cover_safe);
            card1.setPkgName(PKG_SAFE);
            card1.setIcon(R.drawable.lib_recommend_icon_safe);
            originalList.add(card1);
        }
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_READ)){
            Card card1 = new Card();
            card1.setTitle("阅读神器");
            card1.setSubTitle("专注于手机小说阅读");
            String digest = "您是否在寻找一款免费、占用内存小、运行速度快、绿色无广告的全能阅读器？不妨试试阅读神器，支持多种主流格式，免流量听书，是一款安卓的必备阅读工具。";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_read);
            card1.setCover(R.drawable.lib_recommend_cover_read);
            card1.setIcon(R.drawable.lib_recommend_icon_read);
            card1.setPkgName(PKG_READ);
            originalList.add(card1);
        }
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_LOVE)){
            Card card1 = new Card();
            card1.setTitle("情侣恋爱笔记");
            card1.setSubTitle("记录情侣爱恋甜蜜瞬间");
            String digest = "情侣恋爱笔记是一款恋人之间记录和互动工具，集合笔记、纪念日、动态、私聊蜜语、每日想你等贴心功能。是超越QQ情侣空间的情侣新潮体验社区，打造属于情侣之间的专属恋爱空间";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_love);
            card1.setCover(R.drawable.lib_recommend_cover_love);
            card1.setPkgName(PKG_LOVE);
            card1.setIcon(R.drawable.lib_recommend_icon_love);
            originalList.add(card1);
        }
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_BIRTHDAY)){
            Card card1 = new Card();
            card1.setTitle("生日提醒管家");
            card1.setSubTitle("亲友生日记录提醒工具");
            String digest = "专注于生日记录和亲友生日提醒工具,旨在帮你避免遇到忘记父母或其他好友生日的尴尬。也让您在繁忙的工作和生活中，也不会忘记每一个有意义的日子";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_birthday);
            card1.setCover(R.drawable.lib_recommend_cover_birthday);
            card1.setIcon(R.drawable.lib_recommend_icon_birthday);
            card1.setPkgName(PKG_BIRTHDAY);
            originalList.add(card1);
        }
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_BABY)){
            Card card1 = new Card();
            card1.setTitle("育儿宝宝相册");
            card1.setSubTitle("怀孕育儿神器");
            String digest = "这是一款辣妈必备育儿工具,全程记录宝宝成长的美好瞬间，从怀孕到育儿，帮您记录宝宝每一次变化，记录分享每个小美好";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_baby);
            card1.setCover(R.drawable.lib_recommend_cover_baby);
            card1.setIcon(R.drawable.lib_recommend_icon_baby);
            card1.setPkgName(PKG_BABY);
            originalList.add(card1);
        }
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_RECORD)){
            Card card1 = new Card();
            card1.setTitle("录屏高手");
            card1.setSubTitle("专业屏幕录制工具");
            String digest = "一款强大的手机屏幕录制工具。它体积小巧无广告，轻松录制高清流畅的手机视频。游戏的精彩瞬间，软件的操作流程一键录制，还有强大的编辑功能哦";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_record);
            card1.setCover(R.drawable.lib_recommend_cover_record);
            card1.setIcon(R.drawable.lib_recommend_icon_reord);
            card1.setPkgName(PKG_RECORD);
            originalList.add(card1);
        }
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_WALLPAPER)){
            Card card1 = new Card();
            card1.setTitle("壁纸神器");
            card1.setSubTitle("超全壁纸分类");
            String digest = "一款专业壁纸应用，精选美女、动漫、游戏、明星、风景、世界杯、花卉、建筑、星空、沙漠、海洋、萌宠、美食等多种高品质壁纸主题。是手机必备的美化神器";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_wallpaper);
            card1.setPkgName(PKG_WALLPAPER);
            card1.setCover(R.drawable.lib_recommend_cover_wallpaper);
            card1.setIcon(R.drawable.lib_recommend_icon_wallpaper);
            originalList.add(card1);
        }
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_LOCK)){
            Card card1 = new Card();
            card1.setTitle("锁屏大全");
            card1.setSubTitle("炫酷个性DIY锁屏");
            String digest = "一款好玩有趣的锁屏。集合刷脸、声控、指纹、手势、密码、滑屏等多种解锁方式，支持DIY锁屏。更有应用锁，锁屏小工具，抢红包助手等功能。是手机装逼美化的必备神器";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_lock);
            card1.setCover(R.drawable.lib_recommend_cover_lock);
            card1.setIcon(R.drawable.lib_recommend_icon_lock);
            card1.setPkgName(PKG_LOCK);
            originalList.add(card1);
        }

        // Same pattern as the cards above, skipped only when the host app is PKG_ALARM.
        if (!LibHelper.getAppContext().getPackageName().equals(PKG_ALARM)) {
            Card card1 = new Card();
            card1.setTitle("咚咚天气闹钟");
            card1.setSubTitle("日常提醒备忘工具");
            String digest = "这是一款集闹钟、备忘、日历、天气、电影提醒、生日管家、联系人同步等日常生活提醒于一体的高规格提醒备忘工具，一站式的生活管家，从此不用再为到处找各种软件而烦恼。";
            card1.setDigest(digest);
            card1.setBackgroundRes(R.color.recommend_alarm);
            card1.setCover(R.drawable.lib_recommend_cover_alrm);
            card1.setPkgName(PKG_ALARM);
            card1.setIcon(R.drawable.lib_recommend_icon_alrm);
            originalList.add(card1);
        }
    }

    /**
     * Call this method to fetch data for dock view and card view
     */
    private void fetchData() {
        // Set data
        List<Card> list = new ArrayList<>();
        // With every card filtered out there is nothing to page through, so no adapter is created.
        if (originalList.size() == 0) {
            return;
        }
        // Repeat the original cards to fill 30 pages
        for (int i = 0; i < 6 * 5; ++i) {
            // Each batch restarts at card 0. For example, with 10 cards, pages 0–9, 10–19 and
            // 20–29 each repeat the full set; with 11 cards, the last entry (i = 29) is card 29 %
            // 11 = 7.
            int index = i % originalList.size();
            list.add(originalList.get(index));
        }
        // Set on the first load only: the first onAppPagerChange(0) then animates from this card's
        // color to itself, with no visible jump; later loads keep the color of the page shown.
        if (mCardList.isEmpty()) {
            mPreColor = list.get(0).getBackgroundRes();
        }
        // Hands the 30-card batch to both the pager and the dock.
        updateAppAdapter(list);
    }

    /**
     * Callback of rhythm listener
     */
    private IRhythmItemListener rhythmItemListener = new IRhythmItemListener() {

        @Override
        public void onRhythmItemChanged(int position) {
        }

        @Override
        public void onStartSwipe() {
        }

        @Override
        public void onSelected(int index) {
            // Switch page after a short delay
            new Handler().postDelayed(() -> {
                switchToPage(index);
            }, 100);
        }

        /**
         * Switch to designated App Card page
         *
         * @param position Page position
         */
        private void switchToPage(final int position) {
            // When this changes the page, the pager fires onPageSelected, which brings the dock,
            // rocket button and background in line through onAppPagerChange.
            mViewPager.setCurrentItem(position);
        }
    };

    /**
     * Call this method while App Page changed to do some change
     *
     * @param position Current App Page position
     */
    private void onAppPagerChange(int position) {
        // Change tiny navigation
        mRhythmLayout.showRhythmAtPosition(position);
        // Control appearance of scroll to first page button
        toggleRocketBtn(position);
        // Change background color
        int currentColor = mCardList.get(position).getBackgroundRes();
        AnimatorUtils.showBackgroundColorAnimation(mMainView,
                getResources().getColor(mPreColor),
                getResources().getColor(currentColor),
                400);
        mPreColor = currentColor;
        // The status bar gets the same color resource as the new background.
        setStatusBar(currentColor, false);
    }

    /**
     * OnPageChangeListener of App cards
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            onAppPagerChange(position);
            // With 30 cards, positions 21 to 29 trigger another batch. The list then holds 60
            // cards, so the threshold moves to position 51 and loading keeps ahead of the user.
            if (mHasNext && position > mCardList.size() - 10) {
                // Load new data should go to here
                fetchData();
            }
        }

    };

    /**
     * Reset the rhythm layout with the given icons
     *
     * @param iconList Icon data to set
     */
    private void resetRhythmLayout(List<Card> iconList) {
        // Use an empty list for null
        if (iconList == null) {
            // A null list becomes an empty one, so the adapter always gets a list.
            iconList = new ArrayList<>();
        }
        // Reset
        mRhythmAdapter = new RhythmAdapter(this, mRhythmLayout, iconList);
        mRhythmLayout.setAdapter(mRhythmAdapter);
    }

    /**
     * Change the scrolling speed of ViewPager
     *
     * @param viewPager ViewPager to changes
     * @param millis    Assume scroll screen cost millis milliseconds
     */
    private void setViewPagerScrollSpeed(final ViewPager viewPager, int millis) {
        try {
            // Reflection swaps ViewPager's private mScroller for a ViewPagerScroller with a mild
            // overshoot (tension 0.6) and gives it millis as its duration. If the field is missing
            // or inaccessible, the stack trace is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            final ViewPagerScroller scroller = new ViewPagerScroller(viewPager
                    .getContext(), new OvershootInterpolator(0.6f));
            field.set(viewPager, scroller);
            scroller.setDuration(millis);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggle scroll page to top button
     *
     * @param position Current page position
     */
    private void toggleRocketBtn(int position) {
        // Control appearance of rocket button
        if (position > 1) {
            if (rocketBtn.getVisibility() == View.GONE) {
                rocketBtn.setVisibility(View.VISIBLE);
                AnimatorUtils.animViewFadeIn(rocketBtn);
            }
        } else if (rocketBtn.getVisibility() == View.VISIBLE) {
            AnimatorUtils.animViewFadeOut(rocketBtn).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The button is set to GONE only after the fade ends, so it stays drawn while
                    // it fades out.
                    rocketBtn.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    /**
     * Change adapter to update data
     *
     * @param cardList App card data list
     */
    private void updateAppAdapter(List<Card> cardList) {
        // An empty batch leaves both adapters untouched and only repaints the background with the
        // previous color.
        if (cardList.isEmpty()) {
            mMainView.setBackgroundColor(getResources().getColor(mPreColor));
            return;
        }
        // The page count before this batch; 0 marks the first load and any other value marks an
        // append.
        int originSize = mCardList.size();
        if (mCardPagerAdapter == null) {
            mCardPagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cardList);
            mViewPager.setAdapter(mCardPagerAdapter);
        } else {
            mCardPagerAdapter.addCardList(cardList);
            mCardPagerAdapter.notifyDataSetChanged();
        }
        // Change the data of the icon dock
        addCardIconsToDock(cardList);
        // Re-read from the adapter so mCardList includes the cards just appended before
        // onAppPagerChange indexes it.
        mCardList = mCardPagerAdapter.getCardList();
        // Little tricks  to notify app card page changed from adapter data change
        if (mViewPager.getCurrentItem() == originSize - 1) {
            // Mean that here is the last page
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        } else if (originSize == 0) {
            // The first load opens on the first page; later loads leave the current page alone.
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Scroll page to top
     *
     * @param view Rocket button view
     */
    private void scrollToFirstPage(View view) {
        // Smoothly scrolls to page 0; the resulting onPageSelected then fades out the rocket
        // button.
        mViewPager.setCurrentItem(0, true);
    }

    /**
     * Return button on click event
     *
     * @param view Back button view
     */
    private void onBackBtnClick(View view) {
        // Closes this screen and returns to the activity that launched it.
        finish();
    }

}
