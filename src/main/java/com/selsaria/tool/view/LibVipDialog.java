/*
 * Builds three non-cancellable membership prompts on the same lib_dialog_vip layout. showVipDialog
 * shows caller text with cancel, score and pay buttons; each button dismisses the dialog first and
 * then calls its listener. unLimitDialog and unLockDialog hide the score button and compose their
 * text around a feature name. They use "SVIP" instead of "会员" when LibHelper.getPlf() is "syn",
 * "backup" or "contact". For those same three values, pay posts an OpenVipEvent on the default
 * EventBus; for any other value it launches LibRemoveAdActivity.
 */
package com.selsaria.tool.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaria.tool.Interface.LibDialogClickListener;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibRemoveAdActivity;
import com.selsaria.tool.bean.event.OpenVipEvent;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class LibVipDialog {
    public static void showVipDialog(Activity activity, String contentStr, String titleStr, LibDialogClickListener payListener, LibDialogClickListener scoreListener) {
        Dialog dialog = new Dialog(activity, R.style.LibDialog);
        dialog.setCancelable(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_vip, null);
        ViewGroup.LayoutParams params = LibUIHelper.getDialogAttributes(activity, 0.85f);
        TextView title = contentView.findViewById(R.id.title);
        TextView content = contentView.findViewById(R.id.content);
        // Each text replaces the layout's default only when non-empty. contentStr goes to the view
        // with id title, and titleStr goes to the view with id content.
        if (StringUtil.isNotEmpty(contentStr)) {
            title.setText(contentStr);
        }
        if (StringUtil.isNotEmpty(titleStr)) {
            content.setText(titleStr);
        }
        // Cancel only dismisses the dialog, and neither listener is called.
        contentView.findViewById(R.id.cancel).setOnClickListener((view) -> {
            dialog.dismiss();
        });
        // Dismissing before the listener runs means the listener can open another screen or dialog
        // without this one still on top.
        contentView.findViewById(R.id.score).setOnClickListener((view -> {
            dialog.dismiss();
            if (scoreListener != null) {
                scoreListener.onClick();
            }
        }));
        contentView.findViewById(R.id.pay).setOnClickListener((view) -> {
            dialog.dismiss();
            if (payListener != null) {
                payListener.onClick();
            }
        });
        dialog.setContentView(contentView, params);
        dialog.show();
    }

    public static void unLimitDialog(Activity activity, String text) {
        Dialog dialog = new Dialog(activity, R.style.LibDialog);
        dialog.setCancelable(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_vip, null);
        ViewGroup.LayoutParams params = LibUIHelper.getDialogAttributes(activity, 0.85f);
        TextView title = contentView.findViewById(R.id.title);
        TextView content = contentView.findViewById(R.id.content);
        TextView score = contentView.findViewById(R.id.score);
        // The variable cancel holds the view with id pay, so this sets the pay button's label.
        TextView cancel = contentView.findViewById(R.id.pay);
        String memberInfo = "会员";
        // For example, plf "backup" makes the title "这是一个SVIP专属功能", while plf "file" gives
        // "这是一个会员专属功能".
        if (LibHelper.getPlf().equals("syn") || LibHelper.getPlf().equals("backup") || LibHelper.getPlf().equals("contact")) {
            memberInfo = "SVIP";
        }
        cancel.setText("开通" + memberInfo);
        // With score hidden, only the cancel and pay buttons remain.
        score.setVisibility(View.GONE);
        title.setText("这是一个"+ memberInfo + "专属功能");
        // For example, text "X" with plf "syn" gives "开通SVIP后解除X功能限制,并享受无广告纯净版".
        content.setText("开通" + memberInfo + "后解除" + text + "功能限制,并享受无广告纯净版");
        contentView.findViewById(R.id.cancel).setOnClickListener((view) -> {
            dialog.dismiss();
        });
        contentView.findViewById(R.id.pay).setOnClickListener((view) -> {
            dialog.dismiss();
            // plf is read again at click time instead of reusing memberInfo; the test matches the
            // same three values used for the label.
            if (LibHelper.getPlf().equals("syn") || LibHelper.getPlf().equals("backup") || LibHelper.getPlf().equals("contact")) {
                EventBus.getDefault().post(new OpenVipEvent());
            } else {
                LibRemoveAdActivity.lunch(activity);
            }
        });
        dialog.setContentView(contentView, params);
        dialog.show();
    }

    /**
     * Matches unLimitDialog except for the wording, which speaks of today's free uses being spent
     * rather than a member-only feature.
     */
    public static void unLockDialog(Activity activity, String text) {
        Dialog dialog = new Dialog(activity, R.style.LibDialog);
        dialog.setCancelable(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.lib_dialog_vip, null);
        ViewGroup.LayoutParams params = LibUIHelper.getDialogAttributes(activity, 0.85f);
        TextView title = contentView.findViewById(R.id.title);
        TextView content = contentView.findViewById(R.id.content);
        TextView score = contentView.findViewById(R.id.score);
        TextView cancel = contentView.findViewById(R.id.pay);
        String memberInfo = "会员";
        if (LibHelper.getPlf().equals("syn") || LibHelper.getPlf().equals("backup") || LibHelper.getPlf().equals("contact")) {
            memberInfo = "SVIP";
        }
        cancel.setText("开通" + memberInfo);
        score.setVisibility(View.GONE);
        // For example, text "X" gives the title "今日免费X次数已用完".
        title.setText("今日免费" + text + "次数已用完");
        content.setText("开通" + memberInfo + "后解除" + text + "功能次数限制,并享受无广告纯净版");
        contentView.findViewById(R.id.cancel).setOnClickListener((view) -> {
            dialog.dismiss();
        });
        contentView.findViewById(R.id.pay).setOnClickListener((view) -> {
            dialog.dismiss();
            if (LibHelper.getPlf().equals("syn") || LibHelper.getPlf().equals("backup") || LibHelper.getPlf().equals("contact")) {
                EventBus.getDefault().post(new OpenVipEvent());
            } else {
                LibRemoveAdActivity.lunch(activity);
            }
        });
        dialog.setContentView(contentView, params);
        dialog.show();
    }
}
