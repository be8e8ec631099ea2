/*
 * Wires MoreActivity's layout to its fields and its click handler. The constructor looks up the
 * two update views and the ad switch and stores them on the target. It then attaches a debouncing
 * listener to each of the ten rows listed in MoreActivity's @OnClick. Every listener forwards the
 * clicked view to onViewClicked, which picks its action by view id. The constructor must run after
 * the layout is inflated, because each lookup requires its view to exist.
 */
package com.velvafen.safe.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.R;

public class MoreActivity_ViewBinding implements Unbinder {

    @UiThread
    public MoreActivity_ViewBinding(MoreActivity target, View view) {
        // findRequiredViewAsType throws if the id is absent from the view tree or the view is not
        // of the requested class; the quoted text names the field in that error.
        target.actSetUpdateNew = Utils.findRequiredViewAsType(view, R.id.act_set_update_new, "field 'actSetUpdateNew'", ImageView.class);
        target.actSetUpdateVersion = Utils.findRequiredViewAsType(view, R.id.act_set_update_version, "field 'actSetUpdateVersion'", TextView.class);
        // The switch needs both a field and a listener, so a single lookup feeds the cast and the
        // listener instead of two searches.
        View adSwitchView = Utils.findRequiredView(view, R.id.ad_switch, "field 'adSwitch' and method 'onViewClicked'");
        target.adSwitch = Utils.castView(adSwitchView, R.id.ad_switch, "field 'adSwitch'", ImageView.class);
        // ButterKnife's debouncing listener ignores a click that arrives before the previous one
        // has been released on the main thread, so a fast double tap does not run onViewClicked
        // twice.
        adSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The remaining rows have no field, so the found view is used only to attach the click
        // listener.
        Utils.findRequiredView(view, R.id.act_set_good, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_set_agreement, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_set_update, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_set_suggest, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_set_privacy, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_set_game, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_set_fb, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_set_qq, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        Utils.findRequiredView(view, R.id.act_set_share, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Nothing is released here: the target's fields and the listeners stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
