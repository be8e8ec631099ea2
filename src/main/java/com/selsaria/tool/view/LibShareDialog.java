/*
 * Shows a share dialog anchored to the bottom of the screen, with WeChat and QQ buttons and an
 * optional WeChat Moments button. Each button passes the same title, content, download link and
 * image to LibUIHelper.customShare with its own SHARE_MEDIA target, then cancels the dialog. Any
 * failure while building the dialog is printed, and nothing is shown.
 */
package com.selsaria.tool.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.util.LibUIHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LibShareDialog {
    public static void showShareDialog(Activity context, boolean isShowWxCircle, String title, String content, String downloadUrl, String imgUrl) {
        try {
            Dialog dialog = new Dialog(context, R.style.LibDialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.lib_dialog_share, null);
            TextView wx = contentView.findViewById(R.id.wx);
            TextView qq = contentView.findViewById(R.id.qq);
            TextView wx_circle = contentView.findViewById(R.id.wx_circle);
            // GONE, rather than INVISIBLE, lets the remaining buttons take up the freed space.
            wx_circle.setVisibility(isShowWxCircle ? View.VISIBLE : View.GONE);
            wx.setOnClickListener(view -> {
                LibUIHelper.customShare(context, SHARE_MEDIA.WEIXIN, title, content, downloadUrl, imgUrl);
                dialog.cancel();
            });
            qq.setOnClickListener(view -> {
                LibUIHelper.customShare(context, SHARE_MEDIA.QQ, title, content, downloadUrl, imgUrl);
                dialog.cancel();

            });
            wx_circle.setOnClickListener(view -> {
                LibUIHelper.customShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, downloadUrl, imgUrl);
                dialog.cancel();
            });
            ViewGroup.LayoutParams layoutParams = LibUIHelper.getDialogAttributes(context, 1, 0.25f);
            // Bottom gravity places the dialog at the screen's lower edge instead of the default
            // center.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setContentView(contentView, layoutParams);
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
