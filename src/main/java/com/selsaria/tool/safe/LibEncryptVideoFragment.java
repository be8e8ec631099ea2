/*
 * Shows the encrypted videos returned by LibEncryptDAO.getVideo in a plain vertical list. A
 * LibVideoAdapter is bound to the base fragment's shared data and choose lists and starts outside
 * selection mode.
 */
package com.selsaria.tool.safe;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selsaria.tool.R;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.db.LibEncryptDAO;

import java.util.List;

public class LibEncryptVideoFragment extends LibBaseFileFragment {

    public static LibEncryptVideoFragment lunch() {
        LibEncryptVideoFragment fragment = new LibEncryptVideoFragment();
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
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is handed the fragment's own data and choose lists, so changes made in place
        // here reach it without copying.
        baseFileAdapter = new LibVideoAdapter(activity, data, choose, R.layout.lib_item_video_list);
        baseFileAdapter.setModifyState(false);
        recyclerView.setAdapter(baseFileAdapter);
    }

    /**
     * Replaces the contents of the shared data list in place; a null or empty DAO result leaves
     * the list empty before the adapter is notified.
     */
    public void getData() {
        List<LibFileInfo> list = LibEncryptDAO.getInstance().getVideo();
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
