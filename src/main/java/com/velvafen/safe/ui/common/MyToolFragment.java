/*
 * Fragment that only hosts the library's ToolFragment in its R.id.container, added through the
 * child fragment manager when the UI is built.
 */
package com.velvafen.safe.ui.common;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.velvafen.safe.ui.BaseFragment;
import com.velvafen.safe.R;
import com.selsaria.tool.fragment.ToolFragment;

public class MyToolFragment extends BaseFragment {
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected void initUI(View view) {
        // The child manager ties the nested fragment to this fragment's lifecycle instead of the
        // activity's.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.container, new ToolFragment());
        transaction.commit();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_tool;
    }

}
