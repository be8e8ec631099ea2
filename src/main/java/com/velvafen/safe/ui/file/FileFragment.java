/*
 * Shows the file categories as a three-column grid, with a header holding the all-files and Wi-Fi
 * transfer buttons and a 10 dp spacer footer. initData fills typeList with five numbered
 * categories, the download and WeChat folders, and one folder entry for each listed browser that
 * is installed. It then hands the list to FileFragmentAdapter, which decides where each tap goes.
 * initListener reads headerView, so it depends on initUI having inflated it first.
 */
package com.velvafen.safe.ui.file;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.FileFragmentType;
import com.velvafen.safe.ui.BaseFragment;
import com.velvafen.safe.ui.common.WifiTransferActivity;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public
class FileFragment
        extends BaseFragment
{

    @BindView (R.id.list)
    SwipeRecyclerView recyclerView;
    private FileFragmentAdapter  adapter;
    /**
     * Grid order follows insertion order here; the numeric ids 1 to 5 are what FileFragmentAdapter
     * switches on.
     */
    private List<FileFragmentType> typeList = new ArrayList<> ();
    /**
     * Inflated in initUI and read in initListener to wire the two header buttons.
     */
    private View                     headerView;


    private
    void openAllFiles(View v)
    {
        // Opens the all-files screen with no preset argument.
        FileAllActivity.launch (baseActivity, null);
    }


    private
    void openWifiTransfer(View v)
    {
        // Launches the Wi-Fi transfer screen from the header button.
        WifiTransferActivity.lunch (baseActivity);
    }


    @Override
    protected
    void initData()
    {
        // 初始化种类。
        typeList.add (new FileFragmentType (1, R.drawable.btn_type_video, "视频"));
        typeList.add (new FileFragmentType (2, R.drawable.btn_type_photo, "图片"));
        typeList.add (new FileFragmentType (3, R.drawable.btn_type_audio, "音频"));
        typeList.add (new FileFragmentType (4, R.drawable.btn_type_txt, "文本"));
        typeList.add (new FileFragmentType (5, R.drawable.btn_type_doc, "办公"));

        // These entries use the constructor that takes a folder path from LibConfig in place of a
        // numeric id.
        typeList.add (new FileFragmentType (R.drawable.btn_type_download, "下载", LibConfig.SYSTEM_DOWNLOAD));
        typeList.add (new FileFragmentType (R.drawable.btn_type_wechat, "微信", LibConfig.WX_PATH));
        // Each browser folder is added only when its package is installed. The grid therefore
        // holds 7 to 12 tiles: 5 categories, 2 folders and up to 5 browsers.
        if (LibMiscUtils.isInstallApp ("com.tencent.mtt")){
            typeList.add (new FileFragmentType (R.drawable.btn_type_under_download_qq, "QQ浏览器", LibConfig.BROWSER_QQ_PATH));
        }
        if (LibMiscUtils.isInstallApp ("com.ijinshan.browser_fast")){
            typeList.add (new FileFragmentType (R.drawable.btn_type_under_download_ls, "猎豹浏览器", LibConfig.BROWSER_LB_PATH));
        }
        if (LibMiscUtils.isInstallApp ("com.qihoo.browser")){
            typeList.add (new FileFragmentType (R.drawable.btn_type_under_download_360, "360浏览器", LibConfig.BROWSER_360_PATH));
        }
        if (LibMiscUtils.isInstallApp ("com.mx.browser")){
            typeList.add (new FileFragmentType (R.drawable.btn_type_under_download_mx, "遨游浏览器", LibConfig.BROWSER_MX_PATH));
        }
        if (LibMiscUtils.isInstallApp ("com.qihoo.contents")){
            typeList.add (new FileFragmentType (R.drawable.btn_type_under_download_360_jisu, "360极速浏览器", LibConfig.BROWSER_360lite_PATH));
        }
        // With three columns, the minimum of 7 tiles fills three rows.
        recyclerView.setLayoutManager (new GridLayoutManager (baseActivity, 3));
        adapter = new FileFragmentAdapter (baseActivity, typeList, R.layout.file_fragment_item);
        recyclerView.setAdapter (adapter);
    }


    @Override
    protected
    void initListener(View v)
    {
        headerView.findViewById (R.id.all).setOnClickListener (view -> openAllFiles (view));
        headerView.findViewById (R.id.wifi_connect).setOnClickListener (view -> openWifiTransfer (view));
    }


    @Override
    protected
    void initUI(View v)
    {
        // Inflated without a parent because SwipeRecyclerView attaches it as a header view.
        headerView = LayoutInflater.from (baseActivity).inflate (R.layout.file_fragment_head, null);
        recyclerView.addHeaderView (headerView);
        View  footView = new View (baseActivity);
        // A full-width, 10 dp tall blank view used only as bottom spacing.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams (RecyclerView.LayoutParams.MATCH_PARENT, UiUtils.dpToPx (10));
        footView.setLayoutParams (layoutParams);
        recyclerView.addFooterView (footView);
        // The banner helper receives this fragment's root view.
        adBannerUtil = AdBannerUtil.getAdBannerUtil (baseActivity, v);
    }


    @Override
    protected
    int setContentLayout()
    {
        return R.layout.fragment_file;
    }
}
