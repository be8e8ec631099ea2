/*
 * Shows the user agreement as plain text. The agreement template from LibContact has every match
 * of a fixed pattern replaced with the app name, and the heading is the app name followed by
 * "用户协议".
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.util.LibContact;

public class LibProtocolActivity extends LibActivity {
    private TextView title;
    private TextView tvContent;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibProtocolActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        // replaceAll treats its first argument as a regular expression, so every match in the
        // template is replaced, not just the first one.
        String protocol = LibContact.PROTOCOL.replaceAll("\\\u6d4b\u8bd5", LibHelper.getAppName());
        tvContent.setText(protocol);
        title.setText(LibHelper.getAppName() + "用户协议");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUI() {
        setActionTitle("服务协议");
        setToolBar(R.color.white, true);

        // Both views must be found here, since initData writes to them.
        tvContent = findViewById(R.id.content);
        title = findViewById(R.id.tv_title);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_protocol;
    }
}
