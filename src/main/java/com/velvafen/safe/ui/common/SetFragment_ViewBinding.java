package com.velvafen.safe.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetFragment_ViewBinding implements Unbinder {

    @UiThread
    public SetFragment_ViewBinding(SetFragment target, View view) {
        // A missing id or a wrong view type throws when the fragment binds, and the quoted text
        // names the field.
        target.actLockTimeMsg = Utils.findRequiredViewAsType(view, 2131296344, "field 'actLockTimeMsg'", TextView.class);
        target.actFingerOpenIv = Utils.findRequiredViewAsType(view, 2131296342, "field 'actFingerOpenIv'", ImageView.class);
        // actFingerOpen, actPasswordPose and actAppPose are both fields and click targets. Each is
        // looked up once, cast to RelativeLayout and given the listener.
        View view2 = Utils.findRequiredView(view, 2131296341, "field 'actFingerOpen' and method 'onViewClicked'");
        target.actFingerOpen = Utils.castView(view2, 2131296341, "field 'actFingerOpen'", RelativeLayout.class);
        // A debounced listener drops a quick second tap, so a screen or dialog does not open
        // twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.actAppPoseIv = Utils.findRequiredViewAsType(view, 2131296339, "field 'actAppPoseIv'", ImageView.class);
        target.actPasswordPoseIv = Utils.findRequiredViewAsType(view, 2131296358, "field 'actPasswordPoseIv'", ImageView.class);
        View view3 = Utils.findRequiredView(view, 2131296357, "field 'actPasswordPose' and method 'onViewClicked'");
        target.actPasswordPose = Utils.castView(view3, 2131296357, "field 'actPasswordPose'", RelativeLayout.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view4 = Utils.findRequiredView(view, 2131296338, "field 'actAppPose' and method 'onViewClicked'");
        target.actAppPose = Utils.castView(view4, 2131296338, "field 'actAppPose'", RelativeLayout.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296340, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296366, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296343, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296365, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
    }

}
