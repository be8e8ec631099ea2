package com.velvafen.safe.ui.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsaria.tool.R;

/**
 * Binds WifiTransferActivity's views and sends clicks on tv_retry, set and set_2 to the same
 * onViewClicked handler, which receives the clicked view.
 */
public class WifiTransferActivity_ViewBinding  implements Unbinder {

    @UiThread
    public WifiTransferActivity_ViewBinding(final WifiTransferActivity activity, View source) {
        activity.mTvWifiIp = Utils.c(source, R.id.tv_wifi_ip, "field 'mTvWifiIp'", TextView.class);
        // tv_retry is both a bound field and a click target, so it is looked up once and that same
        // view gets the listener.
        View view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
        activity.tvRetry = Utils.a(view,R.id.tv_retry, "field 'tvRetry'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        activity.mTvWifiName = Utils.c(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
        activity.msg2 =  Utils.c(source, R.id.msg2, "field 'msg2'", LinearLayout.class);

        activity.tvContent =  Utils.c(source, R.id.tv_content, "field 'tvContent'", TextView.class);

        activity.copyLayout =  Utils.c(source, R.id.copy_layout, "field 'copyLayout'",
                LinearLayout.class);

        // The set and set_2 views are not stored on the activity; only their clicks are wired.
        Utils.findRequiredView(source, R.id.set, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        Utils.findRequiredView(source, R.id.set_2, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
    }
}
