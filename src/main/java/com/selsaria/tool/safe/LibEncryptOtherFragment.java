/*
 * Lists the encrypted files returned by LibEncryptDAO.getOther in a vertical list with sticky
 * per-channel headers. The adapter shares the base fragment's data and choose lists, so the
 * fragment and the adapter see one selection. getData refills data and then calls refresh, because
 * this adapter keeps its own copy of the items.
 */
package com.selsaria.tool.safe;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.db.LibEncryptDAO;
import com.velvafen.safe.view.index.StickyRecyclerHeadersDecoration;

import java.util.List;

public class LibEncryptOtherFragment extends LibBaseFileFragment {

    public static LibEncryptOtherFragment lunch() {
        LibEncryptOtherFragment fragment = new LibEncryptOtherFragment();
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
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        fileExactAdapter = new LibEncryptOtherAdapter(activity, data, choose);
        recyclerView.setAdapter(fileExactAdapter);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(fileExactAdapter);
        recyclerView.addItemDecoration(headersDecor);
        // The header decoration keeps header views between frames, so it is told to drop them on
        // every full-data change, such as the notifyDataSetChanged fired by refresh.
        fileExactAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        fileExactAdapter.setModifyState(false);
        recyclerView.setAdapter(fileExactAdapter);
    }

    /**
     * Clears data first, so a null or empty result leaves the list empty. This needs initUI to
     * have created fileExactAdapter before it runs.
     */
    public void getData() {
        List<LibFileInfo> list = LibEncryptDAO.getInstance().getOther();
        data.clear();
        if (list != null && list.size() > 0) {
            data.addAll(list);
        }
        fileExactAdapter.refresh();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_fg_encrypt_file;
    }
}
