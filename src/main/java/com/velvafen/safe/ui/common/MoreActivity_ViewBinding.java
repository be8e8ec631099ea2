package com.velvafen.safe.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MoreActivity_ViewBinding implements Unbinder {

    @UiThread
    public MoreActivity_ViewBinding(MoreActivity target, View view) {
        // findRequiredViewAsType throws if the id is missing from the inflated layout or has the
        // wrong view type. The quoted text names the field in that error.
        target.actSetUpdateNew = Utils.findRequiredViewAsType(view, 2131296373, "field 'actSetUpdateNew'", ImageView.class);
        target.actSetUpdateVersion = Utils.findRequiredViewAsType(view, 2131296374, "field 'actSetUpdateVersion'", TextView.class);
        // adSwitch is both a field and a click target. Its view is looked up once and reused for
        // the listener, and castView throws if it is not an ImageView.
        View view2 = Utils.findRequiredView(view, 2131296400, "field 'adSwitch' and method 'onViewClicked'");
        target.adSwitch = Utils.castView(view2, 2131296400, "field 'adSwitch'", ImageView.class);
        // A debounced listener drops a rapid second tap, so a double tap cannot launch a screen
        // twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296363, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296359, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296372, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Hidden views still get a listener here. Their visibility alone keeps them from firing.
        Utils.findRequiredView(view, 2131296371, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296367, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296362, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296361, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296369, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, 2131296370, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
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
