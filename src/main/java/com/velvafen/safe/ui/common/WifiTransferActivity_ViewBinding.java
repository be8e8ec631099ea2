package com.velvafen.safe.ui.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.R;

/**
 * Binds WifiTransferActivity's views and sends clicks on tvRetry, tv_hint1 and tv_hint2 to the same
 * onViewClicked handler, which receives the clicked view.
 */
public class WifiTransferActivity_ViewBinding  implements Unbinder {

    @UiThread
    public WifiTransferActivity_ViewBinding(final WifiTransferActivity activity, View source) {
        activity.mTvWifiIp = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ip, "field 'mTvWifiIp'", TextView.class);
        // tvRetry is both a bound field and a click target, so it is looked up once and that same
        // view gets the listener.
        View view = Utils.findRequiredView(source, R.id.tvRetry, "field 'tvRetry' and method 'onViewClicked'");
        activity.tvRetry = Utils.castView(view,R.id.tvRetry, "field 'tvRetry'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        activity.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
        activity.msg2 =  Utils.findRequiredViewAsType(source, R.id.msg2, "field 'msg2'", LinearLayout.class);

        activity.tvContent =  Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);

        activity.copyLayout =  Utils.findRequiredViewAsType(source, R.id.copy_layout, "field 'copyLayout'",
                LinearLayout.class);

        // The tv_hint1 and tv_hint2 views are not stored on the activity; only their clicks are wired.
        Utils.findRequiredView(source, R.id.tv_hint1, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        Utils.findRequiredView(source, R.id.tv_hint2, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
