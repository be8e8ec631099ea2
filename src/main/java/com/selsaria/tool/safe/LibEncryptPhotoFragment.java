/*
 * Shows the encrypted photos returned by LibEncryptDAO.getPhoto in a three-column staggered grid.
 * It uses a LibPhotoAdapter bound to the base fragment's shared data and choose lists, and starts
 * it outside selection mode.
 */
package com.selsaria.tool.safe;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.db.LibEncryptDAO;

import java.util.List;

public class LibEncryptPhotoFragment extends LibBaseFileFragment {

    public static LibEncryptPhotoFragment lunch() {
        LibEncryptPhotoFragment fragment = new LibEncryptPhotoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initListener(View v) {

    }

    @Override
    protected void initUI(View v) {
        super.initUI(v);
        recyclerView = v.findViewById(R.id.recyclerView);
        // Three vertical columns; staggered layout lets photo cells of different heights pack
        // without a fixed row height.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        baseFileAdapter = new LibPhotoAdapter(activity, data, choose, R.layout.lib_item_photo_list);
        baseFileAdapter.setModifyState(false);
        recyclerView.setAdapter(baseFileAdapter);
    }

    /**
     * Fills the shared data list in place, so notifyDataSetChanged alone updates the adapter,
     * which holds the same list. A null or empty result leaves it empty.
     */
    public void getData() {
        List<LibFileInfo> list = LibEncryptDAO.getInstance().getPhoto();
        data.clear();
        if (list != null && list.size() > 0) {
            data.addAll(list);
        }
        baseFileAdapter.notifyDataSetChanged();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_fg_encrypt_file;
    }
}
