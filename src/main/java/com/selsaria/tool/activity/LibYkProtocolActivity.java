/*
 * Shows the user agreement text from LibContact.PROTOCOL. Before display, one placeholder text is
 * swapped for the app name and one company text is swapped for another. The heading is the app
 * name followed by the agreement label.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.util.LibContact;

public class LibYkProtocolActivity extends LibActivity {
    private TextView tvContent;
    private TextView title;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LibYkProtocolActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        // replaceAll treats its first argument as a regular expression and replaces every match,
        // not just the first one.
        String replace = LibContact.PROTOCOL.replaceAll("\\测试", LibHelper.getAppName()).replaceAll("\\示例企业甲","示例企业乙");
        tvContent.setText(replace);
        title.setText(LibHelper.getAppName() + "用户协议");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUI() {
        setActionTitle("服务协议");
        setToolBar(R.color.white, true);

        tvContent = findViewById(R.id.content);
        title = findViewById(R.id.tv_title);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_protocol;
    }
}
