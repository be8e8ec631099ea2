/*
 * Binds SetFragment's layout. The constructor fills its seven view fields and attaches debouncing
 * click listeners to the seven rows named in SetFragment's @OnClick, each forwarding the clicked
 * view to onViewClicked. The three rows that are both fields and click targets are looked up once
 * and then cast. The other four are found only so they can receive a listener. Lookups throw when
 * a view is missing or of the wrong type, so the layout must contain every id used here.
 */
package com.velvafen.safe.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.R;

public class SetFragment_ViewBinding implements Unbinder {

    @UiThread
    public SetFragment_ViewBinding(SetFragment target, View view) {
        // These display-only views get a typed lookup and no listener.
        target.actLockTimeMsg = Utils.findRequiredViewAsType(view, R.id.act_lock_time_msg, "field 'actLockTimeMsg'", TextView.class);
        target.actFingerOpenIv = Utils.findRequiredViewAsType(view, R.id.act_finger_open_iv, "field 'actFingerOpenIv'", ImageView.class);
        // The error text names both the field and the method because this single lookup serves
        // both.
        View fingerOpenView = Utils.findRequiredView(view, R.id.act_finger_open, "field 'actFingerOpen' and method 'onViewClicked'");
        target.actFingerOpen = Utils.castView(fingerOpenView, R.id.act_finger_open, "field 'actFingerOpen'", RelativeLayout.class);
        // Debouncing drops a repeat click that arrives before the previous one has been released,
        // so a double tap does not run onViewClicked twice.
        fingerOpenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.actAppPoseIv = Utils.findRequiredViewAsType(view, R.id.act_app_pose_iv, "field 'actAppPoseIv'", ImageView.class);
        target.actPasswordPoseIv = Utils.findRequiredViewAsType(view, R.id.act_password_pose_iv, "field 'actPasswordPoseIv'", ImageView.class);
        View passwordPoseView = Utils.findRequiredView(view, R.id.act_password_pose, "field 'actPasswordPose' and method 'onViewClicked'");
        target.actPasswordPose = Utils.castView(passwordPoseView, R.id.act_password_pose, "field 'actPasswordPose'", RelativeLayout.class);
        passwordPoseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View appPoseView = Utils.findRequiredView(view, R.id.act_app_pose, "field 'actAppPose' and method 'onViewClicked'");
        target.actAppPose = Utils.castView(appPoseView, R.id.act_app_pose, "field 'actAppPose'", RelativeLayout.class);
        appPoseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // These four rows have no field; the found view is used only to attach the listener.
        Utils.findRequiredView(view, R.id.act_data_restore, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_set_password, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_lock_time, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_set_more, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Releases nothing, so the fields and listeners remain set after unbind.
     */
    @Override
    public void unbind() {
    }

}
