/*
 * Displays the fixed text LibContact.PROTOCOL in one text view: initUI finds the view, and
 * initData, which the base class runs after it, sets the text.
 */
package com.selsaria.tool.fragment;

import android.view.View;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.util.LibContact;

public class ProtocolFragment extends LibFragment {

    private TextView tvContent;

    @Override
    protected int setContentLayout() {
        return R.layout.lib_fragment_protocol;
    }

    @Override
    protected void initUI(View view) {
        tvContent = view.findViewById(R.id.content);
    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected void initData() {
        tvContent.setText(LibContact.PROTOCOL);
    }
}
